// Stand-in for Minecraft's chest block (intermediary class_2281): a double chest's halves lie along x.
package net.minecraft;

public class class_2281 extends class_2248 {

    public static final class_2769<class_2745> field_10770 = new class_2769<>(class_2680::chestType);

    /**
     * Along x only; Minecraft offsets by the chest's facing.
     */
    public static class_2338 method_72581(class_2338 pos, class_2680 state) {
        int offset = state.chestType() == class_2745.field_12574 ? 1 : -1;
        return new class_2338(pos.x() + offset, pos.y(), pos.z());
    }
}
