// Stand-in for Minecraft's slider (intermediary class_357): a click sets the value from where it lands across the slider.
package net.minecraft;

public abstract class class_357 extends class_339 {

    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        this.field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    @Override
    protected void onClick(double mouseX) {
        // Full width here; Minecraft insets this by 4 px each side.
        field_22753 = Math.clamp((mouseX - x) / width, 0.0, 1.0);
        method_25344();
        method_25346();
    }
}
