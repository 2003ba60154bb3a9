/*
 * Drives the client half of the item search through the key press and ticks. The server's receiver
 * records each FindItemPayload instead of answering, so each reply is injected as a
 * FoundContainersPayload sent straight to the client. Each test starts from default settings in a
 * newly joined world with one diamond chest. The tests cover the hand and cooldown checks on K,
 * which replied positions are kept and outlined, how long outlines and the message last, and what
 * a disconnect clears.
 */
package com.brirebex.smartchests;

import static com.brirebex.smartchests.TestGame.CLIENT;
import static com.brirebex.smartchests.TestGame.DIAMOND;
import static com.brirebex.smartchests.TestGame.hudText;
import static com.brirebex.smartchests.TestGame.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_12178;
import net.minecraft.class_12180;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2745;
import net.minecraft.class_304;
import net.minecraft.class_332;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The client's side of the find job; the server's receiver is replaced by one that records the requests. */
class SmartChestsClientTest {

    /**
     * This list is static because the receiver registered once in start() adds to it, and it is
     * emptied before each test.
     */
    private static final List<FindItemPayload> sent = new ArrayList<>();
    private final SmartChestsConfig config = SmartChestsConfig.get();
    private class_1937 world;
    private class_2338 chest;

    @BeforeAll
    static void start() throws IOException {
        TestGame.start();
        ServerPlayNetworking.registerGlobalReceiver(FindItemPayload.TYPE, (payload, context) -> sent.add(payload));
    }

    @BeforeEach
    void joinAfterTheLastSearchHasFaded() {
        config.reset();
        world = TestGame.join();
        chest = place(world, 3, 0, new class_2680(class_2246.CHEST), DIAMOND);
        // Two hundred ticks, ten seconds, outlast the earlier test's highlights, message and
        // cooldown, so none of them leaks into this test.
        TestGame.ticks(200);
        sent.clear();
        class_12180.EMITTED.clear();
    }

    @Test
    void keyNeedsAnItemAndWaitsForTheCooldown() {
        pressK();
        // With an empty hand nothing is sent and a message is drawn instead. The test expects it
        // centred at 6 pixels a character: (854 - 15 × 6) / 2 = 382, and 75 pixels above 480.
        assertEquals(List.of(new class_332.DrawnText("No item in hand", (854 - 15 * 6) / 2, 480 - 75, 0xFFFF5555)),
                TestGame.hud());
        assertEquals(List.of(), sent);

        // With both hands searched and a diamond in each, the id is sent only once, with source 2,
        // the default radius 32 and the default cap of 128 results.
        config.searchSource = SmartChestsConfig.SearchSource.BOTH;
        CLIENT.field_1724.mainHand = DIAMOND;
        CLIENT.field_1724.offHand = DIAMOND;
        pressK();
        assertEquals(List.of(new FindItemPayload(List.of("minecraft:diamond"), (byte) 2, 32, 128)), sent);
        // The first send came in pressK's tick. Eight ticks here plus the next pressK's tick put
        // the second press 9 ticks later, so it is refused with a message; the third press comes
        // 10 ticks later and is sent.
        TestGame.ticks(8);
        pressK();
        assertEquals(List.of("Search is on cooldown", 0xFFFF5555),
                List.of(hudText(), TestGame.hud().getFirst().color()));
        assertEquals(1, sent.size());
        pressK();
        assertEquals(2, sent.size());
    }

    @Test
    void replyOutlinesLoadedAcceptedContainersAndShowsTheCountForFortyTicks() {
        class_2338 left = place(world, 0, 8, new class_2680(class_2246.CHEST, class_2745.field_12574), DIAMOND);
        class_2338 right = place(world, 1, 8, new class_2680(class_2246.CHEST, class_2745.field_12571), DIAMOND);
        class_2338 hopper = place(world, 5, 0, new class_2680(class_2246.HOPPER), DIAMOND);
        class_2338 unloaded = place(world, -20, 0, new class_2680(class_2246.CHEST), DIAMOND);
        // Chunk x -2 covers blocks -32 to -17, so the chest at -20 is no longer loaded when the
        // reply arrives.
        world.unloadChunk(-2, 0);
        reply(chest, right, left, hopper, unloaded);

        // The positions are kept in reply order, right half before left, while the hopper and the
        // unloaded chest are dropped. The two chest halves draw as one outline, which is why three
        // positions give two outlines.
        assertEquals(List.of(chest, right, left), SmartChestsClient.getMatchingContainers());
        assertEquals(2, class_12180.EMITTED.size());
        // (854 - 27 × 6) / 2 = 346 centres the 27-character message, drawn in the same place as
        // the error text.
        assertEquals(List.of(new class_332.DrawnText("Found 3 matching containers", (854 - 27 * 6) / 2, 480 - 75,
                0xFFFFFFFF)), TestGame.hud());
        // The message lasts 40 ticks from the reply: it is still shown after 39 and gone on the
        // 40th.
        TestGame.ticks(39);
        assertEquals("Found 3 matching containers", hudText());
        TestGame.ticks(1);
        assertEquals("", hudText());
    }

    @Test
    void highlightsLastTheDurationThenClear() {
        // One second is 20 ticks, and a single 1000 ms outline with fade-out is emitted for it.
        config.durationSeconds = 1;
        reply(chest);
        class_12178 outline = class_12180.EMITTED.getFirst();
        assertEquals(List.of(1_000, true), List.of(outline.durationMillis, outline.fadeOut));
        TestGame.ticks(19);
        assertEquals(List.of(chest), SmartChestsClient.getMatchingContainers());
        TestGame.ticks(1);
        assertEquals(List.of(), SmartChestsClient.getMatchingContainers());
        assertEquals(1, class_12180.EMITTED.size());

        // With rainbow on, one 250 ms outline without fade is emitted at the reply and on each
        // tick, each in its own colour. On the 20th tick a last 1000 ms fading one is emitted as
        // the matches clear.
        config.rainbow = true;
        class_12180.EMITTED.clear();
        reply(chest);
        TestGame.ticks(19);
        assertEquals(20, class_12180.EMITTED.size());
        assertEquals(20, class_12180.EMITTED.stream().map(gizmo -> gizmo.style.color()).distinct().count());
        assertTrue(class_12180.EMITTED.stream().allMatch(gizmo -> gizmo.durationMillis == 250 && !gizmo.fadeOut));
        TestGame.ticks(1);
        class_12178 fading = class_12180.EMITTED.getLast();
        assertEquals(List.of(21, 1_000, true), List.of(class_12180.EMITTED.size(), fading.durationMillis, fading.fadeOut));
        assertEquals(List.of(), SmartChestsClient.getMatchingContainers());
    }

    @Test
    void disconnectForgetsMatchesMessageAndCooldown() {
        CLIENT.field_1724.mainHand = DIAMOND;
        pressK();
        reply(chest);
        // Disconnecting clears the matches, the message and the client cooldown, so a press right
        // after it is sent.
        CLIENT.disconnect();
        assertEquals(List.of(), SmartChestsClient.getMatchingContainers());
        assertEquals("", hudText());
        pressK();
        assertEquals(2, sent.size());
    }

    /**
     * The key is K, and its press is handled during the following tick.
     */
    private static void pressK() {
        class_304.press(75);
        TestGame.ticks(1);
    }

    /**
     * The positions reach the client as a server reply would, in the given order.
     */
    private static void reply(class_2338... positions) {
        ServerPlayNetworking.send(CLIENT.field_1724, new FoundContainersPayload(List.of(positions)));
    }
}
