// Stand-in for Minecraft's player list entry: a profile and its skin.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private static final class_2960 DEFAULT_SKIN = class_2960.method_60655("minecraft", "textures/entity/player/wide/steve.png");

    private final GameProfile profile;

    public class_640(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile method_2966() {
        return profile;
    }

    public Skin method_52810() {
        // The skin is always one fixed default here. Minecraft uses the profile's skin, or a
        // default picked by UUID.
        return new Skin(new Texture(DEFAULT_SKIN));
    }

    public record Skin(Texture comp_1626) {
    }

    public record Texture(class_2960 comp_3627) {
    }
}
