// Stand-in for Minecraft's item list (intermediary class_1802): each item registered under minecraft:<name>.
package net.minecraft;

public final class class_1802 {

    /**
     * Only these nine items exist in this stub, whereas Minecraft's item list registers every
     * vanilla item.
     */
    public static final class_1792 field_8162 = register("air");
    public static final class_1792 field_8106 = register("chest");
    public static final class_1792 field_16307 = register("barrel");
    public static final class_1792 field_8545 = register("shulker_box");
    public static final class_1792 field_8239 = register("hopper");
    public static final class_1792 field_8732 = register("furnace");
    public static final class_1792 field_8466 = register("ender_chest");
    public static final class_1792 field_8477 = register("diamond");
    public static final class_1792 field_8687 = register("emerald");

    private class_1802() {
    }

    private static class_1792 register(String name) {
        class_1792 item = new class_1792();
        class_7923.field_41178.items.put(class_2960.method_60655("minecraft", name), item);
        return item;
    }
}
