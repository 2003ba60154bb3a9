// Stand-in for Minecraft's chunk (intermediary class_2818): its block states and block entities by position.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_2818 {

    final Map<class_2338, class_2680> states = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();

    public Map<class_2338, class_2586> method_12214() {
        return blockEntities;
    }
}
