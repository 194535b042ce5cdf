// Part of the stand-in host: starts the game on the side its Java agent was given. A server takes
// [port] [game folder]; a client takes NAME [port] [game folder] and then reads typed commands, one
// a line, printing the open screen after each. The mods are those on the class path.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.server.MinecraftServer;

public final class Main {
    public static void main(String[] args) throws IOException, InterruptedException {
        if (Agent.side == EnvType.SERVER) {
            FabricLoader.start(EnvType.SERVER, Path.of(args.length > 1 ? args[1] : "run/server"));
            MinecraftServer server = new MinecraftServer(args.length > 0 ? Integer.parseInt(args[0]) : 25565);
            System.out.println("Server started on port " + server.port());
            Thread.currentThread().join();
        }
        if (args.length == 0) {
            System.err.println("Usage: -javaagent:HOST_JAR=client ... host.Main NAME [port] [game folder]");
            System.exit(2);
        }
        FabricLoader.start(EnvType.CLIENT, Path.of(args.length > 2 ? args[2] : "run/" + args[0]));
        class_310 client = new class_310(args[0]);
        client.connect(args.length > 1 ? Integer.parseInt(args[1]) : 25565);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null && !line.trim().equals("quit"); line = input.readLine()) {
            System.out.print(client.command(line));
        }
        System.exit(0);
    }
}
