package dev.weldedor.clientsidetiers.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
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
    private static Path file;
    private final GameProfile bob = new GameProfile(UUID.randomUUID(), "Bob");

    @BeforeAll
    static void start() {
        FabricLoader.start(EnvType.CLIENT, game);
        file = game.resolve("config/clientsidetiers/tiers.json");
    }

    @Test
    void localTiersAreKeptAcrossRestarts() throws IOException {
        new ClientTierStore().setTier(bob, TierOption.HT2, TierSymbol.BOW);
        assertFalse(Files.exists(file.resolveSibling("tiers.json.tmp")));

        ClientTierStore restarted = new ClientTierStore();
        restarted.load();
        assertEquals(TierOption.HT2, restarted.getTier(bob.id()));
        assertEquals(TierSymbol.BOW, restarted.getSymbol(bob.id()));

        UUID odd = UUID.randomUUID();
        Files.writeString(file, "{\"" + odd + "\": {\"lastKnownName\": \" A\\nB \", \"tier\": \"lt3\", \"symbol\": \"Nether Pot\"},"
            + "\"" + bob.id() + "\": {\"tier\": \"S+\", \"symbol\": \"wand\"}}");
        restarted.load();
        assertEquals(TierOption.LT3, restarted.getLocalTier(odd));
        assertEquals(TierSymbol.NETHER_POT, restarted.getLocalSymbol(odd));
        assertEquals("A B", restarted.getOrCreate(new GameProfile(odd, " A\nB ")).lastKnownName);
        assertEquals(TierOption.NONE, restarted.getTier(bob.id()));
        restarted.save();
        assertTrue(Files.readString(file).contains("\"symbol\": \"NETHER_POT\""));

        Files.writeString(file, "{\"" + odd + "\": {\"tier\": \"HT1\"}, oops");
        restarted.load();
        assertEquals(TierOption.NONE, restarted.getTier(odd));
    }

    @Test
    void localEntryWinsOverSyncedOneAndUnsetSyncedTierDropsIt() {
        ClientTierStore store = new ClientTierStore();
        UUID carol = UUID.randomUUID();
        store.applySynced(carol, "lt1", "Axe");
        assertEquals(TierOption.LT1, store.getTier(carol));
        assertEquals(TierSymbol.AXE, store.getSymbol(carol));
        assertEquals(TierOption.NONE, store.getLocalTier(carol));

        store.setTier(new GameProfile(carol, "Carol"), TierOption.HT5, TierSymbol.NONE);
        assertEquals(TierOption.HT5, store.getTier(carol));
        assertEquals(TierSymbol.NONE, store.getSymbol(carol));

        store.applySynced(bob.id(), "HT1", "Mace");
        store.applySynced(bob.id(), "S+", "Mace");
        assertEquals(TierOption.NONE, store.getTier(bob.id()));
        store.applySynced(bob.id(), "HT1", "Mace");
        store.applySynced(bob.id(), "", "Mace");
        assertEquals(TierSymbol.NONE, store.getSymbol(bob.id()));
    }

    @Test
    void prefixIsGlyphColouredLabelGraySeparatorThenName() {
        class_5250 prefixed = TierOption.HT1.asPrefix(TierSymbol.SWORD, class_2561.method_43470("Alice"));
        assertEquals("\uE920 HT1 | Alice", prefixed.getString());
        assertEquals(0xE8BA3A, ((class_5250) prefixed.siblings.get(2)).style.color());
        assertEquals(0xAAAAAA, ((class_5250) prefixed.siblings.get(3)).style.color());
        assertEquals("LT4 | Bob", TierOption.LT4.asPrefix(TierSymbol.NONE, class_2561.method_43470("Bob")).getString());
        assertEquals("Bob", TierOption.NONE.asPrefix(TierSymbol.SWORD, class_2561.method_43470("Bob")).getString());
    }

    @Test
    void cyclingWrapsBothWaysAndLabelsMatchIgnoringCase() {
        assertEquals(TierOption.LT5, TierOption.NONE.previous());
        assertEquals(TierOption.NONE, TierOption.LT5.next());
        assertEquals(TierSymbol.SPEED, TierSymbol.NONE.previous());
        assertEquals(TierSymbol.NONE, TierSymbol.SPEED.next());
        assertEquals(Optional.of(TierOption.NONE), TierOption.fromLabel(" "));
        assertEquals(Optional.empty(), TierOption.fromLabel("HT6"));
        assertEquals(Optional.of(TierSymbol.OG_VANILLA), TierSymbol.fromLabel("og vanilla"));
        assertEquals(Optional.of(TierSymbol.OG_VANILLA), TierSymbol.fromLabel("OG_VANILLA"));
    }
}
