// Stand-in for Fabric Loader: answers the side and the config dir, and
// starts the mods it finds on the class path by their fabric.mod.json entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;

public final class FabricLoader {
    private static FabricLoader instance;

    private final EnvType side;
    private final Path gameDir;

    private FabricLoader(EnvType side, Path gameDir) {
        this.side = side;
        this.gameDir = gameDir;
    }

    public static FabricLoader getInstance() {
        return instance;
    }

    public EnvType getEnvironmentType() {
        return side;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    /**
     * Starts the game's mods on one side: every "main" entrypoint, then on a client every "client"
     * one. The game folder holds the config dir.
     */
    public static void start(EnvType side, Path gameDir) {
        instance = new FabricLoader(side, gameDir);
        FabricLoader.<ModInitializer>entrypoints("main").forEach(ModInitializer::onInitialize);
        if (side == EnvType.CLIENT) {
            FabricLoader.<ClientModInitializer>entrypoints("client").forEach(ClientModInitializer::onInitializeClient);
        }
    }

    /** Every fabric.mod.json on the class path. */
    public static List<JsonObject> mods() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods;
    }

    /** A new instance of each class that the mods list under this entrypoint key. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> entrypoints(String key) {
        List<T> entrypoints = new ArrayList<>();
        for (JsonObject mod : mods()) {
            JsonObject declared = mod.getAsJsonObject("entrypoints");
            if (declared != null && declared.has(key)) {
                for (JsonElement name : declared.getAsJsonArray(key)) {
                    try {
                        entrypoints.add((T) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Cannot create entrypoint " + name, e);
                    }
                }
            }
        }
        return entrypoints;
    }
}
