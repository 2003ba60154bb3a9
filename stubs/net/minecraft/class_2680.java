// Stand-in for Minecraft's block state (intermediary class_2680): a block, with a chest's type.
package net.minecraft;

public record class_2680(class_2248 block, class_2745 chestType) {

    public class_2680(class_2248 block) {
        this(block, class_2745.field_12569);
    }

    public class_2248 method_26204() {
        return block;
    }

    /**
     * Every non-air block is a full cube here, unlike Minecraft.
     */
    public class_265 method_26218(class_1937 world, class_2338 pos) {
        return new class_265(block == class_2246.AIR ? null : new class_238(0, 0, 0, 1, 1, 1));
    }

    public <T> T method_11654(class_2769<T> property) {
        return property.value().apply(this);
    }
}
