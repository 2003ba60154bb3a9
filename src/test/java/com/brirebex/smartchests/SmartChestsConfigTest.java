/*
 * Checks the settings object and its screen against the file in the config folder: loading with
 * clamping and fallback, the outline colour with opacity and rainbow hue, which block kinds pass
 * the filter, and the screen opened through the modmenu entrypoint. The settings are one shared
 * instance, so tests call reset() or reload() before they rely on values. Each change made on the
 * screen is read back from the file to show it was saved at once.
 */
package com.brirebex.smartchests;

import static com.brirebex.smartchests.TestGame.CLIENT;
import static com.brirebex.smartchests.TestGame.CONFIG;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class SmartChestsConfigTest {

    @BeforeAll
    static void start() throws IOException {
        TestGame.start();
    }

    @Test
    void fileLoadsClampedOrFallsBackToDefaults() throws Exception {
        // Out-of-range numbers are clamped, not rejected: red 300 becomes 255, searchRadius 1
        // rises to 4 and maxResults 500 falls to 128. A null searchSource falls back to MAIN_HAND.
        Files.writeString(CONFIG, "{\"red\": 300, \"searchRadius\": 1, \"maxResults\": 500, \"searchSource\": null}");
        SmartChestsConfig config = reload();
        assertEquals(List.of(255, 4, 128, SmartChestsConfig.SearchSource.MAIN_HAND),
                List.of(config.red, config.searchRadius, config.maxResults, config.searchSource));

        // JSON cut short can't be parsed, so every value takes its default (green 170) and a
        // warning goes to standard error. Standard error is captured here and restored in finally.
        Files.writeString(CONFIG, "{\"green\": 12");
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            assertEquals(170, reload().green);
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("WARN") && log.toString().contains("using defaults"), log.toString());
    }

    @Test
    void colourCarriesTheOpacityAndRainbowHueCyclesEvery120Ticks() {
        SmartChestsConfig config = SmartChestsConfig.get();
        config.reset();
        config.opacity = 0.5F;
        // Opacity 0.5 gives alpha 0x80, since 0.5 × 255 = 127.5 rounds to 128. The default colour
        // is red 255, green 170 and blue 0.
        assertEquals(0x80FFAA00, config.color(7));
        config.rainbow = true;
        // The hue goes round once every 120 ticks. Tick 0 is pure red, tick 40, a third of the way
        // round, is pure green, and tick 120 is red again, while the opacity still sets alpha.
        assertEquals(List.of(0x80FF0000, 0x8000FF00, 0x80FF0000),
                List.of(config.color(0), config.color(40), config.color(120)));
    }

    @Test
    void acceptsFollowsTheSixKindToggles() {
        SmartChestsConfig config = SmartChestsConfig.get();
        Map<class_2248, Consumer<Boolean>> toggles = Map.of(
                class_2246.CHEST, on -> config.chests = on,
                class_2246.BARREL, on -> config.barrels = on,
                class_2246.SHULKER_BOX, on -> config.shulkerBoxes = on,
                class_2246.HOPPER, on -> config.hoppers = on,
                class_2246.FURNACE, on -> config.furnaces = on,
                class_2246.DISPENSER, on -> config.otherContainers = on);
        // All six toggles start on. Each is then switched off alone, and only its own kind must be
        // rejected; DISPENSER stands for the otherContainers group.
        toggles.values().forEach(toggle -> toggle.accept(true));
        toggles.forEach((block, toggle) -> {
            toggle.accept(false);
            toggles.keySet().forEach(kind -> assertEquals(kind != block, config.accepts(new class_2680(kind))));
            toggle.accept(true);
        });
    }

    /**
     * The layout is tried in a wide, short window and in a narrow, tall one.
     */
    @ParameterizedTest
    @CsvSource({"854, 480", "320, 720"})
    void screenEditsAndSavesEachSetting(int width, int height) throws IOException {
        // Saving the defaults first gives a file to compare against after the screen's reset and
        // after Done.
        SmartChestsConfig.get().reset();
        SmartChestsConfig.save();
        String defaults = Files.readString(CONFIG);
        class_437 modList = new class_437(class_2561.method_43470("Mods")) {
        };
        class_437 screen = open(modList, width, height);

        class_339 red = screen.widget("Red");
        // A click 20% along the slider sets red to 51 (255 × 0.2), which is saved to the file at
        // once, while the label shows the percentage.
        screen.click(red.x + red.width * 0.2, red.y + 1);
        assertEquals(51, saved().get("red").getAsInt());
        assertEquals("Red: 20%", screen.widget("Red").message().string());
        click(screen, "Chests");
        assertFalse(saved().get("chests").getAsBoolean());
        assertEquals("Chests: OFF", screen.widget("Chests").message().string());
        // Starting from MAIN_HAND, each click cycles to off hand, then both hands, then back to
        // main hand, and the file stores the enum name.
        for (String source : List.of("Off hand", "Both hands", "Main hand")) {
            click(screen, "Search source");
            assertEquals("Search source: " + source, screen.widget("Search source").message().string());
            assertEquals(SmartChestsConfig.get().searchSource.name(), saved().get("searchSource").getAsString());
        }
        click(screen, "Reset defaults");
        assertEquals(defaults, Files.readString(CONFIG));
        assertEquals("Red: 100%", screen.widget("Red").message().string());

        // With the file gone, Done writes it again with the current settings and goes back to the
        // screen it was opened over.
        Files.delete(CONFIG);
        click(screen, "Done");
        assertEquals(defaults, Files.readString(CONFIG));
        assertSame(modList, CLIENT.screen);
    }

    @Test
    void wheelScrollsTheContentToItsEndAndRenderDrawsTheHeadings() {
        class_437 screen = open(null, 320, 480);
        // The wheel at y 30 lies outside the scrolled area, so nothing moves and false is
        // returned.
        assertFalse(screen.method_25401(160, 30, 0, -1));
        assertEquals(100, screen.widget("Red").y);
        // One notch down moves the content 26 pixels, so Red goes from y 100 to 74.
        assertTrue(screen.method_25401(160, 200, 0, -1));
        assertEquals(74, screen.widget("Red").y);
        // Twenty notches are more than needed. Scrolling stops with the last widget's bottom at
        // most 26 pixels above 426 (480 - 12 - 42) and never past it.
        for (int notch = 0; notch < 20; notch++) {
            screen.method_25401(160, 200, 0, -1);
        }
        class_339 last = screen.widget("Other Containers");
        assertTrue(last.y + last.height <= 480 - 12 - 42 && last.y + last.height > 480 - 12 - 42 - 26, "" + last.y);

        class_332 context = new class_332();
        // Rendering draws the title and the three section headings among its texts.
        screen.method_25394(context, 0, 0, 0);
        assertTrue(context.texts.stream().map(class_332.DrawnText::text).toList()
                .containsAll(List.of("SMART CHESTS", "OUTLINE APPEARANCE", "DETECTION", "STORAGE FILTERS")));
    }

    /** Opens the settings through the modmenu entrypoint over the mod list, in a window of that size. */
    private static class_437 open(class_437 modList, int width, int height) {
        // The size is set before the screen opens, so its layout uses it.
        CLIENT.width = width;
        CLIENT.height = height;
        CLIENT.method_1507(modList);
        ModMenuApi modMenu = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).getFirst();
        CLIENT.method_1507(modMenu.getModConfigScreenFactory().create(modList));
        return CLIENT.screen;
    }

    private static void click(class_437 screen, String label) {
        class_339 widget = screen.widget(label);
        screen.click(widget.x + widget.width / 2.0, widget.y + widget.height / 2.0);
    }

    private static JsonObject saved() throws IOException {
        return JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject();
    }

    /** Loads the file again, as a restarted game does. */
    private static SmartChestsConfig reload() throws ReflectiveOperationException {
        // Setting the private static instance to null makes the next get() load the file afresh.
        Field instance = SmartChestsConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return SmartChestsConfig.get();
    }
}
