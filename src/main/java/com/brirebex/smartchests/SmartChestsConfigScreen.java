/*
 * Builds a scrollable settings panel that edits the shared SmartChestsConfig and writes it to disk
 * after each change. method_25426 recomputes every position from the window size and the current
 * scrollOffset, fills the content and footer widget lists, and records card and icon positions
 * that method_25394 later draws. Scrolling changes only scrollOffset and then calls method_41843;
 * positions are derived from scrollOffset only inside method_25426, through screenY. Sliders hold
 * a 0..1 fraction that each lambda maps to and from the config's own range.
 */
package com.brirebex.smartchests;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.Function;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_357;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5676;
import net.minecraft.class_6379;

import org.joml.Matrix3x2fStack;

public class SmartChestsConfigScreen extends class_437 {
    /**
     * Colors are packed ARGB; the panel background's alpha of F2 leaves it slightly translucent.
     */
    private static final int COLOR_PANEL_BORDER = 0xFF2E3944;
    private static final int COLOR_PANEL_BG = 0xF2131A21;
    private static final int COLOR_HEADER_DIVIDER = 0xFF39454F;
    private static final int COLOR_CARD_BG = 0xFF1B242C;
    private static final int COLOR_CARD_TOP_LINE = 0xFF2C3945;
    private static final int COLOR_ACCENT = 0xFFFFC857;
    private static final int COLOR_TEXT_PRIMARY = 0xFFE8EEF5;
    private static final int COLOR_TEXT_MUTED = 0xFF8FA0AF;
    private static final int COLOR_CHECKER_DARK = 0xFF32383E;
    private static final int COLOR_CHECKER_LIGHT = 0xFF444C54;

    private static final int OUTER_MARGIN = 12;
    private static final int CARD_SIDE_INSET = 16;
    private static final int CARD_PAD_LEFT = 16;
    private static final int CARD_HEADER_H = 34;
    private static final int CARD_PAD_BOTTOM = 12;
    /**
     * Vertical distance between stacked rows, and also the number of pixels one wheel notch
     * scrolls.
     */
    private static final int ROW_STEP = 26;
    private static final int SECTION_GAP = 14;
    private static final int CONTROL_MAX_WIDTH = 210;
    private static final int FULL_CONTROL_MAX_WIDTH = 420;
    private static final int FOOTER_BUTTON_WIDTH = 210;
    private static final int CONTROL_GAP = 10;

    private final class_437 parent;
    private final SmartChestsConfig config;
    private final List<IconEntry> filterIcons = new ArrayList<>();
    private final List<SectionBounds> sections = new ArrayList<>();
    private final List<class_4068> contentWidgets = new ArrayList<>();
    private final List<class_4068> footerWidgets = new ArrayList<>();
    /**
     * Panel, preview and viewport bounds are overwritten on every method_25426 pass and are
     * already in screen pixels.
     */
    private int panelLeft;
    private int panelRight;
    private int panelTop;
    private int panelBottom;
    private int previewX;
    private int previewY;
    private int previewW;
    private int previewH;
    private int contentViewportTop;
    private int contentViewportBottom;
    /**
     * Not reset in method_25426, so the scroll position survives each rebuild; it is only clamped
     * once maxScroll is known.
     */
    private int scrollOffset;
    private int maxScroll;
    private float filterIconScale = 1.0F;

    public SmartChestsConfigScreen(class_437 parent) {
        super(class_2561.method_43470("Smart Chests Configuration"));
        this.parent = parent;
        this.config = SmartChestsConfig.get();
    }

