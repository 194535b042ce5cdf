// Stand-in for Minecraft's server play network handler: the server's
// end of one player's connection.
package net.minecraft;

import host.Connection;

import java.io.DataOutputStream;

public class class_3244 extends Connection {
    public final class_3222 field_14140;

    public class_3244(class_3222 player, DataOutputStream out) {
        super(out);
        this.field_14140 = player;
        player.networkHandler = this;
    }
}
