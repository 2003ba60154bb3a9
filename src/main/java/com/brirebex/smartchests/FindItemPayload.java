/*
 * Defines the client-to-server search request: one or two item ID strings, a hand selector byte, a
 * radius and a result cap. The CODEC writes and reads the fields in one fixed order (count byte,
 * IDs, selector byte, radius, limit), so any change must touch encode and decode together. TYPE
 * ties the record to the ID registered at startup.
 */
package com.brirebex.smartchests;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record FindItemPayload(
        List<String> itemIds,
        byte searchSource,
        int radius,
        int maxResults
) implements class_8710 {

    public static final class_2960 ID = SmartChests.id("find_item");
    public static final class_8710.class_9154<FindItemPayload> TYPE = new class_8710.class_9154<>(ID);
    public static final class_9139<class_9129, FindItemPayload> CODEC = new class_9139<>() {
        @Override
        public FindItemPayload decode(class_9129 buffer) {
            // The count is read as a signed byte, and a value outside 1 to 2 aborts decoding
            // before any ID is read.
            int itemCount = buffer.readByte();
            if (itemCount < 1 || itemCount > 2) {
                throw new IllegalArgumentException("Invalid search item count: " + itemCount);
            }

            List<String> itemIds = new ArrayList<>(itemCount);
            for (int index = 0; index < itemCount; index++) {
                itemIds.add(buffer.method_10800(256));
            }

            return new FindItemPayload(
                    itemIds,
                    buffer.readByte(),
                    buffer.method_10816(),
                    buffer.method_10816()
            );
        }

        @Override
        public void encode(class_9129 buffer, FindItemPayload payload) {
            List<String> itemIds = payload.itemIds();
            // A list longer than two is cut to its first two IDs, so what is written always passes
            // the decoder's 1-to-2 check.
            int itemCount = Math.min(itemIds.size(), 2);
            if (itemCount == 0) {
                throw new IllegalArgumentException("A search must contain at least one item");
            }

            buffer.method_52997(itemCount);
            for (int index = 0; index < itemCount; index++) {
                buffer.method_10788(itemIds.get(index), 256);
            }
            buffer.method_52997(payload.searchSource());
            buffer.method_10804(payload.radius());
            buffer.method_10804(payload.maxResults());
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
