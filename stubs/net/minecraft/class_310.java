// Stand-in for Minecraft's client: joins a stand-in server on loopback
// under a player name, keeps the player list and a player entity for each in a client world, ticks
// 20 times a second, and takes typed commands in place of window, mouse and keyboard, answering
// each with the open screen as drawn.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import com.terraformersmc.modmenu.api.ModMenuApi;

import host.Connection;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;

public class class_310 {
    private static class_310 instance;

    public class_746 field_1724;
    public final class_327 textRenderer = new class_327();
    private final GameProfile profile;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final class_1937 world = new class_1937(true);
    private final class_355 playerListHud = new class_355();
    private final List<class_1657> players = new ArrayList<>();
    private class_634 handler;
    private class_437 screen;
    private int mouseX;
    private int mouseY;

    public class_310(String name) {
        profile = new GameProfile(Connection.offlineId(name), name);
        instance = this;
        Connection.start("Render thread", () -> {
            while (true) {
                Connection.runTasks(tasks::poll);
                ClientTickEvents.END_CLIENT_TICK.listeners.forEach(listener -> listener.onEndTick(this));
                Thread.sleep(50);
            }
        });
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_634 method_1562() {
        return handler;
    }

    public void method_1507(class_437 next) {
        screen = next;
        if (next != null) {
            // The size is fixed at 854 by 480 here. Minecraft initialises a screen with the
            // window's scaled width and height, which change with the window and the GUI scale.
            next.init(this, 854, 480);
        }
    }

    public void execute(Runnable task) {
        // Tasks are always queued for the next tick here, even when called on the render thread.
        // Minecraft's executor runs a task at once when it is called on its own thread.
        tasks.add(task);
    }

    /** Joins the server on this machine's port, telling it the channels this client can receive. */
    public void connect(int port) throws IOException {
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), port);
        DataInputStream in = new DataInputStream(socket.getInputStream());
        class_634 connection = new class_634(new DataOutputStream(socket.getOutputStream()));
        List<String> hello = new ArrayList<>(List.of(profile.name()));
        hello.addAll(ClientPlayNetworking.RECEIVERS.keySet());
        connection.send(Connection.HELLO, hello, new byte[0]);
        Connection.start("Client IO", () -> {
            try (socket) {
                while (true) {
                    Connection.Frame frame = Connection.read(in);
                    switch (frame.kind()) {
                        case Connection.PLAYERS -> execute(() -> updatePlayers(connection, frame.fields()));
                        case Connection.CHANNELS -> connection.channels.addAll(frame.fields());
                        case Connection.PAYLOAD -> ClientPlayNetworking.receive(frame.fields().get(0), frame.bytes(), new ClientPlayNetworking.Context(this));
                    }
                }
            } catch (IOException gone) {
                System.out.println("Disconnected");
                execute(() -> handler = null);
            }
        });
    }

    /** The first list the server sends is the join. */
    private void updatePlayers(class_634 connection, List<String> list) {
        connection.entries.clear();
        players.clear();
        for (int i = 0; i < list.size(); i += 2) {
            GameProfile listed = new GameProfile(UUID.fromString(list.get(i)), list.get(i + 1));
            connection.entries.add(new class_640(listed));
            players.add(listed.equals(profile) ? field_1724 = new class_746(world, profile) : new class_1657(world, listed));
        }
        if (handler == null) {
            handler = connection;
            ClientPlayConnectionEvents.JOIN.listeners.forEach(listener -> listener.onPlayReady(connection, connection, this));
        }
    }

    /** Runs one typed command on the client thread and gives back what it shows. */
    public String command(String line) {
        CompletableFuture<String> shown = new CompletableFuture<>();
        execute(() -> {
            try {
                shown.complete(run(line.trim().split(" +", 2)));
            } catch (RuntimeException e) {
                shown.completeExceptionally(e);
            }
        });
        return shown.join();
    }

    private String run(String[] command) {
        String argument = command.length > 1 ? command[1] : "";
        StringBuilder shown = new StringBuilder();
        // Without a screen, what goes to a screen does nothing.
        switch (screen == null && command[0].matches("click|type|scroll|esc") ? "" : command[0]) {
            case "menu" -> FabricLoader.<ModMenuApi>entrypoints("modmenu").forEach(menu -> method_1507(menu.getModConfigScreenFactory().create(screen)));
            case "click" -> {
                String[] position = argument.split(" +");
                mouseX = Integer.parseInt(position[0]);
                mouseY = Integer.parseInt(position[1]);
                screen.method_25402(new class_11909(mouseX, mouseY), false);
            }
            case "type" -> screen.type(argument);
            case "scroll" -> screen.method_25401(mouseX, mouseY, 0, Double.parseDouble(argument));
            case "esc" -> screen.method_25419();
            case "tab" -> {
                if (handler != null) {
                    handler.entries.forEach(entry -> shown.append("tab \"").append(playerListHud.method_1918(entry).getString()).append("\"\n"));
                }
            }
            case "names" -> players.forEach(player -> shown.append("name \"").append(player.method_5477().getString()).append("\"\n"));
            default -> {
            }
        }
        if (screen == null) {
            return shown.append("no screen\n").toString();
        }
        class_332 context = new class_332();
        screen.method_25394(context, mouseX, mouseY, 0);
        return shown.append("screen \"").append(screen.title.getString()).append("\"\n").append(context).toString();
    }
}
