// Stand-in for Minecraft 1.21.11's gizmo line style (intermediary class_12179): colour and width.
package net.minecraft;

public record class_12179(int color, float width) {

    public static class_12179 method_75536(int color, float width) {
        return new class_12179(color, width);
    }
}
