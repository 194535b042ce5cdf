/*
 * Client entry point that loads the local tier store, applies tier updates received from the
 * server, and announces the local player's own tier after joining. If that send is not yet
 * possible at join time, a tick counter retries once per client tick until a send succeeds or the
 * counter runs out.
 */
package dev.weldedor.clientsidetiers.client;

import dev.weldedor.clientsidetiers.network.TierSyncPayload;

import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;

public final class ClientSideTiersClient implements ClientModInitializer {
	public static final String MOD_ID = "clientsidetiers";
	/**
	 * Shared by the receiver and publishOwnTier; it is null until onInitializeClient runs, which
	 * is why both check it.
	 */
	public static ClientTierStore TIERS;
	private static int pendingPublishTicks;

	@Override
	public void onInitializeClient() {
		TIERS = new ClientTierStore();
		TIERS.load();

		ClientPlayNetworking.registerGlobalReceiver(TierSyncPayload.ID, (payload, context) -> {
			// Hands the update to the client thread before touching the store.
			context.client().execute(() -> {
				if (TIERS != null) {
					TIERS.applySynced(payload.playerId(), payload.tier(), payload.symbol());
				}
			});
		});

		ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
			pendingPublishTicks = publishOwnTier() ? 0 : 100; // Try again for up to 5 seconds after joining.
		});
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// Counts down from 100, so at most 100 retries follow a failed join-time send.
			if (pendingPublishTicks > 0) {
				pendingPublishTicks--;
				if (publishOwnTier()) {
					pendingPublishTicks = 0;
				}
			}
		});
	}

	public static boolean publishOwnTier() {
		class_310 client = class_310.method_1551();
		if (client.field_1724 == null || TIERS == null || !ClientPlayNetworking.canSend(TierSyncPayload.ID)) {
			return false;
		}

		UUID playerId = client.field_1724.method_5667();
		TierOption tier = TIERS.getLocalTier(playerId);
		// A symbol saved without a tier is sent as NONE, matching the receiver side, which drops
		// entries whose tier is unset.
		TierSymbol symbol = tier.isSet() ? TIERS.getLocalSymbol(playerId) : TierSymbol.NONE;
		ClientPlayNetworking.send(new TierSyncPayload(playerId, tier.label(), symbol.name()));
		return true;
	}
}
