// Stand-in for Minecraft's block list (intermediary class_2246), host side: the blocks a world is built of.
package net.minecraft;

public final class class_2246 {

    public static final class_2248 AIR = new class_2248();
    public static final class_2248 CHEST = new class_2281();
    public static final class_2248 BARREL = new class_3708();
    public static final class_2248 SHULKER_BOX = new class_2480();
    public static final class_2248 HOPPER = new class_2377();
    public static final class_2248 FURNACE = new class_2363();
    public static final class_2248 DISPENSER = new class_2248();

    private class_2246() {
    }
}
