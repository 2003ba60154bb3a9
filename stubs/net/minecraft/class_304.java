// Stand-in for Minecraft's key binding (intermediary class_304): a key press counts on each registered binding of its code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {

    private static final List<class_304> REGISTERED = new ArrayList<>();

    private final int keyCode;
    private int timesPressed;

    /**
     * Drops the translation key and category, which Minecraft keeps.
     */
    public class_304(String translationKey, int keyCode, class_11900 category) {
        this.keyCode = keyCode;
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    public static class_304 register(class_304 binding) {
        REGISTERED.add(binding);
        return binding;
    }

    // Host side: a key press
    public static void press(int keyCode) {
        REGISTERED.stream().filter(binding -> binding.keyCode == keyCode).forEach(binding -> binding.timesPressed++);
    }

    public enum class_11900 {
        field_62556
    }
}
