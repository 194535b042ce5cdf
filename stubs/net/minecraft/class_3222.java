// Stand-in for Minecraft's server player entity.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_3222 extends class_1657 {
    public class_3244 networkHandler;

    public class_3222(class_1937 world, GameProfile profile) {
        super(world, profile);
    }
}
