// Stand-in for Fabric API's server connection events.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1937;
import net.minecraft.class_3244;

public final class ServerPlayConnectionEvents {

    public static final Event<Disconnect> DISCONNECT = new Event<>();

    private ServerPlayConnectionEvents() {
    }

    public interface Disconnect {
        /**
         * Given a class_1937 where Fabric passes the MinecraftServer.
         */
        void onPlayDisconnect(class_3244 handler, class_1937 server);
    }
}
