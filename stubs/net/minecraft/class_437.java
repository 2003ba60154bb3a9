// Stand-in for Minecraft's screen (intermediary class_437): holds its widgets and hands a click to the one under it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_4068 {

    public int field_22789;
    public int field_22790;
    protected class_310 field_22787;
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();

    protected class_437(class_2561 title) {
    }

    protected void method_25426() {
    }

    protected void method_41843() {
        children.clear();
        method_25426();
    }

    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public void method_52752(class_332 context) {
    }

    /**
     * Never forwards to a child here.
     */
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    // Host side: opening in a window, clicks, and the widget whose message starts with a label
    public void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        method_41843();
    }

    public boolean click(double mouseX, double mouseY) {
        // A click may init the screen again, so the children are those at the time of the click
        return List.copyOf(children).stream().anyMatch(child -> child.click(mouseX, mouseY));
    }

    public class_339 widget(String label) {
        return children.stream().map(class_339.class::cast)
                .filter(widget -> widget.message().string().startsWith(label)).findFirst().orElseThrow();
    }
}
