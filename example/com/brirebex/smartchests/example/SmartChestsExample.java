/*
 * Runs the mod outside the game against the host classes: it clears the saved settings, then calls
 * each main and then each client entrypoint, fills a fresh world with containers and puts a
 * diamond in the player's main hand. One press of K and one client tick carry the find request and
 * its reply, and then the HUD text and the outlined boxes are printed. It then opens the settings
 * screen from the modmenu entrypoint over a mod list, changes the search source, closes with Done
 * and prints the saved file.
 */
package com.brirebex.smartchests.example;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.IOException;
import java.nio.file.Files;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_12180;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2621;
import net.minecraft.class_2680;
import net.minecraft.class_2745;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3222;
import net.minecraft.class_437;

/** Plays the host's part: starts the mod, finds a diamond with K, then changes a setting through Mod Menu. */
public final class SmartChestsExample {

    public static void main(String[] args) throws IOException {
        FabricLoader loader = FabricLoader.getInstance();
        Files.deleteIfExists(loader.getConfigDir().resolve("smart-chests.json")); // start from the default settings
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);

        class_1937 world = new class_1937();
        class_1799 diamond = new class_1799(class_1802.field_8477);
        class_1799 emerald = new class_1799(class_1802.field_8687);
        place(world, 3, 0, new class_2680(class_2246.CHEST), diamond);
        place(world, -5, 2, new class_2680(class_2246.BARREL), emerald, diamond);
        // These are the two halves of a double chest side by side; the tests expect them to be
        // outlined as one box that spans both blocks.
        place(world, 0, 8, new class_2680(class_2246.CHEST, class_2745.field_12574), diamond);
        place(world, 1, 8, new class_2680(class_2246.CHEST, class_2745.field_12571), emerald);
        // This hopper holds a diamond but is not outlined, because the default filters leave
        // hoppers out.
        place(world, 6, -6, new class_2680(class_2246.HOPPER), diamond);
        place(world, -3, -3, new class_2680(class_2246.CHEST), emerald);
        // At forty blocks out, this chest lies beyond the default search radius of 32 that the
        // client sends with each request.
        place(world, 40, 0, new class_2680(class_2246.CHEST), diamond);

        class_3222 player = new class_3222(world, new class_2338(0, 64, 0));
        player.mainHand = diamond;
        class_310 client = class_310.method_1551();
        client.field_1687 = world;
        client.field_1724 = player;

        // Key code 75 is K, the find key.
        class_304.press(75);
        client.tick(); // the request and its reply cross the connection within the tick
        class_332 hud = new class_332();
        HudElementRegistry.render(hud);
        hud.texts.forEach(text -> System.out.println("HUD: " + text.text()));
        // As SmartChestsTest checks, this should print "Found 3 matching containers" and boxes for
        // the chest at 3 0, the barrel and the double chest.
        class_12180.EMITTED.forEach(gizmo -> System.out.println("Outlined: " + gizmo.box));

        class_437 modList = new class_437(class_2561.method_43470("Mods")) {
        };
        // The mod list is opened first so it can be passed as the parent, and Done is expected to
        // return to it.
        client.method_1507(modList);
        ModMenuApi modMenu = loader.getEntrypoints("modmenu", ModMenuApi.class).getFirst();
        client.method_1507(modMenu.getModConfigScreenFactory().create(modList));
        // One click moves the search source from main hand to off hand, as the config test's cycle
        // shows, and the change is saved at once.
        click(client.screen, "Search source");
        click(client.screen, "Done");
        System.out.println("Back on the mod list: " + (client.screen == modList));
        System.out.println(Files.readString(loader.getConfigDir().resolve("smart-chests.json")));
    }

    private static void place(class_1937 world, int x, int z, class_2680 state, class_1799... contents) {
        class_2338 pos = new class_2338(x, 64, z);
        world.setBlock(pos, state, new class_2621(pos, contents));
    }

    /**
     * Clicks the centre of the widget whose label text matches.
     */
    private static void click(class_437 screen, String label) {
        class_339 widget = screen.widget(label);
        screen.click(widget.x + widget.width / 2.0, widget.y + widget.height / 2.0);
    }
}
