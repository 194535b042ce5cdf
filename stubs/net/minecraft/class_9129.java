// Stand-in for Minecraft's packet byte buffer: a uuid is two longs, a
// string its UTF-8 length and bytes, and a string longer than its max fails both ways, as in the game.
package net.minecraft;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class class_9129 {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private final ByteBuffer read;

    public class_9129() {
        this(new byte[0]);
    }

    public class_9129(byte[] bytes) {
        read = ByteBuffer.wrap(bytes);
    }

    public byte[] toByteArray() {
        return written.toByteArray();
    }

    public void method_10797(UUID uuid) {
        written.writeBytes(ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array());
    }

    public UUID method_10790() {
        return new UUID(read.getLong(), read.getLong());
    }

    public void method_10788(String value, int max) {
        if (value.length() > max) {
            throw new IllegalArgumentException("String too long: " + value.length() + " > " + max);
        }
        byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
        written.writeBytes(ByteBuffer.allocate(4).putInt(utf8.length).array());
        written.writeBytes(utf8);
    }

    public String method_10800(int max) {
        byte[] utf8 = new byte[read.getInt()];
        read.get(utf8);
        String value = new String(utf8, StandardCharsets.UTF_8);
        if (value.length() > max) {
            throw new IllegalStateException("String too long: " + value.length() + " > " + max);
        }
        return value;
    }
}
