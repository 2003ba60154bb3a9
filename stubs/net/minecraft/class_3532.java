// Stand-in for Minecraft's maths helpers (intermediary class_3532).
package net.minecraft;

import java.awt.Color;

public final class class_3532 {

    private class_3532() {
    }

    public static int method_15340(int value, int min, int max) {
        return Math.clamp(value, min, max);
    }

    public static float method_15363(float value, float min, float max) {
        return Math.clamp(value, min, max);
    }

    public static int method_60599(float hue, float saturation, float value, int alpha) {
        return alpha << 24 | Color.HSBtoRGB(hue, saturation, value) & 0xFFFFFF;
    }
}
