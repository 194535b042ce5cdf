package dev.weldedor.clientsidetiers.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.weldedor.clientsidetiers.Loopback;
import dev.weldedor.clientsidetiers.network.TierSyncPayload;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VanillaServerTest {
    @TempDir
    Path game;

    @Test
    void publishRetriesEachTickAndGivesUpAfter100SendingNothing() throws Exception {
        FabricLoader.start(EnvType.CLIENT, game);
        MinecraftServer server = new MinecraftServer(0);
        class_310 client = new class_310("Alice");
        client.connect(server.port());
        Loopback.await(() -> client.method_1562() != null);
        List<TierSyncPayload> sent = new ArrayList<>();
        // Registered only after the client is connected, so it would catch any late send, but the
        // join itself saw no receiver.
        ServerPlayNetworking.registerGlobalReceiver(TierSyncPayload.ID, (payload, context) -> sent.add(payload));

        Field pending = ClientSideTiersClient.class.getDeclaredField("pendingPublishTicks");
        pending.setAccessible(true);
        Thread.sleep(2000);
        int left = pending.getInt(null);
        // After 2 s the counter must lie strictly between 30 and 90; after a further 4.5 s it must
        // have reached 0 with nothing sent.
        assertTrue(left > 30 && left < 90, left + " ticks left");
        Thread.sleep(4500);
        assertEquals(0, pending.getInt(null));
        assertEquals(List.of(), sent);
    }
}
