/*
 * Holds per-player tier and symbol choices in two maps: those set on this client, saved as JSON in
 * the mod's config folder, and those received through sync, kept in memory only. Display lookups
 * try the local map before synced data, while the getLocal methods and persistence use local
 * entries alone. Stored labels are normalised through TierOption and TierSymbol, and every public
 * method locks the store instance.
 */
package dev.weldedor.clientsidetiers.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mojang.authlib.GameProfile;

import dev.weldedor.clientsidetiers.ClientSideTiers;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;

public final class ClientTierStore {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Type MAP_TYPE = new TypeToken<Map<UUID, PlayerTierEntry>>() {}.getType();

	private final Path configPath;
	/**
	 * Locally chosen entries keyed by player UUID; the only map that load and save read or write.
	 */
	private final Map<UUID, PlayerTierEntry> tiers = new HashMap<>();
	private final Map<UUID, PlayerTierEntry> syncedTiers = new HashMap<>();

	public ClientTierStore() {
		this.configPath = FabricLoader.getInstance().getConfigDir().resolve(ClientSideTiers.MOD_ID).resolve("tiers.json");
	}

	public synchronized void load() {
		// Clearing first makes a reload replace rather than merge, and leaves the store empty when
		// the file is absent.
		this.tiers.clear();
		if (!Files.exists(this.configPath)) {
			return;
		}

		try (Reader reader = Files.newBufferedReader(this.configPath)) {
			Map<UUID, PlayerTierEntry> loaded = GSON.fromJson(reader, MAP_TYPE);
			if (loaded != null) {
				// Each value is normalised, e.g. tier "ht2" becomes "HT2", an unknown tier becomes
				// "", symbol "nether pot" becomes "NETHER_POT", and a null entry becomes a blank
				// one.
				loaded.forEach((uuid, entry) -> this.tiers.put(uuid, sanitize(entry)));
			}
		} catch (Exception ignored) {
			// A read or parse failure discards anything already copied, so the store is never left
			// half-loaded.
			this.tiers.clear();
		}
	}

	/**
	 * Writes a .tmp sibling and then moves it over the file atomically. An IOException from the
	 * move falls through to a plain replacing move, and a failure there is ignored. A failed write
	 * leaves the file as it was.
	 */
	public synchronized void save() {
		// Becomes true only after the temp file is fully written, so the catch attempts the
		// fallback move only when the write itself succeeded.
		boolean written = false;
		try {
			Files.createDirectories(this.configPath.getParent());
			Path temp = this.configPath.resolveSibling(this.configPath.getFileName() + ".tmp");
			try (Writer writer = Files.newBufferedWriter(temp)) {
				GSON.toJson(this.tiers, MAP_TYPE, writer);
			}
			written = true;
			Files.move(temp, this.configPath, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		} catch (IOException writeOrMoveFailed) {
			if (!written) {
				return;
			}
			try {
				Path temp = this.configPath.resolveSibling(this.configPath.getFileName() + ".tmp");
				Files.move(temp, this.configPath, StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Also refreshes the stored name, cut to 32 characters; a newly created entry reaches disk
	 * only on a later save.
	 */
	public synchronized PlayerTierEntry getOrCreate(GameProfile profile) {
		PlayerTierEntry entry = this.tiers.computeIfAbsent(profile.id(), uuid -> new PlayerTierEntry());
		entry.lastKnownName = clean(profile.name(), 32);
		return sanitize(entry);
	}

	public synchronized TierOption getTier(UUID uuid) {
		PlayerTierEntry entry = visibleEntry(uuid);
		if (entry == null) {
			return TierOption.NONE;
		}
		return TierOption.fromLabel(entry.tier).orElse(TierOption.NONE);
	}

	public synchronized TierSymbol getSymbol(UUID uuid) {
		PlayerTierEntry entry = visibleEntry(uuid);
		if (entry == null) {
			return TierSymbol.NONE;
		}
		return TierSymbol.fromLabel(entry.symbol).orElse(TierSymbol.NONE);
	}

	public synchronized TierOption getLocalTier(UUID uuid) {
		// Ignores synced data, so publishOwnTier sends only what this client chose itself.
		PlayerTierEntry entry = this.tiers.get(uuid);
		if (entry == null) {
			return TierOption.NONE;
		}
		return TierOption.fromLabel(entry.tier).orElse(TierOption.NONE);
	}

	public synchronized TierSymbol getLocalSymbol(UUID uuid) {
		PlayerTierEntry entry = this.tiers.get(uuid);
		if (entry == null) {
			return TierSymbol.NONE;
		}
		return TierSymbol.fromLabel(entry.symbol).orElse(TierSymbol.NONE);
	}

	public synchronized void setTier(GameProfile profile, TierOption tier, TierSymbol symbol) {
		// Only a NONE tier with no symbol removes the entry; a NONE tier with a symbol keeps an
		// entry whose tier getTier reads as NONE.
		if (tier == TierOption.NONE && (symbol == null || symbol == TierSymbol.NONE)) {
			this.tiers.remove(profile.id());
		} else {
			PlayerTierEntry entry = getOrCreate(profile);
			entry.tier = tier.label();
			entry.symbol = symbol == null ? "" : symbol.name();
		}
		save();
	}

	public synchronized void applySynced(UUID playerId, String tierLabel, String symbolLabel) {
		TierOption tier = TierOption.fromLabel(tierLabel).orElse(TierOption.NONE);
		TierSymbol symbol = TierSymbol.fromLabel(symbolLabel).orElse(TierSymbol.NONE);
		// An unset or unknown tier drops the player's synced entry, while an unknown symbol just
		// becomes NONE.
		if (!tier.isSet()) {
			this.syncedTiers.remove(playerId);
			return;
		}

		PlayerTierEntry entry = new PlayerTierEntry();
		entry.tier = tier.label();
		entry.symbol = symbol.name();
		this.syncedTiers.put(playerId, entry);
	}

	public synchronized class_2561 prefix(UUID uuid, class_2561 original) {
		TierOption tier = getTier(uuid);
		return tier.isSet() ? tier.asPrefix(getSymbol(uuid), original) : original;
	}

	private PlayerTierEntry sanitize(PlayerTierEntry entry) {
		if (entry == null) {
			return new PlayerTierEntry();
		}
		entry.lastKnownName = clean(entry.lastKnownName, 32);
		entry.tier = TierOption.fromLabel(entry.tier).orElse(TierOption.NONE).label();
		entry.symbol = TierSymbol.fromLabel(entry.symbol).orElse(TierSymbol.NONE).name();
		return entry;
	}

	private PlayerTierEntry visibleEntry(UUID uuid) {
		PlayerTierEntry local = this.tiers.get(uuid);
		// A local entry wins even when its tier is empty, hiding any synced tier for that player.
		return local != null ? local : this.syncedTiers.get(uuid);
	}

	private static String clean(String value, int limit) {
		if (value == null) {
			return "";
		}
		// Line breaks become spaces before trimming, then the result is cut to the limit; e.g. "
		// Steve\n" gives "Steve" and null gives "".
		String cleaned = value.replace('\n', ' ').replace('\r', ' ').trim();
		return cleaned.length() <= limit ? cleaned : cleaned.substring(0, limit);
	}
}
