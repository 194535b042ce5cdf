/*
 * Tier choices from NONE through HT1 to LT5, each with a label and a display colour. They build
 * the name prefix and cycle in declaration order.
 */
package dev.weldedor.clientsidetiers.client;

import java.util.Arrays;
import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

public enum TierOption {
	NONE("", 0xFFFFFF),
	HT1("HT1", 0xE8BA3A), LT1("LT1", 0xD5B355),
	HT2("HT2", 0xC4D3E7), LT2("LT2", 0xA0A7B2),
	HT3("HT3", 0xF89F5A), LT3("LT3", 0xC67B42),
	HT4("HT4", 0x81749A), LT4("LT4", 0x655B79),
	HT5("HT5", 0x8F82A8), LT5("LT5", 0x655B79);

	private final String label;
	private final int color;

	TierOption(String label, int color) {
		this.label = label;
		this.color = color;
	}

	public String label() {
		return this.label;
	}

	public int color() {
		return this.color;
	}

	public boolean isSet() {
		return this != NONE;
	}

	/**
	 * Builds an optional symbol glyph and space, the colour-styled label, a " | " separator, then
	 * the name; a NONE tier returns just the name via method_27661.
	 */
	public class_5250 asPrefix(TierSymbol symbol, class_2561 name) {
		if (!isSet()) {
			return name.method_27661();
		}
		class_5250 prefix = class_2561.method_43473();
		if (symbol != null && symbol.isSet()) {
			prefix.method_10852(symbol.asText()).method_10852(class_2561.method_43470(" "));
		}
		return prefix
			.method_10852(class_2561.method_43470(this.label).method_27694(style -> style.method_36139(this.color)))
			.method_10852(class_2561.method_43470(" | ").method_27692(class_124.field_1080))
			.method_10852(name.method_27661());
	}

	public TierOption next() {
		TierOption[] values = values();
		// Wraps around: LT5.next() is NONE, and previous() from NONE uses floorMod(-1, 11) = 10 to
		// reach LT5.
		return values[(ordinal() + 1) % values.length];
	}

	public TierOption previous() {
		TierOption[] values = values();
		return values[Math.floorMod(ordinal() - 1, values.length)];
	}

	/**
	 * Blank or null maps to NONE and matching ignores case, so "lt3" gives LT3; an unknown label
	 * gives an empty Optional.
	 */
	public static Optional<TierOption> fromLabel(String label) {
		if (label == null || label.isBlank()) {
			return Optional.of(NONE);
		}
		return Arrays.stream(values()).filter(tier -> tier.label.equalsIgnoreCase(label)).findFirst();
	}
}
