/*
 * Shared setup for the tests. start() deletes the settings file and then runs each main and then
 * each client entrypoint, and join() puts a new world and player on the one client. place, ticks
 * and hud build the world, advance time and read what the HUD draws. The client and the items are
 * static and shared by every test class, so each test sets the hands and world it needs.
 */
package com.brirebex.smartchests;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2621;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3222;

/** Plays the host's part for the tests: starts the mod once per JVM and joins a fresh world. */
final class TestGame {

    static final class_310 CLIENT = class_310.method_1551();
    static final class_1799 DIAMOND = new class_1799(class_1802.field_8477);
    static final class_1799 EMERALD = new class_1799(class_1802.field_8687);
    /**
     * This path is relative to the working directory, and the tests read and write it as the mod's
     * settings file.
     */
    static final Path CONFIG = Path.of("config", "smart-chests.json");

    private TestGame() {
    }

    static void start() throws IOException {
        // Deleting the file first makes the mod begin with default settings.
        Files.deleteIfExists(CONFIG);
        FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    /** A new world with the player at 0 64 0, empty-handed. */
    static class_1937 join() {
        class_1937 world = new class_1937();
        CLIENT.field_1687 = world;
        CLIENT.field_1724 = new class_3222(world, new class_2338(0, 64, 0));
        return world;
    }

    static class_2338 place(class_1937 world, int x, int z, class_2680 state, class_1799... contents) {
        // Every container sits at y 64, the player's height, so only x and z set its distance.
        class_2338 pos = new class_2338(x, 64, z);
        world.setBlock(pos, state, new class_2621(pos, contents));
        return pos;
    }

    static void ticks(int count) {
        for (int tick = 0; tick < count; tick++) {
            CLIENT.tick();
        }
    }

    static List<class_332.DrawnText> hud() {
        class_332 context = new class_332();
        HudElementRegistry.render(context);
        return context.texts;
    }

    static String hudText() {
        // Returns the first text drawn, or empty when the HUD draws nothing, which the tests read
        // as no message.
        return hud().stream().map(class_332.DrawnText::text).findFirst().orElse("");
    }
}
