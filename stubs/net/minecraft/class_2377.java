// Stand-in for Minecraft's hopper block (intermediary class_2377).
package net.minecraft;

public class class_2377 extends class_2248 {
}
