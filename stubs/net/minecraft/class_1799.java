// Stand-in for Minecraft's item stack (intermediary class_1799): one item; air is empty.
package net.minecraft;

public record class_1799(class_1792 item) {

    public class_1792 method_7909() {
        return item;
    }

    /**
     * Only air counts as empty here; Minecraft's also counts a zero-size stack.
     */
    public boolean method_7960() {
        return item == class_1802.field_8162;
    }
}
