// Stand-in for Fabric API's ServerPlayNetworking: receivers by payload
// id; a player can be sent what its client registered a receiver for.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    public static final Map<String, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id().toString(), handler) == null;
    }

    public static boolean canSend(class_3222 player, class_8710.class_9154<?> type) {
        return player.networkHandler.channels.contains(type.id().toString());
    }

    public static void send(class_3222 player, class_8710 payload) {
        player.networkHandler.sendPayload(PayloadTypeRegistry.playS2C(), payload);
    }

    /** Hands a payload that arrived from a client to the receiver of its id, if there is one. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void receive(String id, byte[] bytes, Context context) {
        PlayPayloadHandler handler = RECEIVERS.get(id);
        if (handler != null) {
            handler.receive(PayloadTypeRegistry.playC2S().decode(id, bytes), context);
        }
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(MinecraftServer server, class_3222 player) {
    }
}
