// Stand-in for Minecraft's block state property (intermediary class_2769): reads its value off a state.
package net.minecraft;

import java.util.function.Function;

public record class_2769<T>(Function<class_2680, T> value) {
}
