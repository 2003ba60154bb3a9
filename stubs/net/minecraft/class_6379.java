// Stand-in for Minecraft's selectable (intermediary class_6379).
package net.minecraft;

public interface class_6379 {
}
