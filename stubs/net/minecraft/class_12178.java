// Stand-in for Minecraft 1.21.11's emitted gizmo (intermediary class_12178): its box, style, time to stay and fading.
package net.minecraft;

public class class_12178 {

    public final class_238 box;
    public final class_12179 style;
    public int durationMillis;
    public boolean fadeOut;

    class_12178(class_238 box, class_12179 style) {
        this.box = box;
        this.style = style;
    }

    public class_12178 method_75851(int millis) {
        durationMillis = millis;
        return this;
    }

    public void method_75852() {
        fadeOut = true;
    }
}
