// Stand-in for Minecraft 1.21.11's gizmos (intermediary class_12180): keeps each box emitted for the host to read.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_12180 {

    public static final List<class_12178> EMITTED = new ArrayList<>();

    private class_12180() {
    }

    public static class_12178 method_75541(class_238 box, class_12179 style) {
        class_12178 gizmo = new class_12178(box, style);
        EMITTED.add(gizmo);
        return gizmo;
    }
}
