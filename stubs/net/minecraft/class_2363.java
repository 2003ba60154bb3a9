// Stand-in for Minecraft's furnace block (intermediary class_2363).
package net.minecraft;

public class class_2363 extends class_2248 {
}
