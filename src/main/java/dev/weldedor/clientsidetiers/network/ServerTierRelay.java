/*
 * Relays tier claims between players on the server. A received payload is rebuilt with the
 * sender's real UUID and trimmed fields, stored in or removed from TIERS, then forwarded to every
 * other player who can receive it. A joining player is sent every stored entry. Both handlers pass
 * their work to server.execute, so TIERS is only changed inside those tasks.
 */
package dev.weldedor.clientsidetiers.network;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class ServerTierRelay {
    private static final Map<UUID, TierSyncPayload> TIERS = new HashMap<>();
    private static boolean initialized;

    private ServerTierRelay() {
    }

    public static void init() {
        // The flag makes repeated init calls register the handlers only once.
        if (initialized) {
            return;
        }
        initialized = true;

        ServerPlayNetworking.registerGlobalReceiver(TierSyncPayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                // The UUID inside the payload is discarded, so a client can only set its own tier.
                TierSyncPayload trusted = sanitize(context.player().method_5667(), payload);
                if (trusted.tier().isBlank()) {
                    TIERS.remove(trusted.playerId());
                } else {
                    TIERS.put(trusted.playerId(), trusted);
                }
                // Removals are broadcast too, so other clients drop the old tier.
                broadcast(trusted, context.player(), context.server());
            });
        });

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            server.execute(() -> {
                class_3222 player = handler.field_14140;
                if (!ServerPlayNetworking.canSend(player, TierSyncPayload.ID)) {
                    return;
                }
                TIERS.values().forEach(payload -> ServerPlayNetworking.send(player, payload));
            });
        });
    }

    private static TierSyncPayload sanitize(UUID realPlayerId, TierSyncPayload payload) {
        String tier = clean(payload.tier(), 16);
        String symbol = clean(payload.symbol(), 32);
        // A blank tier also clears the symbol, so a removal never carries a leftover symbol.
        if (tier.isBlank()) {
            symbol = "";
        }
        return new TierSyncPayload(realPlayerId, tier, symbol);
    }

    private static void broadcast(TierSyncPayload payload, class_3222 sender, MinecraftServer server) {
        server.method_3760().method_14571().forEach(player -> {
            if (!player.method_5667().equals(sender.method_5667()) && ServerPlayNetworking.canSend(player, TierSyncPayload.ID)) {
                ServerPlayNetworking.send(player, payload);
            }
        });
    }

    private static String clean(String value, int limit) {
        if (value == null) {
            return "";
        }
        String cleaned = value.replace('\n', ' ').replace('\r', ' ').trim();
        // For example, "  Gold\n" becomes "Gold", and a 20-character tier keeps its first 16
        // characters.
        return cleaned.length() <= limit ? cleaned : cleaned.substring(0, limit);
    }
}
