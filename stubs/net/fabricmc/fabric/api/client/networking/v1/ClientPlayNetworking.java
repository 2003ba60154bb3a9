// Stand-in for Fabric API's client networking, over the one in-process connection of single player.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {

    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> type,
                                                                    PlayPayloadHandler<T> handler) {
        // Overwrites an existing handler; Fabric keeps the first and returns false.
        RECEIVERS.put(type, handler);
    }

    public static void send(class_8710 payload) {
        // Handled by the server at once, on this thread, with no connection.
        ServerPlayNetworking.receive(class_310.method_1551().field_1724, PayloadTypeRegistry.playC2S().carry(payload));
    }

    // Host side: a payload from the server arrives on the client
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
        if (handler != null) {
            handler.receive(payload, new Context(class_310.method_1551()));
        }
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_310 client) {
    }
}
