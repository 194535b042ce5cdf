package dev.weldedor.clientsidetiers.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.weldedor.clientsidetiers.Loopback;

import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerTierRelayTest {
    @TempDir
    Path game;

    @Test
    void relaysEachSendersOwnCleanedTierToOthersWithTheModAndSyncsJoiners() throws Exception {
        FabricLoader.start(EnvType.SERVER, game);
        MinecraftServer server = new MinecraftServer(0);
        Loopback ann = new Loopback("Ann", server.port(), Loopback.CHANNEL);
        Loopback ben = new Loopback("Ben", server.port(), Loopback.CHANNEL);
        Loopback vanilla = new Loopback("Cid", server.port());
        Loopback.await(() -> server.method_3760().method_14571().size() == 3);

        // Ann names Ben's id, but Ben receives the payload under Ann's id, with the tier trimmed
        // and the newline gone.
        ann.send(new TierSyncPayload(ben.id, " ht1\n ", "Sword"));
        assertEquals(new TierSyncPayload(ann.id, "ht1", "Sword"), ben.next());
        ann.send(new TierSyncPayload(ann.id, " ", "Sword"));
        // A blank tier is relayed as an empty tier and an empty symbol, so the symbol is dropped
        // too.
        assertEquals(new TierSyncPayload(ann.id, "", ""), ben.next());
        ben.send(new TierSyncPayload(ben.id, "LT2", ""));
        // Anything echoed back to Ann would arrive before Ben's LT2 and fail this check.
        assertEquals(new TierSyncPayload(ben.id, "LT2", ""), ann.next(), "nothing of Ann's own came back to her first");
        // Cid announced no channel, so nothing reaches him within the one-second timeout.
        assertNull(vanilla.next());

        Loopback dee = new Loopback("Dee", server.port(), Loopback.CHANNEL);
        // The new joiner receives only Ben's stored tier, because Ann's blank tier cleared hers.
        assertEquals(new TierSyncPayload(ben.id, "LT2", ""), dee.next());
        assertNull(dee.next(), "Ann's blank tier removed her entry");
    }
}
