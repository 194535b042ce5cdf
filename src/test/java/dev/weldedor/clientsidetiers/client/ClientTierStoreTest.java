/*
 * Tests the client tier store against a temporary game folder. It covers local entries saved
 * through a temporary file and read back by a fresh store, and the cleanup of hand-edited values.
 * It also covers local entries taking precedence over synced ones, and the prefix text built from
 * a tier and a symbol. The loader starts once for the whole class, so every store resolves the
 * same config folder.
 */
package dev.weldedor.clientsidetiers.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientTierStoreTest {
    @TempDir
    static Path game;
    private final GameProfile bob = new GameProfile(UUID.randomUUID(), "Bob");

    @BeforeAll
    static void start() {
        FabricLoader.start(EnvType.CLIENT, game);
    }

    @Test
    void localTiersAreKeptAcrossRestartsSanitizedAndLostOnlyToAnUnreadableFile() throws IOException {
        Path file = game.resolve("config/clientsidetiers/tiers.json");
        new ClientTierStore().setTier(bob, TierOption.HT2, TierSymbol.BOW);
        // The save writes through tiers.json.tmp, which must be gone once the save finishes.
        assertFalse(Files.exists(file.resolveSibling("tiers.json.tmp")));
        ClientTierStore restarted = new ClientTierStore();
        restarted.load();
        assertEquals(TierOption.HT2, restarted.getTier(bob.id()));
        assertEquals(TierSymbol.BOW, restarted.getSymbol(bob.id()));
        // Pointing the temporary file at /dev/full makes the next save fail with a write error, so
        // the test can check that the old file survives.
        Path full = Files.createSymbolicLink(file.resolveSibling("tiers.json.tmp"), Path.of("/dev/full"));
        restarted.setTier(bob, TierOption.LT1, TierSymbol.NONE);
        restarted.load();
        assertEquals(TierOption.HT2, restarted.getTier(bob.id()), "a failed write keeps the file");
        Files.delete(full);

        UUID odd = UUID.randomUUID();
        // A lowercase tier and a symbol written with a space and mixed case are accepted; the
        // unknown tier S+ is not.
        Files.writeString(file, "{\"" + odd + "\": {\"tier\": \"lt3\", \"symbol\": \"Nether Pot\"}, \"" + bob.id() + "\": {\"tier\": \"S+\", \"symbol\": \"?\"}}");
        restarted.load();
        assertEquals(TierOption.LT3, restarted.getLocalTier(odd));
        assertEquals(TierSymbol.NETHER_POT, restarted.getLocalSymbol(odd));
        // Bob's unknown tier reads as NONE rather than keeping the earlier HT2.
        assertEquals(TierOption.NONE, restarted.getTier(bob.id()));

        // Invalid JSON follows a valid entry, and the whole file is dropped, even the entry that
        // parsed.
        Files.writeString(file, "{\"" + odd + "\": {\"tier\": \"HT1\"}, oops");
        restarted.load();
        assertEquals(TierOption.NONE, restarted.getTier(odd));
    }

    @Test
    void localEntryWinsOverSyncedOneAndUnsetOrUnknownSyncedTierDropsIt() {
        ClientTierStore store = new ClientTierStore();
        UUID carol = UUID.randomUUID();
        store.applySynced(carol, "lt1", "Axe");
        store.setTier(new GameProfile(carol, "Carol"), TierOption.HT5, TierSymbol.NONE);
        // Carol's local HT5 with NONE hides the synced Axe.
        assertEquals(TierSymbol.NONE, store.getSymbol(carol));

        store.applySynced(bob.id(), "HT1", "Mace");
        // An unknown synced tier removes bob's earlier synced entry rather than being ignored.
        store.applySynced(bob.id(), "S+", "Mace");
        assertEquals(TierSymbol.NONE, store.getSymbol(bob.id()));
        store.applySynced(bob.id(), "HT1", "Mace");
        // An empty synced tier removes the entry too.
        store.applySynced(bob.id(), "", "Mace");
        assertEquals(TierSymbol.NONE, store.getSymbol(bob.id()));
    }

    @Test
    void prefixIsGlyphColouredLabelGraySeparatorThenName() {
        class_5250 prefixed = TierOption.HT1.asPrefix(TierSymbol.SWORD, class_2561.method_43470("Alice"));
        assertEquals("\uE920 HT1 | Alice", prefixed.getString());
        // Sibling 2 holds the label in HT1's colour, and sibling 3 holds the separator in gray.
        assertEquals(0xE8BA3A, ((class_5250) prefixed.siblings.get(2)).style.color());
        assertEquals(0xAAAAAA, ((class_5250) prefixed.siblings.get(3)).style.color());
        // NONE adds no prefix at all, whatever the symbol.
        assertEquals("Bob", TierOption.NONE.asPrefix(TierSymbol.SWORD, class_2561.method_43470("Bob")).getString());
    }
}