    @Override
    protected void method_25426() {
        // The lists are cleared because method_25426 runs again after resets, scrolling and
        // resizing, and would otherwise accumulate duplicates.
        filterIcons.clear();
        sections.clear();
        contentWidgets.clear();
        footerWidgets.clear();

        // Half the available width is clamped to 150..270, giving an even panel width of 300..540;
        // for a window 427 wide, (407)/2 = 203, so the panel is 406 wide and starts at x 10.
        int panelHalfWidth = Math.min(270, Math.max(150, (this.field_22789 - 20) / 2));
        int panelWidth = panelHalfWidth * 2;
        panelLeft = (this.field_22789 - panelWidth) / 2;
        panelRight = panelLeft + panelWidth;
        panelTop = OUTER_MARGIN;
        // Keeps the panel at least 120 pixels tall even when the window is shorter than that.
        panelBottom = Math.max(panelTop + 120, this.field_22790 - OUTER_MARGIN);
        contentViewportTop = panelTop + 54;
        contentViewportBottom = panelBottom - 42;

        int left = panelLeft + CARD_SIDE_INSET + CARD_PAD_LEFT;
        // Subtracts both insets and both paddings; a 540-wide panel leaves 476, split into two
        // 231-wide columns with a 14 gutter, each holding a 210 control offset by 10.
        int contentWidth = panelWidth - CARD_SIDE_INSET * 2 - CARD_PAD_LEFT * 2;
        int gutter = 14;
        // Below 420 the two columns collapse into one: right equals left, the second control of
        // each pair is pushed down by ROW_STEP and pairStep doubles to make room.
        boolean compactLayout = panelWidth < 420;
        filterIconScale = compactLayout ? 0.625F : 1.0F;
        int columnWidth = compactLayout ? contentWidth : (contentWidth - gutter) / 2;
        int right = compactLayout ? left : left + columnWidth + gutter;
        int controlWidth = Math.min(columnWidth, CONTROL_MAX_WIDTH);
        int controlOffset = (columnWidth - controlWidth) / 2;
        int leftControl = left + controlOffset;
        int rightControl = right + controlOffset;
        int fullControlWidth = Math.min(contentWidth, FULL_CONTROL_MAX_WIDTH);
        int fullControlLeft = left + (contentWidth - fullControlWidth) / 2;
        int pairStep = compactLayout ? ROW_STEP * 2 : ROW_STEP;
        int filterStep = compactLayout ? 54 : 28;

        int sectionTop = contentViewportTop;
        int contentY = sectionTop + CARD_HEADER_H;

        previewW = 40;
        previewH = 22;
        previewX = panelRight - CARD_SIDE_INSET - 14 - previewW;
        // The color preview sits at the right of the first card's header and goes through screenY,
        // so it scrolls with the card.
        previewY = screenY(sectionTop + 8);

        // The footer goes first, so that content scrolled under it does not take its clicks
        int footerWidth = Math.min(FOOTER_BUTTON_WIDTH, (contentWidth - CONTROL_GAP) / 2);
        int footerGroupWidth = footerWidth * 2 + CONTROL_GAP;
        int footerLeft = panelLeft + (panelWidth - footerGroupWidth) / 2;
        // Widgets read config values only when they are built, so after resetting, method_41843 is
        // called so that the rebuilt sliders and toggles start from the defaults.
        addFooterWidget(class_4185.method_46430(class_2561.method_43470("Reset defaults"), b -> {
            config.reset();
            SmartChestsConfig.save();
            this.method_41843();
        }).method_46434(footerLeft, panelBottom - 30, footerWidth, 20).method_46431());
        addFooterWidget(class_4185.method_46430(class_2561.method_43470("Done"), b -> method_25419())
            .method_46434(footerLeft + footerWidth + CONTROL_GAP, panelBottom - 30, footerWidth, 20).method_46431());

        // Color channels of 0..255 map to a 0..1 fraction; 128 becomes about 0.502, and a slider
        // at 0.5 rounds 127.5 back to 128.
        addContentWidget(new ConfigSlider(leftControl, screenY(contentY), controlWidth, "Red", config.red / 255.0,
            v -> config.red = (int) Math.round(v * 255)));
        // Thickness spans 1..12 pixels; a slider at 0.5 gives 1 + 5.5 = 6.5 and is labelled "6.5
        // px".
        addContentWidget(new ConfigSlider(rightControl, screenY(contentY + (compactLayout ? ROW_STEP : 0)), controlWidth, "Thickness", (config.thickness - 1.0) / 11.0,
            v -> config.thickness = (float) (1 + v * 11),
            v -> String.format("%.1f px", 1 + v * 11)));
        contentY += pairStep;

        addContentWidget(new ConfigSlider(leftControl, screenY(contentY), controlWidth, "Green", config.green / 255.0,
            v -> config.green = (int) Math.round(v * 255)));
        // Opacity spans 0.05..1.0, so the slider can never reach full transparency.
        addContentWidget(new ConfigSlider(rightControl, screenY(contentY + (compactLayout ? ROW_STEP : 0)), controlWidth, "Opacity", (config.opacity - 0.05) / 0.95,
            v -> config.opacity = (float) (0.05 + v * 0.95)));
        contentY += pairStep;

        addContentWidget(new ConfigSlider(leftControl, screenY(contentY), controlWidth, "Blue", config.blue / 255.0,
            v -> config.blue = (int) Math.round(v * 255)));
        // Duration spans 1..60 seconds, rounded to whole seconds.
        addContentWidget(new ConfigSlider(rightControl, screenY(contentY + (compactLayout ? ROW_STEP : 0)), controlWidth, "Duration", (config.durationSeconds - 1.0) / 59.0,
            v -> config.durationSeconds = (int) Math.round(1 + v * 59),
            v -> Math.round(1 + v * 59) + " sec"));
        contentY += pairStep;

        // Placed in the right column only; in compact mode that is the same x as the left column.
        addContentWidget(class_5676.method_32614(config.rainbow)
            .method_32617(rightControl, screenY(contentY), controlWidth, 20, class_2561.method_43470("Rainbow mode"),
                (b, value) -> {
                    config.rainbow = value;
                    SmartChestsConfig.save();
                }));
        // Only the last row's 20-pixel height is added, not a full ROW_STEP, before the card's
        // bottom padding.
        contentY += 20;

        int sectionBottom = contentY + CARD_PAD_BOTTOM;
        // Card bounds are stored already shifted by scrollOffset, so they stay correct only until
        // the next rebuild.
        sections.add(new SectionBounds(screenY(sectionTop), screenY(sectionBottom), "OUTLINE APPEARANCE", "Color, thickness and how long it lingers"));

        sectionTop = sectionBottom + SECTION_GAP;
        contentY = sectionTop + CARD_HEADER_H;
        // Search radius spans 4..64 blocks and the cooldown 0..200 ticks.
        addContentWidget(new ConfigSlider(leftControl, screenY(contentY), controlWidth, "Search radius", (config.searchRadius - 4.0) / 60.0,
            v -> config.searchRadius = (int) Math.round(4 + v * 60),
            v -> Math.round(4 + v * 60) + " blocks"));
        addContentWidget(new ConfigSlider(rightControl, screenY(contentY + (compactLayout ? ROW_STEP : 0)), controlWidth, "Cooldown", config.searchCooldownTicks / 200.0,
            v -> config.searchCooldownTicks = (int) Math.round(v * 200),
            v -> Math.round(v * 200) + " ticks"));
        contentY += pairStep;

        addContentWidget(class_4185.method_46430(class_2561.method_43470("Search source: " + searchSourceLabel()), b -> {
            // Cycles MAIN_HAND, OFF_HAND, BOTH and back; the switch has no default, so a new
            // SearchSource constant must be added here and in searchSourceLabel.
            config.searchSource = switch (config.searchSource) {
                case MAIN_HAND -> SmartChestsConfig.SearchSource.OFF_HAND;
                case OFF_HAND -> SmartChestsConfig.SearchSource.BOTH;
                case BOTH -> SmartChestsConfig.SearchSource.MAIN_HAND;
            };
            // Relabels the pressed button in place, since the screen is not rebuilt after this
            // change.
            b.method_25355(class_2561.method_43470("Search source: " + searchSourceLabel()));
            SmartChestsConfig.save();
        }).method_46434(fullControlLeft, screenY(contentY), fullControlWidth, 20).method_46431());
        contentY += ROW_STEP;
        // Full-width slider; the limit spans 1..128 containers.
        addContentWidget(new ConfigSlider(fullControlLeft, screenY(contentY), fullControlWidth, "Result limit", (config.maxResults - 1.0) / 127.0,
            v -> config.maxResults = (int) Math.round(1 + v * 127),
            v -> Math.round(1 + v * 127) + " containers"));
        contentY += 20;

        sectionBottom = contentY + CARD_PAD_BOTTOM;
        sections.add(new SectionBounds(screenY(sectionTop), screenY(sectionBottom), "DETECTION", "What gets scanned, how far, and how often"));

        sectionTop = sectionBottom + SECTION_GAP;
        contentY = sectionTop + CARD_HEADER_H;

        // Each toggle also records an item icon drawn 10 pixels left of its column's edge.
        addToggle(left, leftControl, contentY, controlWidth, "Chests", config.chests, class_1802.field_8106, v -> config.chests = v);
        addToggle(right, rightControl, contentY + (compactLayout ? ROW_STEP : 0), controlWidth, "Barrels", config.barrels, class_1802.field_16307, v -> config.barrels = v);
        contentY += filterStep;

        addToggle(left, leftControl, contentY, controlWidth, "Shulker Boxes", config.shulkerBoxes, class_1802.field_8545, v -> config.shulkerBoxes = v);
        addToggle(right, rightControl, contentY + (compactLayout ? ROW_STEP : 0), controlWidth, "Hoppers", config.hoppers, class_1802.field_8239, v -> config.hoppers = v);
        contentY += filterStep;

        addToggle(left, leftControl, contentY, controlWidth, "Furnaces", config.furnaces, class_1802.field_8732, v -> config.furnaces = v);
        addToggle(right, rightControl, contentY + (compactLayout ? ROW_STEP : 0), controlWidth, "Other Containers", config.otherContainers, class_1802.field_8466, v -> config.otherContainers = v);
        // In compact mode the last right-column toggle sits ROW_STEP lower, so that offset is
        // added before its 20-pixel height.
        contentY += (compactLayout ? ROW_STEP : 0) + 20;
        sectionBottom = contentY + CARD_PAD_BOTTOM;
        sections.add(new SectionBounds(screenY(sectionTop), screenY(sectionBottom), "STORAGE FILTERS", "Choose which containers get outlined"));

        // sectionBottom is in unscrolled content pixels, so maxScroll is how far the last card
        // extends past the viewport's bottom; a card ending at 520 with the viewport ending at 400
        // gives 120.
        maxScroll = Math.max(0, sectionBottom - contentViewportBottom);
        // A resize can shrink maxScroll below the saved offset; the offset is clamped and
        // method_41843 runs once more, and since maxScroll does not depend on scrollOffset the
        // second pass does not meet this condition again.
        if (scrollOffset > maxScroll) {
            scrollOffset = maxScroll;
            this.method_41843();
        }
    }

