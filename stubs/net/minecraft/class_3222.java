// Stand-in for Minecraft's player (intermediary class_3222): the server's and the client's player.
package net.minecraft;

import java.util.UUID;

public class class_3222 {

    private final UUID uuid = UUID.randomUUID();
    private final class_1937 world;
    /**
     * The position is fixed at construction here, whereas a Minecraft player's position changes as
     * it moves.
     */
    private final class_2338 pos;
    public class_1799 mainHand = new class_1799(class_1802.field_8162);
    public class_1799 offHand = new class_1799(class_1802.field_8162);

    public class_3222(class_1937 world, class_2338 pos) {
        this.world = world;
        this.pos = pos;
    }

    public class_1937 method_51469() {
        return world;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    public class_1799 method_6079() {
        return offHand;
    }

    public class_2338 method_24515() {
        return pos;
    }
}
