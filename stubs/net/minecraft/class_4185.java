// Stand-in for Minecraft's button (intermediary class_4185): a click presses it.
package net.minecraft;

import java.util.function.Consumer;

public class class_4185 extends class_339 {

    private final Consumer<class_4185> onPress;

    private class_4185(Builder builder) {
        super(builder.x, builder.y, builder.width, builder.height, builder.message);
        this.onPress = builder.onPress;
    }

    /**
     * This takes a plain Consumer here, where Minecraft's builder takes its own press-action
     * interface.
     */
    public static Builder method_46430(class_2561 message, Consumer<class_4185> onPress) {
        return new Builder(message, onPress);
    }

    @Override
    protected void onClick(double mouseX) {
        onPress.accept(this);
    }

    public static final class Builder {
        private final class_2561 message;
        private final Consumer<class_4185> onPress;
        private int x;
        private int y;
        private int width;
        private int height;

        private Builder(class_2561 message, Consumer<class_4185> onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(this);
        }
    }
}