    private void addToggle(int iconAnchorX, int controlX, int y, int width, String label, boolean initial, class_1792 item, Consumer<Boolean> setter) {
        // Icon positions are fixed in screen pixels at build time, 2 pixels below the toggle's
        // top.
        filterIcons.add(new IconEntry(iconAnchorX - 10, screenY(y + 2), new class_1799(item)));
        addContentWidget(class_5676.method_32614(initial)
            .method_32617(controlX, screenY(y), width, 20, class_2561.method_43470(label), (b, value) -> {
                setter.accept(value);
                SmartChestsConfig.save();
            }));
    }

    /**
     * Each widget is kept in its own list as well as passed to method_37063, so method_25394 can
     * draw content inside the viewport bounds and the footer outside them.
     */
    private <T extends class_364 & class_4068 & class_6379> T addContentWidget(T widget) {
        contentWidgets.add(widget);
        return method_37063(widget);
    }

    private <T extends class_364 & class_4068 & class_6379> T addFooterWidget(T widget) {
        footerWidgets.add(widget);
        return method_37063(widget);
    }

    private int screenY(int contentY) {
        // Maps content coordinates to screen coordinates; content y 300 with scrollOffset 52 is
        // drawn at 248.
        return contentY - scrollOffset;
    }

    @Override
    public void method_25419() {
        // Saves before handing the parent to method_1507, so leaving through this path writes the
        // config once more.
        SmartChestsConfig.save();
        field_22787.method_1507(parent);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_52752(context);
        // The border is a rectangle 2 pixels larger on each side, with the panel background filled
        // over it.
        context.method_25294(panelLeft - 2, panelTop - 2, panelRight + 2, panelBottom + 2, COLOR_PANEL_BORDER);
        context.method_25294(panelLeft, panelTop, panelRight, panelBottom, COLOR_PANEL_BG);
        context.method_51427(new class_1799(class_1802.field_8106), panelLeft + 18, panelTop + 13);
        context.method_51433(field_22793, "SMART CHESTS", panelLeft + 48, panelTop + 9, COLOR_ACCENT, true);
        context.method_25303(field_22793, "Highlight nearby storage without losing your way", panelLeft + 48, panelTop + 23, COLOR_TEXT_MUTED);
        context.method_25294(panelLeft, panelTop + 46, panelRight, panelTop + 47, COLOR_HEADER_DIVIDER);

        // Cards, preview, icons and content widgets are drawn between method_44379 and
        // method_44380 with the viewport's bounds; the footer and scroll bar are drawn after them.
        context.method_44379(panelLeft + CARD_SIDE_INSET, contentViewportTop, panelRight - CARD_SIDE_INSET, contentViewportBottom);
        for (SectionBounds section : sections) {
            context.method_25294(panelLeft + CARD_SIDE_INSET, section.top(), panelRight - CARD_SIDE_INSET, section.bottom(), COLOR_CARD_BG);
            context.method_25294(panelLeft + CARD_SIDE_INSET, section.top(), panelRight - CARD_SIDE_INSET, section.top() + 1, COLOR_CARD_TOP_LINE);
            int titleX = panelLeft + CARD_SIDE_INSET + CARD_PAD_LEFT;
            context.method_25294(titleX - 10, section.top() + 11, titleX - 7, section.top() + 21, COLOR_ACCENT);
            context.method_51433(field_22793, section.title(), titleX, section.top() + 9, COLOR_TEXT_PRIMARY, true);
            context.method_25303(field_22793, section.subtitle(), titleX, section.top() + 20, COLOR_TEXT_MUTED);
        }
        drawCheckerboard(context, previewX, previewY, previewW, previewH);
        // The argument grows by one every 50 milliseconds, so the preview's color is recomputed
        // from the config each frame.
        int previewColor = config.color((int) (System.currentTimeMillis() / 50));
        context.method_25294(previewX, previewY, previewX + previewW, previewY + previewH, previewColor);
        // Four 1-pixel rectangles frame the preview just outside its bounds.
        context.method_25294(previewX - 1, previewY - 1, previewX + previewW + 1, previewY, COLOR_CARD_TOP_LINE);
        context.method_25294(previewX - 1, previewY + previewH, previewX + previewW + 1, previewY + previewH + 1, COLOR_CARD_TOP_LINE);
        context.method_25294(previewX - 1, previewY, previewX, previewY + previewH, COLOR_CARD_TOP_LINE);
        context.method_25294(previewX + previewW, previewY, previewX + previewW + 1, previewY + previewH, COLOR_CARD_TOP_LINE);
        for (IconEntry icon : filterIcons) {
            Matrix3x2fStack matrices = context.method_51448();
            // The push and pop keep each icon's translation and filterIconScale (0.625 in compact
            // mode) from affecting later drawing.
            matrices.pushMatrix();
            matrices.translate(icon.x(), icon.y());
            matrices.scale(filterIconScale, filterIconScale);
            context.method_51427(icon.stack(), 0, 0);
            matrices.popMatrix();
        }
        renderWidgets(contentWidgets, context, mouseX, mouseY, delta);
        context.method_44380();
        renderWidgets(footerWidgets, context, mouseX, mouseY, delta);
        renderScrollBar(context);
    }

