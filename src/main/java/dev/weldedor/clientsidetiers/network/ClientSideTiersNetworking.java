/*
 * Registers the tier sync payload in both directions so clients can send tiers and the server can
 * relay them; this must run before any send.
 */
package dev.weldedor.clientsidetiers.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

public final class ClientSideTiersNetworking {
    private ClientSideTiersNetworking() {
    }

    public static void registerPayloads() {
        PayloadTypeRegistry.playC2S().register(TierSyncPayload.ID, TierSyncPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(TierSyncPayload.ID, TierSyncPayload.CODEC);
    }
}
