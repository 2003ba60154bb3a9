// Stand-in for Minecraft's block (intermediary class_2248).
package net.minecraft;

public class class_2248 {
}