    private void renderWidgets(List<class_4068> widgets, class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 widget : widgets) {
            widget.method_25394(context, mouseX, mouseY, delta);
        }
    }

    private void renderScrollBar(class_332 context) {
        // Nothing to draw when all content fits in the viewport.
        if (maxScroll <= 0) {
            return;
        }
        int x = panelRight - CARD_SIDE_INSET - 5;
        int trackHeight = contentViewportBottom - contentViewportTop;
        int contentHeight = trackHeight + maxScroll;
        // The thumb is the track scaled by the visible fraction, at least 24 pixels; a 200 track
        // with maxScroll 100 gives 200*200/300 = 133, and at offset 50 the thumb's top is
        // 67*50/100 = 33 pixels below the track's top.
        int thumbHeight = Math.max(24, trackHeight * trackHeight / contentHeight);
        int thumbTravel = trackHeight - thumbHeight;
        int thumbY = contentViewportTop + (maxScroll == 0 ? 0 : thumbTravel * scrollOffset / maxScroll);
        context.method_25294(x, contentViewportTop, x + 3, contentViewportBottom, COLOR_CARD_TOP_LINE);
        context.method_25294(x, thumbY, x + 3, thumbY + thumbHeight, COLOR_ACCENT);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Wheel input outside the panel's width or the viewport's height, or when nothing scrolls,
        // goes to the superclass.
        if (maxScroll <= 0 || mouseX < panelLeft || mouseX > panelRight || mouseY < contentViewportTop || mouseY > contentViewportBottom) {
            return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
        }
        // One notch (verticalAmount 1) moves 26 pixels and positive amounts scroll up; the result
        // is bounded by 0 and maxScroll through class_3532.method_15340.
        int nextOffset = class_3532.method_15340(scrollOffset - (int) Math.round(verticalAmount * ROW_STEP), 0, maxScroll);
        // At either end the event is still consumed, but no rebuild runs.
        if (nextOffset == scrollOffset) {
            return true;
        }
        scrollOffset = nextOffset;
        method_41843();
        return true;
    }

    private void drawCheckerboard(class_332 context, int x, int y, int w, int h) {
        int cell = 5;
        // Cells are 5 pixels and alternate by the parity of column plus row; Math.min trims the
        // last cells, so a 22-high preview ends with a 2-pixel row.
        for (int cy = 0; cy < h; cy += cell) {
            for (int cx = 0; cx < w; cx += cell) {
                boolean dark = ((cx / cell) + (cy / cell)) % 2 == 0;
                int color = dark ? COLOR_CHECKER_DARK : COLOR_CHECKER_LIGHT;
                context.method_25294(x + cx, y + cy, Math.min(x + cx + cell, x + w), Math.min(y + cy + cell, y + h), color);
            }
        }
    }

    private String searchSourceLabel() {
        return switch (config.searchSource) {
            case MAIN_HAND -> "Main hand";
            case OFF_HAND -> "Off hand";
            case BOTH -> "Both hands";
        };
    }

    /**
     * Holds a 0..1 fraction in field_22753; method_25346 rebuilds the text from label and
     * formatter, and method_25344 pushes the fraction through the setter and saves.
     */
    private static final class ConfigSlider extends class_357 {
        private final String label;
        private final DoubleConsumer setter;
        private final Function<Double, String> formatter;

        private ConfigSlider(int x, int y, int width, String label, double value, DoubleConsumer setter) {
            // The default formatter shows the fraction as a whole percent, so 0.5 reads "50%".
            this(x, y, width, label, value, setter, current -> Math.round(current * 100) + "%");
        }

        private ConfigSlider(int x, int y, int width, String label, double value, DoubleConsumer setter, Function<Double, String> formatter) {
            super(x, y, width, 20, class_2561.method_43470(label), value);
            this.label = label;
            this.setter = setter;
            this.formatter = formatter;
            // Called once here so the label shows the starting value.
            method_25346();
        }

        @Override
        protected void method_25346() {
            method_25355(class_2561.method_43470(label + ": " + formatter.apply(field_22753)));
        }

        @Override
        protected void method_25344() {
            setter.accept(field_22753);
            SmartChestsConfig.save();
        }
    }

    /**
     * Screen-space vertical bounds of one card plus its header text, as recorded during
     * method_25426.
     */
    private record SectionBounds(int top, int bottom, String title, String subtitle) {
    }

    /**
     * Screen position and item of one filter icon, drawn at filterIconScale.
     */
    private record IconEntry(int x, int y, class_1799 stack) {
    }
}
