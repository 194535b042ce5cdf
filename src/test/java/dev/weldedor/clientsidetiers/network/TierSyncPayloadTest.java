/*
 * Checks the payload codec's wire format: a UUID, then the tier trimmed with inner newlines turned
 * into spaces and cut to 16 characters, then the symbol cut to 32. It also checks that decoding
 * refuses a tier longer than 16.
 */
package dev.weldedor.clientsidetiers.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.UUID;

import net.minecraft.class_9129;

import org.junit.jupiter.api.Test;

class TierSyncPayloadTest {
    private final UUID id = UUID.randomUUID();

    @Test
    void writesIdTierSymbolCleanedAndCut() {
        class_9129 buffer = new class_9129();
        TierSyncPayload.CODEC.encode(buffer, new TierSyncPayload(id, " HT1\nextra-long-tier ", "S".repeat(40)));

        class_9129 fields = new class_9129(buffer.toByteArray());
        assertEquals(id, fields.method_10790());
        // " HT1\nextra-long-tier " trims to 19 characters and the newline becomes a space; cutting
        // to 16 gives "HT1 extra-long-t".
        assertEquals("HT1 extra-long-t", fields.method_10800(16));
        assertEquals("S".repeat(32), fields.method_10800(32));

        TierSyncPayload read = TierSyncPayload.CODEC.decode(new class_9129(buffer.toByteArray()));
        assertEquals(new TierSyncPayload(id, "HT1 extra-long-t", "S".repeat(32)), read);
    }

    @Test
    void anOverlongTierIsRefusedOnRead() {
        class_9129 overlong = new class_9129();
        overlong.method_10797(id);
        // 17 characters fits the limit of 32 passed here but not the codec's limit of 16 for the
        // tier.
        overlong.method_10788("T".repeat(17), 32);
        overlong.method_10788("", 32);
        assertThrows(IllegalStateException.class, () -> TierSyncPayload.CODEC.decode(new class_9129(overlong.toByteArray())));
    }
}
