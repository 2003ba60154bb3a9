// Stand-in for a container's block entity (intermediary class_2621), host side: a block entity that is an inventory.
package net.minecraft;

import java.util.List;

public class class_2621 extends class_2586 implements class_1263 {

    private final List<class_1799> stacks;

    public class_2621(class_2338 pos, class_1799... stacks) {
        super(pos);
        this.stacks = List.of(stacks);
    }

    @Override
    public int method_5439() {
        return stacks.size();
    }

    @Override
    public class_1799 method_5438(int slot) {
        return stacks.get(slot);
    }
}
