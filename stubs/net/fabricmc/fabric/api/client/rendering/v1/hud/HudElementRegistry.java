// Stand-in for Fabric API's HUD element registry: the host renders the elements in order.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

public final class HudElementRegistry {

    private static final List<HudElement> ELEMENTS = new ArrayList<>();

    private HudElementRegistry() {
    }

    public static void addLast(class_2960 id, HudElement element) {
        ELEMENTS.add(element);
    }

    // Host side: renders the HUD once
    public static void render(class_332 context) {
        // Fabric passes a tick counter here, not the client.
        ELEMENTS.forEach(element -> element.render(context, class_310.method_1551()));
    }

    public interface HudElement {
        void render(class_332 context, class_310 tickCounter);
    }
}
