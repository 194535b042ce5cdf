// Stand-in for Minecraft's dedicated server: accepts stand-in clients on
// a loopback port, keeps their players, sends everyone the player list, tells each client the
// channels the server can receive, hands payloads to the receivers and runs execute tasks on its
// own thread.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import host.Connection;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;

/**
 * Accepts clients on a loopback port with one IO thread each, and sends joins, leaves and
 * player-list updates through execute onto a single task thread, so the player list changes only
 * there. Each client's first frame gives the player name and the channels it can receive. Later
 * payload frames are passed to ServerPlayNetworking.receive from that client's IO thread, not from
 * the task thread.
 */
public class MinecraftServer {
    private final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
    private final class_3324 playerManager = new class_3324();
    private final class_1937 world = new class_1937(false);
    private final ServerSocket socket;

    public MinecraftServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Connection.start("Server thread", () -> Connection.runTasks(tasks::take));
        Connection.start("Server connections", () -> {
            while (true) {
                Socket client = socket.accept();
                Connection.start("Server IO", () -> serve(client));
            }
        });
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    private void serve(Socket client) throws IOException {
        try (client) {
            DataInputStream in = new DataInputStream(client.getInputStream());
            List<String> hello = Connection.read(in).fields();
            class_3222 player = new class_3222(world, new GameProfile(Connection.offlineId(hello.get(0)), hello.get(0)));
            class_3244 handler = new class_3244(player, new DataOutputStream(client.getOutputStream()));
            handler.channels.addAll(hello.subList(1, hello.size()));
            execute(() -> join(handler));
            try {
                while (true) {
                    Connection.Frame frame = Connection.read(in);
                    if (frame.kind() == Connection.PAYLOAD) {
                        ServerPlayNetworking.receive(frame.fields().get(0), frame.bytes(), new ServerPlayNetworking.Context(this, player));
                    }
                }
            } catch (IOException | RuntimeException left) {
                execute(() -> {
                    playerManager.players.remove(player);
                    System.out.println(player.method_5477().getString() + " left the game");
                    sendPlayerList();
                });
            }
        }
    }

    private void join(class_3244 handler) {
        playerManager.players.add(handler.field_14140);
        System.out.println(handler.field_14140.method_5477().getString() + " joined the game");
        sendPlayerList();
        handler.send(Connection.CHANNELS, List.copyOf(ServerPlayNetworking.RECEIVERS.keySet()), new byte[0]);
        ServerPlayConnectionEvents.JOIN.listeners.forEach(listener -> listener.onPlayReady(handler, handler, this));
    }

    private void sendPlayerList() {
        List<String> list = new ArrayList<>();
        for (class_3222 player : playerManager.players) {
            list.add(player.method_5667().toString());
            list.add(player.method_5477().getString());
        }
        playerManager.players.forEach(player -> player.networkHandler.send(Connection.PLAYERS, list, new byte[0]));
    }
}
