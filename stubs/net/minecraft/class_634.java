// Stand-in for Minecraft's client play network handler: the client's
// end of its connection, and the player list the server sent.
package net.minecraft;

import host.Connection;

import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class class_634 extends Connection {
    public final List<class_640> entries = new ArrayList<>();

    public class_634(DataOutputStream out) {
        super(out);
    }

    public Collection<class_640> method_2880() {
        return entries;
    }
}
