// Stand-in for Minecraft's registries (intermediary class_7923): the item registry alone.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_7923 {

    public static final ItemRegistry field_41178 = new ItemRegistry();

    private class_7923() {
    }

    public static final class ItemRegistry {
        final Map<class_2960, class_1792> items = new HashMap<>();

        /**
         * Unregistered item throws here; Minecraft answers minecraft:air.
         */
        public class_2960 method_10221(class_1792 item) {
            return items.entrySet().stream().filter(entry -> entry.getValue() == item)
                    .map(Map.Entry::getKey).findFirst().orElseThrow();
        }

        public class_1792 method_63535(class_2960 id) {
            // Naming the air item first makes sure the item list is registered
            class_1792 air = class_1802.field_8162;
            return items.getOrDefault(id, air);
        }
    }
}
