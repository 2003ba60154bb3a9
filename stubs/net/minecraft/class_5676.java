// Stand-in for Minecraft's cycling button (intermediary class_5676), on/off only: a click flips the value and calls back.
package net.minecraft;

import java.util.function.BiConsumer;

public class class_5676 extends class_339 {

    private final String label;
    /**
     * This is a BiConsumer here, where Minecraft's builder takes its own update-callback
     * interface.
     */
    private final BiConsumer<class_5676, Boolean> callback;
    private boolean value;

    private class_5676(int x, int y, int width, int height, class_2561 label, boolean value,
                       BiConsumer<class_5676, Boolean> callback) {
        super(x, y, width, height, label);
        this.label = label.string();
        this.value = value;
        this.callback = callback;
        relabel();
    }

    public static Builder method_32614(boolean initial) {
        return new Builder(initial);
    }

    @Override
    protected void onClick(double mouseX) {
        value = !value;
        relabel();
        callback.accept(this, value);
    }

    private void relabel() {
        method_25355(class_2561.method_43470(label + ": " + (value ? "ON" : "OFF")));
    }

    public record Builder(boolean initial) {
        public class_5676 method_32617(int x, int y, int width, int height, class_2561 label,
                                       BiConsumer<class_5676, Boolean> callback) {
            return new class_5676(x, y, width, height, label, initial, callback);
        }
    }
}
