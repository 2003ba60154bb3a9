/*
 * Runs the client side of the search. Pressing the bound key sends the held item IDs, the server's
 * reply is filtered and drawn as boxes, and a short HUD line reports the outcome. All state lives
 * in static fields that are counted down once per client tick. The tick handler updates the HUD,
 * cooldown and highlight counters before handling key presses, and everything is reset on
 * disconnect.
 */
package com.brirebex.smartchests;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.class_12178;
import net.minecraft.class_12179;
import net.minecraft.class_12180;
import net.minecraft.class_1799;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2745;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_7923;

public final class SmartChestsClient implements ClientModInitializer {

    /**
     * HUD_MESSAGE_DURATION is in ticks (40 is two seconds at 20 ticks per second), while the
     * rainbow constants are gizmo lifetimes in milliseconds.
     */
    private static final int HUD_MESSAGE_DURATION = 40;
    private static final int HIGHLIGHT_REFRESH_TICKS = 1;
    private static final int RAINBOW_GIZMO_DURATION_MS = 250;
    private static final int RAINBOW_FADE_DURATION_MS = 1_000;
    private static final int HUD_Y_OFFSET = 75;

    private static class_304 findItemKey;
    /**
     * Positions currently highlighted; the list is replaced as a whole, and it is emptied when a
     * search starts, when highlighting ends or on disconnect.
     */
    private static List<class_2338> matchingContainers = List.of();
    private static String hudMessage = "";
    private static int hudMessageTicks;
    private static int highlightTicks;
    private static int rainbowTick;
    private static int rainbowRefreshTicks;
    private static int searchCooldownTicks;

    @Override
    public void onInitializeClient() {
        SmartChestsConfig.get();
        registerKeybind();
        registerNetworking();
        registerDisconnectReset();
        registerClientTick();
        registerHud();
    }

    private void registerKeybind() {
        // 75 is the K key
        findItemKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.smart-chests.find", 75, class_304.class_11900.field_62556));
    }

    private void registerNetworking() {
        ClientPlayNetworking.registerGlobalReceiver(FoundContainersPayload.TYPE,
                (payload, context) -> handleSearchResults(payload));
    }

