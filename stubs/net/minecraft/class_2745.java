// Stand-in for Minecraft's chest type (intermediary class_2745): single, left or right half.
package net.minecraft;

public enum class_2745 {
    field_12569,
    field_12574,
    field_12571
}
