package dev.weldedor.clientsidetiers.client;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.weldedor.clientsidetiers.Loopback;
import dev.weldedor.clientsidetiers.network.TierSyncPayload;

import host.Connection;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** Alice's client, with the mod, on a server that can receive the channel, beside two players without the mod. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ClientGameTest {
    private static final UUID ALICE = Connection.offlineId("Alice");
    /**
     * Filled by RECEIVER on the server side; a poll that times out returns null, which the editor
     * test uses to show that a save published nothing.
     */
    private static final BlockingQueue<TierSyncPayload> PUBLISHED = new LinkedBlockingQueue<>();
    private static final ServerPlayNetworking.PlayPayloadHandler<TierSyncPayload> RECEIVER = (payload, context) -> PUBLISHED.add(payload);
    private static final List<Loopback> OTHERS = new ArrayList<>();
    @TempDir
    static Path game;
    private static MinecraftServer server;
    private static class_310 client;
    private static String editorBeforeJoin;
    private static TierSyncPayload publishedOnJoin;

    @BeforeAll
    static void join() throws Exception {
        Files.createDirectories(game.resolve("config/clientsidetiers"));
        // Seeds a local entry for Alice before the loader starts, so the client begins with HT3
        // and BOW for her.
        Files.writeString(game.resolve("config/clientsidetiers/tiers.json"), "{\"" + ALICE + "\": {\"tier\": \"HT3\", \"symbol\": \"BOW\"}}");
        FabricLoader.start(EnvType.CLIENT, game);
        // Registered before the client connects, so the payload published on join lands in
        // PUBLISHED.
        ServerPlayNetworking.registerGlobalReceiver(TierSyncPayload.ID, RECEIVER);
        server = new MinecraftServer(0);
        client = new class_310("Alice");
        // Captures the editor as it looks before the client joins any server, then closes it; the
        // third test checks that it lists no players.
        editorBeforeJoin = client.command("menu") + client.command("esc");
        OTHERS.add(new Loopback("bob", server.port()));
        OTHERS.add(new Loopback("Carol", server.port()));
        client.connect(server.port());
        // Waits up to five seconds for the tier Alice's client publishes on joining; this is null
        // if none came.
        publishedOnJoin = PUBLISHED.poll(5, SECONDS);
        // Setup ends only once the client's tab list shows Alice, bob and Carol.
        Loopback.await(() -> listed() == 3);
    }

    private static long listed() {
        // Counts the lines of the tab command's output that start with "tab ", one per listed
        // player.
        return client.command("tab").lines().filter(line -> line.startsWith("tab ")).count();
    }

    private static class_3222 alice() {
        // Finds the server's player object for Alice by id, and throws if she is not online.
        return server.method_3760().method_14571().stream().filter(player -> player.method_5667().equals(ALICE)).findFirst().orElseThrow();
    }

    @Test
    @Order(1)
    void startLoadsThisGameFoldersTiersWithoutRelayAndPrefixesNamesInTheClientWorldOnly() {
        // The receiver is stored under the same channel string that Loopback uses, which ties the
        // payload id to that name.
        assertSame(RECEIVER, ServerPlayNetworking.RECEIVERS.get(Loopback.CHANNEL));
        String names = client.command("names");
        String tab = client.command("tab");
        assertTrue(names.contains("name \"\uE925 HT3 | Alice\"") && names.contains("name \"bob\""), names);
        assertTrue(tab.contains("tab \"\uE925 HT3 | Alice\"") && tab.contains("tab \"Carol\""), tab);
        // On the server her name stays plain, so the prefix exists only in the client's view.
        assertEquals("Alice", alice().method_5477().getString());
    }

    @Test
    @Order(2)
    void publishesOwnTierOnJoinAndAppliesSyncedTiersBehindLocalOnes() throws Exception {
        assertEquals(new TierSyncPayload(ALICE, "HT3", "BOW"), publishedOnJoin);
        UUID dan = UUID.randomUUID();
        // Both are sent to Alice's client as if synced: LT1 for Alice herself, and LT3 with "Axe"
        // for a player who is not online.
        ServerPlayNetworking.send(alice(), new TierSyncPayload(ALICE, "LT1", ""));
        ServerPlayNetworking.send(alice(), new TierSyncPayload(dan, "LT3", "Axe"));
        // The symbol text "Axe" resolves to AXE, so synced symbol names are matched regardless of
        // case.
        Loopback.await(() -> ClientSideTiersClient.TIERS.getSymbol(dan) == TierSymbol.AXE);
        // Alice keeps her local HT3 despite the synced LT1, because a local entry takes
        // precedence.
        assertEquals(TierOption.HT3, ClientSideTiersClient.TIERS.getTier(ALICE));
    }

    @Test
    @Order(3)
    void editorListsSearchesSelectsCyclesStoresScrollsAndCloses() throws Exception {
        assertTrue(editorBeforeJoin.contains("\"No online players found\"") && editorBeforeJoin.contains("\"Tier >\" inactive"), editorBeforeJoin);

        String shown = client.command("menu");
        // Rows start at y 97 and are 40 px apart.
        assertTrue(shown.contains("text 249,97 \"Alice\"") && shown.contains("text 249,137 \"bob\"") && shown.contains("text 249,177 \"Carol\""), shown);
        // The search ignores case, and the matching row moves up to the first row's place.
        shown = client.command("type cAR");
        assertTrue(shown.contains("text 249,97 \"Carol\"") && !shown.contains("\"bob\""), shown);
        // An empty type clears the search, so all rows show again.
        client.command("type");

        client.command("click 300 140"); // bob's row
        client.command("click 278 440"); // Tier >
        // y 127 lies between Alice's row at 97 and bob's at 137, so the click changes nothing and
        // bob stays selected at HT1.
        assertTrue(client.command("click 300 127").contains("text 307,385 \"HT1 | bob\""), "the gap between rows selects nothing");
        client.command("click 212 440"); // < Tier
        // Two steps back from HT1 reach LT5, so stepping back wraps around the tier list.
        assertTrue(client.command("click 212 440").contains("\"LT5 | bob\""));
        assertTrue(client.command("click 278 440").contains("\"Save None\""));
        client.command("click 278 440");
        assertTrue(client.command("click 346 440").contains("\"\uE933 HT1 | bob\"")); // < Icon
        client.command("click 416 440"); // Icon >
        client.command("click 416 440");
        client.command("click 488 440"); // Save
        String stored = Files.readString(game.resolve("config/clientsidetiers/tiers.json"));
        // The file is matched literally, so this depends on its indentation and line breaks.
        assertTrue(stored.contains("\"tier\": \"HT1\",\n    \"symbol\": \"SWORD\""), stored);
        // Saving another player's tier publishes nothing; only Alice's own entry is sent, as the
        // Clear below shows.
        assertNull(PUBLISHED.poll(1, SECONDS));

        client.command("click 300 100"); // Alice's row
        client.command("click 586 440"); // Clear
        // Clearing Alice publishes her id with an empty tier and symbol NONE, and removes her from
        // the file.
        assertEquals(new TierSyncPayload(ALICE, "", "NONE"), PUBLISHED.poll(5, SECONDS));
        assertFalse(Files.readString(game.resolve("config/clientsidetiers/tiers.json")).contains(ALICE.toString()));

        for (int i = 0; i < 7; i++) {
            // Seven more players make ten rows, more than the list shows at once, so it can
            // scroll.
            OTHERS.add(new Loopback("p" + i, server.port()));
        }
        Loopback.await(() -> listed() == 10);
        // At the end the list has moved 124 px: p0 is the fourth row, at 97 + 3 × 40 = 217
        // unscrolled, so it shows at 217 − 124 = 93.
        assertTrue(client.command("scroll -10").contains("text 249,93 \"p0\""), "scrolled to its end, 124 px");
        assertTrue(client.command("scroll 10").contains("text 249,97 \"Alice\""));
        // y 388 is below the last visible row, where the editor strip lies, so the click leaves
        // Alice selected; the next Tier > then moves her from NONE to HT1.
        client.command("click 300 388"); // the editor strip, over a row hidden below the list
        assertTrue(client.command("click 278 440").contains("\"HT1 | Alice\""));
        // Escape closes the editor and leaves no screen open.
        assertEquals("no screen\n", client.command("esc"));
    }
}
