/*
 * Symbol choices shown before a tier label, each holding a display label, a glyph string and a
 * colour. They are stored and sent by enum name, but fromLabel also accepts the display label, and
 * next and previous cycle through all 21 constants.
 */
package dev.weldedor.clientsidetiers.client;

import java.util.Arrays;
import java.util.Optional;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public enum TierSymbol {
	NONE("", "", 0xFFFFFF),
	SWORD("Sword", "\uE920", 0xFFFFFF),
	CRYSTAL("Crystal", "\uE921", 0xFFFFFF),
	NETHER_POT("Nether Pot", "\uE922", 0xFFFFFF),
	AXE("Axe", "\uE923", 0xFFFFFF),
	MACE("Mace", "\uE924", 0xFFFFFF),
	BOW("Bow", "\uE925", 0xFFFFFF),
	BED("Bed", "\uE926", 0xFFFFFF),
	TRIDENT("Trident", "\uE927", 0xFFFFFF),
	ELYTRA("Elytra", "\uE928", 0xFFFFFF),
	SMP("SMP", "\uE929", 0xFFFFFF),
	UHC("UHC", "\uE92A", 0xFFFFFF),
	VANILLA("Vanilla", "\uE92B", 0xFFFFFF),
	POT("Pot", "\uE92C", 0xFFFFFF),
	CREEPER("Creeper", "\uE92D", 0xFFFFFF),
	DEBUFF("Debuff", "\uE92E", 0xFFFFFF),
	DIAMOND_SMP("Diamond SMP", "\uE92F", 0xFFFFFF),
	MANHUNT("Manhunt", "\uE930", 0xFFFFFF),
	MINECART("Minecart", "\uE931", 0xFFFFFF),
	OG_VANILLA("OG Vanilla", "\uE932", 0xFFFFFF),
	SPEED("Speed", "\uE933", 0xFFFFFF);

	private final String label;
	/**
	 * Text shown for the symbol; for NONE it is empty.
	 */
	private final String glyph;
	private final int color;

	TierSymbol(String label, String glyph, int color) {
		this.label = label;
		this.glyph = glyph;
		this.color = color;
	}

	public String label() {
		return this.label;
	}

	public boolean isSet() {
		return this != NONE;
	}

	/**
	 * Styled text of the glyph alone; the display label is not part of it.
	 */
	public class_5250 asText() {
		return class_2561.method_43470(this.glyph).method_27694(style -> style.method_36139(this.color));
	}

	public TierSymbol next() {
		TierSymbol[] values = values();
		// With 21 constants, SPEED.next() wraps to NONE and NONE.previous() wraps to SPEED.
		return values[(ordinal() + 1) % values.length];
	}

	public TierSymbol previous() {
		TierSymbol[] values = values();
		return values[Math.floorMod(ordinal() - 1, values.length)];
	}

	public static Optional<TierSymbol> fromLabel(String label) {
		if (label == null || label.isBlank()) {
			return Optional.of(NONE);
		}
		// Either the enum name or the display label matches, ignoring case, so "OG_VANILLA" and
		// "og vanilla" both give OG_VANILLA; anything else gives an empty Optional.
		return Arrays.stream(values())
			.filter(symbol -> symbol.name().equalsIgnoreCase(label) || symbol.label.equalsIgnoreCase(label))
			.findFirst();
	}
}
