// Stand-in for Fabric API's ClientPlayNetworking: receivers by payload
// id; the client can send on what the server registered a receiver for.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    public static final Map<String, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id().toString(), handler) == null;
    }

    public static boolean canSend(class_8710.class_9154<?> type) {
        class_634 handler = class_310.method_1551().method_1562();
        return handler != null && handler.channels.contains(type.id().toString());
    }

    public static void send(class_8710 payload) {
        class_310.method_1551().method_1562().sendPayload(PayloadTypeRegistry.playC2S(), payload);
    }

    /** Hands a payload that arrived from the server to the receiver of its id, if there is one. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void receive(String id, byte[] bytes, Context context) {
        PlayPayloadHandler handler = RECEIVERS.get(id);
        if (handler != null) {
            handler.receive(PayloadTypeRegistry.playS2C().decode(id, bytes), context);
        }
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_310 client) {
    }
}
