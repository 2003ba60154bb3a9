// Stand-in for Minecraft's clickable widget (intermediary class_339): a box with a message that takes the clicks inside it.
package net.minecraft;

public abstract class class_339 implements class_364, class_4068, class_6379 {

    public final int x;
    public final int y;
    public final int width;
    public final int height;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public class_2561 message() {
        return message;
    }

    @Override
    public boolean click(double mouseX, double mouseY) {
        if (mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) {
            return false;
        }
        onClick(mouseX);
        return true;
    }

    protected abstract void onClick(double mouseX);

    /**
     * This draws nothing here, unlike Minecraft, where rendering a widget draws it.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }
}