    private void registerDisconnectReset() {
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> clearClientState());
    }

    private void registerClientTick() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            tickHudMessage();
            tickSearchCooldown();
            tickHighlights(client);

            // Every queued press is drained. When the configured cooldown is above zero, a second
            // press in the same tick finds the cooldown just set and shows the cooldown message
            // instead of sending again.
            while (findItemKey.method_1436()) {
                searchForHeldItems(client);
            }
        });
    }

    private void registerHud() {
        HudElementRegistry.addLast(SmartChests.id("smart_chests_hud"), (graphics, deltaTracker) -> {
            class_310 client = class_310.method_1551();
            if (client.field_1724 == null || hudMessage.isEmpty()) {
                return;
            }

            int screenWidth = client.method_22683().method_4486();
            int x = (screenWidth - client.field_1772.method_1727(hudMessage)) / 2;
            int y = client.method_22683().method_4502() - HUD_Y_OFFSET;
            // Fades out during the last 10 ticks
            int alpha = Math.min(255, hudMessageTicks * 255 / 10);
            // The red colour depends on exact text matches in isErrorMessage, so a message string
            // must be changed there and where it is set together.
            int baseColor = isErrorMessage(hudMessage) ? 0xFF5555 : 0xFFFFFF;

            graphics.method_25303(client.field_1772, hudMessage, x, y, (alpha << 24) | baseColor);
        });
    }

    private static void handleSearchResults(FoundContainersPayload payload) {
        class_310 client = class_310.method_1551();
        SmartChestsConfig config = SmartChestsConfig.get();

        if (client.field_1687 == null) {
            matchingContainers = List.of();
        } else {
            // Positions rejected by the world's method_22340 check or by config.accepts are
            // dropped before counting, so the HUD count reflects only what can be drawn.
            matchingContainers = payload.positions().stream()
                    .filter(client.field_1687::method_22340)
                    .filter(pos -> config.accepts(client.field_1687.method_8320(pos)))
                    .toList();
        }

        // Seconds become ticks; 10 seconds gives 200 ticks of highlighting.
        highlightTicks = config.durationSeconds * 20;
        rainbowTick = 0;
        rainbowRefreshTicks = HIGHLIGHT_REFRESH_TICKS;
        // Rainbow mode draws short 250 ms boxes now and redraws them each tick with a new hue;
        // otherwise a single box lasts the whole duration and fades.
        renderHighlights(client,
                config.rainbow ? RAINBOW_GIZMO_DURATION_MS : config.durationSeconds * 1_000,
                !config.rainbow);

        int count = matchingContainers.size();
        hudMessage = count == 0
                ? "No matching containers found"
                : "Found " + count + (count == 1 ? " matching container" : " matching containers");
        hudMessageTicks = HUD_MESSAGE_DURATION;
    }

    private static void searchForHeldItems(class_310 client) {
        if (searchCooldownTicks > 0) {
            showHudMessage("Search is on cooldown", 20);
            return;
        }
        if (client.field_1724 == null) {
            return;
        }

        SmartChestsConfig config = SmartChestsConfig.get();
        List<String> itemIds = itemsToSearch(config.searchSource,
                client.field_1724.method_6047(), client.field_1724.method_6079());
        if (itemIds.isEmpty()) {
            matchingContainers = List.of();
            showHudMessage("No item in hand", HUD_MESSAGE_DURATION);
            return;
        }

        // Old highlights are dropped before sending so nothing stale shows while waiting for the
        // reply.
        matchingContainers = List.of();
        // The ordinal must match the server's selector (MAIN_HAND 0, OFF_HAND 1, BOTH 2), so
        // reordering the enum changes what the server checks.
        ClientPlayNetworking.send(new FindItemPayload(
                itemIds, (byte) config.searchSource.ordinal(), config.searchRadius, config.maxResults));
        // The cooldown starts only when a request is actually sent.
        searchCooldownTicks = config.searchCooldownTicks;
    }

    /**
     * Returns zero to two IDs. An off-hand item equal to the main-hand one is skipped, so the same
     * item in both hands sends one ID, which still passes the server's all-held check.
     */
    private static List<String> itemsToSearch(SmartChestsConfig.SearchSource source, class_1799 mainHand,
                                              class_1799 offHand) {
        List<String> itemIds = new ArrayList<>(2);
        if (source == SmartChestsConfig.SearchSource.MAIN_HAND || source == SmartChestsConfig.SearchSource.BOTH) {
            if (!mainHand.method_7960()) {
                itemIds.add(itemId(mainHand));
            }
        }
        if (source == SmartChestsConfig.SearchSource.OFF_HAND || source == SmartChestsConfig.SearchSource.BOTH) {
            if (!offHand.method_7960()) {
                String offHandId = itemId(offHand);
                if (!itemIds.contains(offHandId)) {
                    itemIds.add(offHandId);
                }
            }
        }
        return itemIds;
    }

    private static String itemId(class_1799 stack) {
        return class_7923.field_41178.method_10221(stack.method_7909()).toString();
    }

    private static void tickHudMessage() {
        // The message clears only on the tick the counter drops from 1 to 0.
        if (hudMessageTicks > 0 && --hudMessageTicks == 0) {
            hudMessage = "";
        }
    }

    private static void tickSearchCooldown() {
        if (searchCooldownTicks > 0) {
            searchCooldownTicks--;
        }
    }

    private static void tickHighlights(class_310 client) {
        if (highlightTicks <= 0) {
            return;
        }

        // In rainbow mode starting from 200, each tick decrements and, while ticks remain, redraws
        // with the next hue. At 0 it draws one fading 1000 ms box before the list is cleared.
        highlightTicks--;
        SmartChestsConfig config = SmartChestsConfig.get();
        if (config.rainbow && highlightTicks == 0) {
            renderHighlights(client, RAINBOW_FADE_DURATION_MS, true);
        }
        if (highlightTicks > 0 && config.rainbow && --rainbowRefreshTicks <= 0) {
            rainbowTick++;
            renderHighlights(client, RAINBOW_GIZMO_DURATION_MS, false);
            rainbowRefreshTicks = HIGHLIGHT_REFRESH_TICKS;
        }
        // Clearing must follow the final render, because renderHighlights returns early on an
        // empty list.
        if (highlightTicks == 0) {
            matchingContainers = List.of();
        }
    }

    private static void showHudMessage(String message, int duration) {
        hudMessage = message;
        hudMessageTicks = duration;
    }

    private static boolean isErrorMessage(String message) {
        return message.equals("No item in hand") || message.equals("No matching containers found")
                || message.equals("Search is on cooldown");
    }

    private static void clearClientState() {
        matchingContainers = List.of();
        hudMessage = "";
        hudMessageTicks = 0;
        highlightTicks = 0;
        rainbowTick = 0;
        rainbowRefreshTicks = 0;
        searchCooldownTicks = 0;
    }

    public static List<class_2338> getMatchingContainers() {
        return matchingContainers;
    }

    private static void renderHighlights(class_310 client, int durationMillis, boolean fadeOut) {
        if (client.field_1687 == null || matchingContainers.isEmpty()) {
            return;
        }

        SmartChestsConfig config = SmartChestsConfig.get();
        class_12179 style = class_12179.method_75536(
                config.color(rainbowTick), config.thickness);
        // Records which boxes were already drawn in this pass, so a double chest listed once per
        // half yields one box.
        Set<class_2338> rendered = new HashSet<>();
        for (class_2338 position : matchingContainers) {
            if (!client.field_1687.method_22340(position)) {
                continue;
            }

            class_2680 state = client.field_1687.method_8320(position);
            class_265 shape = state.method_26218(client.field_1687, position);
            // Blocks with an empty shape or a type the config now rejects are skipped, since the
            // world may have changed since the search.
            if (shape.method_1110() || !config.accepts(state)) {
                continue;
            }

            class_2338 renderKey = position;
            class_238 bounds = shape.method_1107().method_996(position);
            // Both halves of a double chest share one box, keyed by the smaller position
            if (state.method_26204() instanceof class_2281
                    && state.method_11654(class_2281.field_10770) != class_2745.field_12569) {
                class_2338 otherHalf = class_2281.method_72581(position, state);
                class_2680 otherState = client.field_1687.method_8320(otherHalf);
                // The halves merge only when the neighbour is the same block; otherwise this half
                // is drawn alone under its own position.
                if (otherState.method_26204() == state.method_26204()) {
                    renderKey = position.method_10265(otherHalf) < 0 ? position : otherHalf;
                    bounds = bounds.method_991(otherState.method_26218(client.field_1687, otherHalf)
                            .method_1107().method_996(otherHalf));
                }
            }

            if (rendered.add(renderKey)) {
                class_12178 gizmo = class_12180.method_75541(bounds, style).method_75851(durationMillis);
                // Non-rainbow boxes and the final rainbow box fade; the per-tick rainbow boxes do
                // not, since each is replaced within 250 ms.
                if (fadeOut) {
                    gizmo.method_75852();
                }
            }
        }
    }
}
