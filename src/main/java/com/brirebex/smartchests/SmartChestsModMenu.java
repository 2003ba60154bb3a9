/*
 * Supplies Mod Menu with a factory building a SmartChestsConfigScreen over the given parent
 * screen.
 */
package com.brirebex.smartchests;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class SmartChestsModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return SmartChestsConfigScreen::new;
    }
}
