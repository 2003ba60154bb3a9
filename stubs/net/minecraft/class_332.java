// Stand-in for Minecraft's draw context (intermediary class_332): keeps the text drawn for the host to read; fills and items draw nothing.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;

public class class_332 {

    public record DrawnText(String text, int x, int y, int color) {
    }

    public final List<DrawnText> texts = new ArrayList<>();
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_25303(class_327 renderer, String text, int x, int y, int color) {
        texts.add(new DrawnText(text, x, y, color));
    }

    public void method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        texts.add(new DrawnText(text, x, y, color));
    }

    public void method_51427(class_1799 stack, int x, int y) {
    }

    /**
     * No scissor here; clipped text is still recorded.
     */
    public void method_44379(int x1, int y1, int x2, int y2) {
    }

    public void method_44380() {
    }

    public Matrix3x2fStack method_51448() {
        return matrices;
    }
}
