// Stand-in for Minecraft's mutable text: a literal or translatable
// content, a style and the texts appended after it. Translations come from the en_us lang file of
// each mod on the class path.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

import net.fabricmc.loader.api.FabricLoader;

public final class class_5250 implements class_2561 {
    private static final Map<String, String> LANGUAGE = new HashMap<>();

    static {
        for (JsonObject mod : FabricLoader.mods()) {
            // Only each mod's en_us file is read. Minecraft's own strings and the player's chosen
            // language are not, so a vanilla key with no mod entry shows as the key itself.
            InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
            if (in != null) {
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(entry -> LANGUAGE.put(entry.getKey(), entry.getValue().getAsString()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
    }

    private final String literal;
    private final String key;
    public final List<class_2561> siblings = new ArrayList<>();
    public class_2583 style = class_2583.EMPTY;

    class_5250(String literal, String key) {
        this.literal = literal;
        this.key = key;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styler) {
        style = styler.apply(style);
        return this;
    }

    public class_5250 method_27692(class_124 formatting) {
        return method_27694(style -> style.method_36139(formatting.color));
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(literal, key);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder text = new StringBuilder(literal != null ? literal : LANGUAGE.getOrDefault(key, key));
        siblings.forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }
}
