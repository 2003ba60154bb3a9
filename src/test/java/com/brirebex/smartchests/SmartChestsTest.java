/*
 * Runs the whole find job through the in-process connection: the client sends a FindItemPayload,
 * the server searches the world around the player and replies, and the HUD shows the result.
 * Server checks are tried by sending requests straight through ClientPlayNetworking, which skips
 * the key and its client-side checks. The HUD message is read as the answer, and an empty HUD
 * means the request was refused or ignored. The payload codecs are checked on their own, for round
 * trips and for limits on list sizes.
 */
package com.brirebex.smartchests;

import static com.brirebex.smartchests.TestGame.CLIENT;
import static com.brirebex.smartchests.TestGame.DIAMOND;
import static com.brirebex.smartchests.TestGame.EMERALD;
import static com.brirebex.smartchests.TestGame.hudText;
import static com.brirebex.smartchests.TestGame.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_12180;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2680;
import net.minecraft.class_2745;
import net.minecraft.class_304;
import net.minecraft.class_9129;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SmartChestsTest {

    private static final class_2680 CHEST = new class_2680(class_2246.CHEST);

    @BeforeAll
    static void start() throws IOException {
        TestGame.start();
    }

    @Test
    void pressingKOutlinesTheMatchingContainers() {
        class_1937 world = TestGame.join();
        place(world, 3, 0, CHEST, DIAMOND);
        place(world, -5, 2, new class_2680(class_2246.BARREL), EMERALD, DIAMOND);
        place(world, 0, 8, new class_2680(class_2246.CHEST, class_2745.field_12574), DIAMOND);
        place(world, 1, 8, new class_2680(class_2246.CHEST, class_2745.field_12571), EMERALD);
        place(world, 6, -6, new class_2680(class_2246.HOPPER), DIAMOND);
        place(world, -3, -3, CHEST, EMERALD);
        place(world, 40, 0, CHEST, DIAMOND);
        CLIENT.field_1724.mainHand = DIAMOND;

        // With a diamond in hand and default settings, three containers are expected: the chest at
        // 3 0, the barrel and the double chest whose left half holds a diamond. The hopper is
        // filtered out, the chest at -3 -3 holds only an emerald and the one at 40 0 lies outside
        // radius 32.
        class_304.press(75);
        TestGame.ticks(1);

        assertEquals("Found 3 matching containers", hudText());
        // Each box spans one block, from the position to +1 on every axis, and the double chest's
        // box covers both halves, from x 0 to 2.
        assertEquals(Set.of(new class_238(3, 64, 0, 4, 65, 1), new class_238(-5, 64, 2, -4, 65, 3),
                        new class_238(0, 64, 8, 2, 65, 9)),
                class_12180.EMITTED.stream().map(gizmo -> gizmo.box).collect(Collectors.toSet()));
    }

    @Test
    void serverAnswersOnlyValidRequestsForItemsInTheNamedHands() {
        class_1937 world = joinWithDiamondAndEmerald();
        // These are decoys: the chests at 60 and 70 lie far out, and the one at -20 is in chunk
        // -2, which is unloaded below.
        place(world, 60, 0, CHEST, DIAMOND);
        place(world, 70, 0, CHEST, DIAMOND);
        place(world, -20, 0, CHEST, DIAMOND);
        world.unloadChunk(-2, 0);

        // Source 0 is the main hand, 1 the off hand and 2 both. An item the named hands don't
        // hold, an unknown or malformed id, or a source outside 0 to 2 gets no reply at all.
        assertEquals("Found 2 matching containers", answer(32, 128, 0, "minecraft:diamond"));
        assertEquals("", answer(32, 128, 0, "minecraft:emerald"));
        assertEquals("Found 1 matching container", answer(32, 128, 1, "minecraft:emerald"));
        assertEquals("Found 2 matching containers", answer(32, 128, 2, "minecraft:diamond", "minecraft:emerald"));
        assertEquals("", answer(32, 128, 0, "minecraft:diamond", "minecraft:emerald"));
        assertEquals("", answer(32, 128, 0, "minecraft:diamond", "minecraft:nothing"));
        assertEquals("", answer(32, 128, 0, "minecraft:diamond", "Not An Id"));
        assertEquals("", answer(32, 128, 3, "minecraft:diamond"));
        assertEquals("", answer(32, 128, -1, "minecraft:diamond"));
        // Radius 1 is raised to 4, which reaches the chest at x 3 but not the one at z 5. Radius
        // 1000 is capped so that the chest at 60 counts but the one at 70 does not, and maxResults
        // 0 is raised to 1.
        assertEquals("Found 1 matching container", answer(1, 128, 0, "minecraft:diamond"));
        assertEquals("Found 3 matching containers", answer(1000, 128, 0, "minecraft:diamond"));
        assertEquals("Found 1 matching container", answer(32, 0, 0, "minecraft:diamond"));
    }

    @Test
    void serverIgnoresRequestsWithinTenTicksUntilThePlayerDisconnects() {
        joinWithDiamondAndEmerald();

        // The server keeps its own 10-tick cooldown for each player. A request 9 ticks after an
        // answer is ignored and the old message stays; one at 10 ticks is answered, and another in
        // that same tick is ignored again.
        assertEquals("Found 2 matching containers", answer(32, 128, 0, "minecraft:diamond"));
        TestGame.ticks(9);
        assertEquals("Found 2 matching containers", send(32, 128, 1, "minecraft:emerald"));
        TestGame.ticks(1);
        assertEquals("Found 1 matching container", send(32, 128, 1, "minecraft:emerald"));
        assertEquals("Found 1 matching container", send(32, 128, 0, "minecraft:diamond"));
        // Disconnecting clears the player's server cooldown, so the next request is answered at
        // once.
        CLIENT.disconnect();
        assertEquals("Found 2 matching containers", send(32, 128, 0, "minecraft:diamond"));
    }

    @Test
    void codecsCarryWholePayloadsAndRejectBadCounts() {
        // Source 2 and two ids come through an encode and decode unchanged.
        FindItemPayload request = new FindItemPayload(List.of("minecraft:diamond", "minecraft:emerald"), (byte) 2, 32, 128);
        class_9129 buffer = new class_9129();
        FindItemPayload.CODEC.encode(buffer, request);
        assertEquals(request, FindItemPayload.CODEC.decode(buffer));
        // An id count of 0 or 3 is refused on decode, and an empty list is refused already on
        // encode, so a request names one or two items.
        for (int count : new int[] {0, 3}) {
            class_9129 bad = new class_9129();
            bad.method_52997(count);
            assertThrows(IllegalArgumentException.class, () -> FindItemPayload.CODEC.decode(bad));
        }
        assertThrows(IllegalArgumentException.class, () -> FindItemPayload.CODEC.encode(new class_9129(),
                new FindItemPayload(List.of(), (byte) 0, 32, 128)));

        // Of 130 positions only the first 128 are written, and a count below 0 or above 128 throws
        // on decode.
        List<class_2338> positions = IntStream.range(0, 130).mapToObj(x -> new class_2338(x, 64, -x)).toList();
        buffer = new class_9129();
        FoundContainersPayload.CODEC.encode(buffer, new FoundContainersPayload(positions));
        assertEquals(positions.subList(0, 128), FoundContainersPayload.CODEC.decode(buffer).positions());
        for (int count : new int[] {-1, 129}) {
            class_9129 bad = new class_9129();
            bad.method_10804(count);
            assertThrows(IllegalArgumentException.class, () -> FoundContainersPayload.CODEC.decode(bad));
        }
    }

    /** Diamond in the main hand, emerald in the off hand; two chests near by hold diamonds, one an emerald too. */
    private static class_1937 joinWithDiamondAndEmerald() {
        class_1937 world = TestGame.join();
        CLIENT.field_1724.mainHand = DIAMOND;
        CLIENT.field_1724.offHand = EMERALD;
        place(world, 3, 0, CHEST, DIAMOND);
        place(world, 0, 5, CHEST, DIAMOND, EMERALD);
        return world;
    }

    /** Sends a request once the last message has gone and the cooldown passed; the HUD shows the reply, if any. */
    private static String answer(int radius, int maxResults, int source, String... itemIds) {
        // Forty ticks let the previous message fade and the server cooldown pass, so an empty
        // result can only mean that no reply came.
        TestGame.ticks(40);
        return send(radius, maxResults, source, itemIds);
    }

    private static String send(int radius, int maxResults, int source, String... itemIds) {
        // The tests rely on the request and any reply being handled before this returns, so the
        // HUD can be read right away.
        ClientPlayNetworking.send(new FindItemPayload(List.of(itemIds), (byte) source, radius, maxResults));
        return hudText();
    }
}
