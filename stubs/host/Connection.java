// Part of the stand-in host: one end of a loopback connection between the stand-in server and a
// stand-in client, with the payload channels that the other end registered a receiver for. It
// carries frames: a kind, some strings and some bytes.
package host;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_8710;

public class Connection implements PacketSender {
    /** Client to server: its player name, then the channels it can receive. */
    public static final char HELLO = 'H';
    /** Server to client: id and name of each player online. */
    public static final char PLAYERS = 'P';
    /** Server to client: the channels the server can receive. */
    public static final char CHANNELS = 'C';
    /** Either way: a payload's id, and its bytes as the codec wrote them. */
    public static final char PAYLOAD = 'D';

    public final Set<String> channels = ConcurrentHashMap.newKeySet();
    private final DataOutputStream out;

    public Connection(DataOutputStream out) {
        this.out = out;
    }

    public record Frame(char kind, List<String> fields, byte[] bytes) {
    }

    public static Frame read(DataInputStream in) throws IOException {
        char kind = in.readChar();
        List<String> fields = new ArrayList<>();
        for (int count = in.readInt(); count > 0; count--) {
            fields.add(in.readUTF());
        }
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return new Frame(kind, fields, bytes);
    }

    /** A frame to a peer that has gone is dropped. */
    public void send(char kind, List<String> fields, byte[] bytes) {
        synchronized (out) {
            try {
                out.writeChar(kind);
                out.writeInt(fields.size());
                for (String field : fields) {
                    out.writeUTF(field);
                }
                out.writeInt(bytes.length);
                out.write(bytes);
                out.flush();
            } catch (IOException gone) {
            }
        }
    }

    public void sendPayload(PayloadTypeRegistry registry, class_8710 payload) {
        send(PAYLOAD, List.of(payload.method_56479().id().toString()), registry.encode(payload));
    }

    /** The id an offline-mode game gives a player name. */
    public static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public interface Work {
        void run() throws Exception;
    }

    public interface Tasks {
        Runnable next() throws InterruptedException;
    }

    public static void start(String name, Work work) {
        Thread thread = new Thread(() -> {
            try {
                work.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, name);
        thread.setDaemon(true);
        thread.start();
    }

    /** Runs tasks one after another until there is none; one that fails is reported and passed over. */
    public static void runTasks(Tasks tasks) throws InterruptedException {
        for (Runnable task = tasks.next(); task != null; task = tasks.next()) {
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
