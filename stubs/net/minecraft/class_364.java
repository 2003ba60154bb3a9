// Stand-in for Minecraft's GUI element (intermediary class_364): takes a click.
package net.minecraft;

public interface class_364 {

    // Host side: true when the click landed on this element
    boolean click(double mouseX, double mouseY);
}
