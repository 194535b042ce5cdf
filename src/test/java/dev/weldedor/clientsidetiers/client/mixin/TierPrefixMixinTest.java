package dev.weldedor.clientsidetiers.client.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import dev.weldedor.clientsidetiers.Loopback;
import dev.weldedor.clientsidetiers.client.ClientSideTiersClient;
import dev.weldedor.clientsidetiers.client.TierOption;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_355;
import net.minecraft.class_640;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TierPrefixMixinTest {
    @TempDir
    static Path game;
    private static final GameProfile ALICE = new GameProfile(UUID.randomUUID(), "Alice");
    private static final GameProfile BOB = new GameProfile(UUID.randomUUID(), "Bob");

    @BeforeAll
    static void start() throws IOException {
        Path tiers = Files.createDirectories(game.resolve("config/clientsidetiers")).resolve("tiers.json");
        Files.writeString(tiers, "{\"" + ALICE.id() + "\": {\"tier\": \"HT3\", \"symbol\": \"BOW\"}}");
        FabricLoader.start(EnvType.CLIENT, game);
    }

    @Test
    void clientStartLoadsThisGameFoldersTiersWithoutTheRelay() {
        assertEquals(TierOption.HT3, ClientSideTiersClient.TIERS.getTier(ALICE.id()));
        assertTrue(ClientPlayNetworking.RECEIVERS.containsKey(Loopback.CHANNEL));
        assertTrue(ServerPlayNetworking.RECEIVERS.isEmpty());
    }

    @Test
    void playerNamesArePrefixedInClientWorldOnly() {
        assertEquals("\uE925 HT3 | Alice", new class_1657(new class_1937(true), ALICE).method_5477().getString());
        assertEquals("Bob", new class_1657(new class_1937(true), BOB).method_5477().getString());
        assertEquals("Alice", new class_1657(new class_1937(false), ALICE).method_5477().getString());
    }

    @Test
    void tabListNamesArePrefixedByProfileId() {
        assertEquals("\uE925 HT3 | Alice", new class_355().method_1918(new class_640(ALICE)).getString());
        assertEquals("Bob", new class_355().method_1918(new class_640(BOB)).getString());
    }
}
