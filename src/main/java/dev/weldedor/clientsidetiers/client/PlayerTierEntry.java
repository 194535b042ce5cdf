/*
 * Per-player record that Gson maps to JSON; every field defaults to empty.
 */
package dev.weldedor.clientsidetiers.client;

public final class PlayerTierEntry {
	public String lastKnownName = "";
	public String tier = "";
	public String symbol = "";
}
