/*
 * Carries the server's answer, a list of block positions, back to the client. The list is capped
 * at SmartChests.MAX_RESULTS on both sides: encode truncates without error, and decode rejects a
 * larger or negative count before building the list.
 */
package com.brirebex.smartchests;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record FoundContainersPayload(List<class_2338> positions) implements class_8710 {

    public static final class_2960 ID = class_2960.method_60655(SmartChests.MOD_ID, "found_containers");
    public static final class_8710.class_9154<FoundContainersPayload> TYPE = new class_8710.class_9154<>(ID);
    public static final class_9139<class_9129, FoundContainersPayload> CODEC = new class_9139<>() {
        @Override
        public FoundContainersPayload decode(class_9129 buffer) {
            // Checking the count before allocating keeps the ArrayList capacity within the cap.
            int size = buffer.method_10816();
            if (size < 0 || size > SmartChests.MAX_RESULTS) {
                throw new IllegalArgumentException("Invalid container position count: " + size);
            }

            List<class_2338> positions = new ArrayList<>(size);
            for (int index = 0; index < size; index++) {
                positions.add(class_2338.field_48404.decode(buffer));
            }

            return new FoundContainersPayload(positions);
        }

        @Override
        public void encode(class_9129 buffer, FoundContainersPayload payload) {
            List<class_2338> positions = payload.positions();
            // The truncated size is both written and looped over, so the count always matches the
            // positions that follow; for example, 200 positions go out as 128.
            int size = Math.min(positions.size(), SmartChests.MAX_RESULTS);
            buffer.method_10804(size);

            for (int index = 0; index < size; index++) {
                class_2338.field_48404.encode(buffer, positions.get(index));
            }
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
