/*
 * Holds the user settings as one lazily created instance, read from a pretty-printed JSON file in
 * the loader's config directory. Loading falls back to defaults when the file is absent, empty or
 * unreadable. Both load and save clamp the fields into range, so callers see bounded values. The
 * instance also turns its colour settings into a packed ARGB value and decides which block types
 * may be highlighted.
 */
package com.brirebex.smartchests;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_2363;
import net.minecraft.class_2377;
import net.minecraft.class_2480;
import net.minecraft.class_2680;
import net.minecraft.class_3532;
import net.minecraft.class_3708;

public final class SmartChestsConfig {

    public enum SearchSource {
        MAIN_HAND,
        OFF_HAND,
        BOTH
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE = FabricLoader.getInstance()
            .getConfigDir().resolve(SmartChests.MOD_ID + ".json");

    /**
     * The field initializers are the defaults; Gson builds through the no-arg constructor, so keys
     * missing from the file keep these values, and reset must stay equal to them.
     */
    public int red = 255;
    public int green = 170;
    public int blue = 0;
    public float thickness = 4.0F;
    public float opacity = 1.0F;
    public boolean rainbow;
    public int durationSeconds = 10;
    public int searchRadius = 32;
    public int searchCooldownTicks = 10;
    public int maxResults = 128;
    public SearchSource searchSource = SearchSource.MAIN_HAND;
    public boolean chests = true;
    public boolean barrels = true;
    public boolean shulkerBoxes = true;
    public boolean hoppers;
    public boolean furnaces;
    public boolean otherContainers = true;

    private static SmartChestsConfig instance;

    private SmartChestsConfig() {
    }

    /**
     * The first call loads from disk and later calls return the same instance, so edits made
     * through it are shared until save writes them.
     */
    public static SmartChestsConfig get() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    public static void save() {
        SmartChestsConfig config = get();
        config.clamp();
        try {
            Files.createDirectories(FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(FILE)) {
                GSON.toJson(config, writer);
            }
        } catch (IOException exception) {
            SmartChests.LOGGER.error("Could not save Smart Chests configuration", exception);
        }
    }

    private static SmartChestsConfig load() {
        if (!Files.exists(FILE)) {
            return new SmartChestsConfig();
        }

        try (Reader reader = Files.newBufferedReader(FILE)) {
            SmartChestsConfig config = GSON.fromJson(reader, SmartChestsConfig.class);
            // An empty file makes Gson return null, which is treated like a missing file.
            if (config == null) {
                return new SmartChestsConfig();
            }
            config.clamp();
            return config;
        } catch (IOException | JsonParseException | IllegalStateException exception) {
            SmartChests.LOGGER.warn("Could not load Smart Chests configuration; using defaults", exception);
            return new SmartChestsConfig();
        }
    }

    public int color(int tick) {
        // For example, the minimum opacity of 0.05 gives round(12.75) = 13.
        int alpha = Math.round(opacity * 255.0F);
        if (rainbow) {
            // Full hue cycle every 120 ticks
            float hue = (tick % 120) / 120.0F;
            // For example, tick 60 gives hue 0.5, and tick 180 wraps to that same hue.
            return class_3532.method_60599(hue, 1.0F, 1.0F, alpha);
        }
        // With the defaults 255, 170, 0 and full opacity, this packs to 0xFFFFAA00.
        return alpha << 24 | red << 16 | green << 8 | blue;
    }

    /**
     * Block classes are checked in a fixed order, and any block matching none of the five falls to
     * otherContainers.
     */
    public boolean accepts(class_2680 state) {
        class_2248 block = state.method_26204();
        if (block instanceof class_2281) {
            return chests;
        }
        if (block instanceof class_3708) {
            return barrels;
        }
        if (block instanceof class_2480) {
            return shulkerBoxes;
        }
        if (block instanceof class_2377) {
            return hoppers;
        }
        if (block instanceof class_2363) {
            return furnaces;
        }
        return otherContainers;
    }

    /**
     * Restores the defaults in memory only; nothing is written until save is called.
     */
    public void reset() {
        red = 255;
        green = 170;
        blue = 0;
        thickness = 4.0F;
        opacity = 1.0F;
        rainbow = false;
        durationSeconds = 10;
        searchRadius = 32;
        searchCooldownTicks = 10;
        maxResults = 128;
        searchSource = SearchSource.MAIN_HAND;
        chests = true;
        barrels = true;
        shulkerBoxes = true;
        hoppers = false;
        furnaces = false;
        otherContainers = true;
    }

    /**
     * Bounds are colour 0 to 255, thickness 1 to 12, opacity 0.05 to 1, duration 1 to 60 seconds,
     * radius 4 to 64, cooldown 0 to 200 ticks and results 1 to 128; the radius and result bounds
     * match the server's clamps.
     */
    private void clamp() {
        red = class_3532.method_15340(red, 0, 255);
        green = class_3532.method_15340(green, 0, 255);
        blue = class_3532.method_15340(blue, 0, 255);
        thickness = class_3532.method_15363(thickness, 1.0F, 12.0F);
        opacity = class_3532.method_15363(opacity, 0.05F, 1.0F);
        durationSeconds = class_3532.method_15340(durationSeconds, 1, 60);
        searchRadius = class_3532.method_15340(searchRadius, 4, SmartChests.MAX_SEARCH_RADIUS);
        searchCooldownTicks = class_3532.method_15340(searchCooldownTicks, 0, 200);
        maxResults = class_3532.method_15340(maxResults, 1, SmartChests.MAX_RESULTS);
        // A null source read from the file is reset, since the client takes its ordinal for every
        // search.
        if (searchSource == null) {
            searchSource = SearchSource.MAIN_HAND;
        }
    }
}
