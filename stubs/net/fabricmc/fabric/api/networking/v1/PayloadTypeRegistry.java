// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each
// payload id, one registry a direction; payloads cross the stand-in connection as the bytes it writes.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry C2S = new PayloadTypeRegistry();
    private static final PayloadTypeRegistry S2C = new PayloadTypeRegistry();

    private final Map<String, class_9139<? super class_9129, ? extends class_8710>> codecs = new ConcurrentHashMap<>();

    public static PayloadTypeRegistry playC2S() {
        return C2S;
    }

    public static PayloadTypeRegistry playS2C() {
        return S2C;
    }

    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super class_9129, T> codec) {
        // A second codec for the same id silently replaces the first here, while Fabric's registry
        // throws when a payload id is registered twice in one direction.
        codecs.put(id.id().toString(), codec);
    }

    @SuppressWarnings("unchecked")
    public byte[] encode(class_8710 payload) {
        class_9129 buffer = new class_9129();
        ((class_9139<class_9129, class_8710>) codecs.get(payload.method_56479().id().toString())).encode(buffer, payload);
        return buffer.toByteArray();
    }

    public class_8710 decode(String id, byte[] bytes) {
        return codecs.get(id).decode(new class_9129(bytes));
    }
}
