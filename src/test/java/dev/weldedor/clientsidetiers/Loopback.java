package dev.weldedor.clientsidetiers;

import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.weldedor.clientsidetiers.network.TierSyncPayload;

import host.Connection;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

/** A player on the stand-in server with no game behind it: a test sends what it likes and reads what comes. */
public final class Loopback {
    /**
     * Tests pass this among the constructor's channels to act as a player that can receive the
     * tier channel.
     */
    public static final String CHANNEL = TierSyncPayload.ID.id().toString();

    public final UUID id;
    private final DataInputStream in;
    private final Connection connection;

    public Loopback(String name, int port, String... channels) throws IOException {
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), port);
        // Reads block for at most one second, which is what lets next return null instead of
        // hanging.
        socket.setSoTimeout(1000);
        in = new DataInputStream(socket.getInputStream());
        connection = new Connection(new DataOutputStream(socket.getOutputStream()));
        List<String> hello = new ArrayList<>(List.of(name));
        hello.addAll(List.of(channels));
        connection.send(Connection.HELLO, hello, new byte[0]);
        // Derived from the name with offlineId rather than read from the server, so a test knows
        // the id before any frame arrives.
        id = Connection.offlineId(name);
    }

    public void send(TierSyncPayload payload) {
        connection.sendPayload(PayloadTypeRegistry.playC2S(), payload);
    }

    /** The next payload sent to this player, or null when none comes within a second. */
    public TierSyncPayload next() throws IOException {
        try {
            while (true) {
                Connection.Frame frame = Connection.read(in);
                if (frame.kind() == Connection.PAYLOAD) {
                    return (TierSyncPayload) PayloadTypeRegistry.playS2C().decode(frame.fields().get(0), frame.bytes());
                }
            }
        } catch (SocketTimeoutException none) {
            return null;
        }
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 checks 50 ms apart, about five seconds in all, stopping early once the
        // condition holds; the assert then evaluates it once more.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
