/*
 * Gives Mod Menu a factory that opens ClientSideTiersScreen as this mod's configuration screen.
 */
package dev.weldedor.clientsidetiers.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.weldedor.clientsidetiers.client.gui.ClientSideTiersScreen;

public final class ClientSideTiersModMenu implements ModMenuApi {
	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		return ClientSideTiersScreen::new;
	}
}
