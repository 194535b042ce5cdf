/*
 * Carries one player's tier and symbol, keyed by UUID, with a codec built from write and read.
 * Write cleans each field to the same limit it gives the buffer. Read must take the fields in the
 * order write puts them.
 */
package dev.weldedor.clientsidetiers.network;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record TierSyncPayload(UUID playerId, String tier, String symbol) implements class_8710 {
    public static final class_8710.class_9154<TierSyncPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("clientsidetiers", "tier_sync"));
    public static final class_9139<class_9129, TierSyncPayload> CODEC = class_8710.method_56484(TierSyncPayload::write, TierSyncPayload::read);

    private static void write(TierSyncPayload payload, class_9129 buffer) {
        buffer.method_10797(payload.playerId);
        // Cleaning first cuts an over-long or multi-line value to 16 or 32 characters before the
        // buffer sees it.
        buffer.method_10788(clean(payload.tier, 16), 16);
        buffer.method_10788(clean(payload.symbol, 32), 32);
    }

    private static TierSyncPayload read(class_9129 buffer) {
        return new TierSyncPayload(buffer.method_10790(), buffer.method_10800(16), buffer.method_10800(32));
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    private static String clean(String value, int limit) {
        if (value == null) {
            return "";
        }
        String cleaned = value.replace('\n', ' ').replace('\r', ' ').trim();
        return cleaned.length() <= limit ? cleaned : cleaned.substring(0, limit);
    }
}
