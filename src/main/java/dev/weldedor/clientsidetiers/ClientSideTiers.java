/*
 * Mod entry point run in every environment: it registers the network payloads first, then starts
 * the server tier relay only when running as a dedicated server.
 */
package dev.weldedor.clientsidetiers;

import dev.weldedor.clientsidetiers.network.ClientSideTiersNetworking;
import dev.weldedor.clientsidetiers.network.ServerTierRelay;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public final class ClientSideTiers implements ModInitializer {
	public static final String MOD_ID = "clientsidetiers";

	@Override
	public void onInitialize() {
		ClientSideTiersNetworking.registerPayloads();
		if (FabricLoader.getInstance().getEnvironmentType() == EnvType.SERVER) {
			ServerTierRelay.init();
		}
	}
}
