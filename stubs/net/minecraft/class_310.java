// Stand-in for Minecraft's client (intermediary class_310): also its own window and tick counter.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

public class class_310 {

    private static final class_310 INSTANCE = new class_310();

    public class_3222 field_1724;
    public class_1937 field_1687;
    public final class_327 field_1772 = new class_327();
    public int width = 854;
    public int height = 480;
    public class_437 screen;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    /**
     * The client doubles as its own window here, where Minecraft returns a separate window object,
     * and the scaled size is just the raw width and height.
     */
    public class_310 method_22683() {
        return this;
    }

    public int method_4486() {
        return width;
    }

    public int method_4502() {
        return height;
    }

    public void method_1507(class_437 screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, width, height);
        }
    }

    // Host side: one game tick of the single-player world, then the client's end of tick
    public void tick() {
        field_1687.tick();
        ClientTickEvents.END_CLIENT_TICK.fire(listener -> listener.onEndTick(this));
    }

    public void disconnect() {
        class_3244 handler = new class_3244(field_1724);
        ServerPlayConnectionEvents.DISCONNECT.fire(listener -> listener.onPlayDisconnect(handler, field_1687));
        ClientPlayConnectionEvents.DISCONNECT.fire(listener -> listener.onPlayDisconnect(handler, this));
    }
}
