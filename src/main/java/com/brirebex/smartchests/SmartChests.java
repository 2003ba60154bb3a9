/*
 * Registers both payload types and answers each search request on the server. A request must pass
 * a per-player cooldown, a selector check, item ID resolution and a check that the player holds
 * every requested item. Only then is the cooldown stamped and the radius and limit clamped. Loaded
 * chunks around the player are then scanned for containers holding any target item, and the
 * positions are sent back. The cooldown map is keyed by player UUID and loses a player's entry on
 * disconnect.
 */
package com.brirebex.smartchests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1263;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2818;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SmartChests implements ModInitializer {

    public static final String MOD_ID = "smart-chests";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    static final int MAX_SEARCH_RADIUS = 64;
    static final int MAX_RESULTS = 128;
    private static final int SEARCH_COOLDOWN_TICKS = 10;
    /**
     * Game time of each player's last accepted search; rejected requests never update it, so they
     * do not restart the cooldown.
     */
    private static final Map<UUID, Long> lastSearchTicks = new HashMap<>();

    @Override
    public void onInitialize() {
        PayloadTypeRegistry.playC2S().register(FindItemPayload.TYPE, FindItemPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(FoundContainersPayload.TYPE, FoundContainersPayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(FindItemPayload.TYPE, (payload, context) -> {
            class_3222 player = context.player();
            long gameTime = player.method_51469().method_75260();
            Long lastSearch = lastSearchTicks.get(player.method_5667());

            // With the 10-tick cooldown, a request at tick 105 after one accepted at tick 100 is
            // dropped without reply, while one at tick 110 passes.
            if (lastSearch != null && gameTime - lastSearch < SEARCH_COOLDOWN_TICKS) {
                return;
            }

            // Selector values match the SearchSource ordinals sent by the client: 0 main hand, 1
            // off hand, 2 both.
            if (payload.searchSource() < 0 || payload.searchSource() > 2) {
                return;
            }

            // Only search for items the player is actually holding
            List<class_1792> items = resolveItems(payload.itemIds());
            if (items.isEmpty() || !isHoldingRequestedItems(player, items, payload.searchSource())) {
                return;
            }

            lastSearchTicks.put(player.method_5667(), gameTime);
            // Client values are clamped rather than rejected; for example, a radius of 1000
            // becomes 64 and a limit of 0 becomes 1.
            int radius = Math.clamp(payload.radius(), 4, MAX_SEARCH_RADIUS);
            int resultLimit = Math.clamp(payload.maxResults(), 1, MAX_RESULTS);
            List<class_2338> matches = findMatchingContainers(player, items, radius, resultLimit);
            ServerPlayNetworking.send(player, new FoundContainersPayload(matches));
        });

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                lastSearchTicks.remove(handler.field_14140.method_5667()));
    }

    /**
     * Any ID that fails to parse, or that the registry maps to null or to class_1802.field_8162,
     * empties the whole result so the request is dropped; duplicate items collapse into one.
     */
    private static List<class_1792> resolveItems(List<String> itemIds) {
        Set<class_1792> uniqueItems = new HashSet<>();
        for (String itemId : itemIds) {
            class_2960 identifier;
            try {
                identifier = class_2960.method_60654(itemId);
            } catch (IllegalArgumentException exception) {
                return List.of();
            }

            class_1792 item = class_7923.field_41178.method_63535(identifier);
            if (item == null || item == class_1802.field_8162) {
                return List.of();
            }
            uniqueItems.add(item);
        }
        return List.copyOf(uniqueItems);
    }

    private static boolean isHoldingRequestedItems(class_3222 player, List<class_1792> items, byte searchSource) {
        Set<class_1792> heldItems = new HashSet<>();
        if (searchSource == 0 || searchSource == 2) {
            heldItems.add(player.method_6047().method_7909());
        }
        if (searchSource == 1 || searchSource == 2) {
            heldItems.add(player.method_6079().method_7909());
        }
        // Every requested item must be among the selected hands; for example, selector 0 with two
        // distinct items can never pass, since one hand holds one item.
        return heldItems.containsAll(items);
    }

    private static List<class_2338> findMatchingContainers(class_3222 player, List<class_1792> targetItems,
                                                           int radius, int resultLimit) {
        List<class_2338> matches = new ArrayList<>();
        class_2338 playerPos = player.method_24515();
        // The addition and subtraction bind before the shift, and the arithmetic shift floors
        // negatives; for example, x = -5 with radius 32 gives -37 >> 4 = -3 and 27 >> 4 = 1.
        int minChunkX = playerPos.method_10263() - radius >> 4;
        int maxChunkX = playerPos.method_10263() + radius >> 4;
        int minChunkZ = playerPos.method_10260() - radius >> 4;
        int maxChunkZ = playerPos.method_10260() + radius >> 4;

        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                // Only already loaded chunks are scanned
                class_2818 chunk = player.method_51469().method_14178().method_21730(chunkX, chunkZ);
                if (chunk == null) {
                    continue;
                }

                for (class_2586 blockEntity : chunk.method_12214().values()) {
                    class_2338 position = blockEntity.method_11016();
                    // Comparing against radius squared trims the square of chunks down to a sphere
                    // around the player.
                    if (position.method_10262(playerPos) > radius * radius
                            || !(blockEntity instanceof class_1263 container)
                            || !containsAnyItem(container, targetItems)) {
                        continue;
                    }

                    matches.add(position);
                    // Results come back in chunk iteration order, not nearest first, and the scan
                    // stops as soon as the limit is reached.
                    if (matches.size() >= resultLimit) {
                        return matches;
                    }
                }
            }
        }

        return matches;
    }

    /**
     * Matches if any one slot holds any target item, so with two requested items a container
     * holding only one of them still counts.
     */
    private static boolean containsAnyItem(class_1263 container, List<class_1792> targetItems) {
        for (int slot = 0; slot < container.method_5439(); slot++) {
            class_1799 stack = container.method_5438(slot);
            if (!stack.method_7960() && targetItems.contains(stack.method_7909())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds identifiers in this mod's namespace, used for the search payload and the HUD element.
     */
    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }
}
