// Stand-in for Minecraft's barrel block (intermediary class_3708).
package net.minecraft;

public class class_3708 extends class_2248 {
}
