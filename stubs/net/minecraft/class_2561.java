// Stand-in for Minecraft's text.
package net.minecraft;

public interface class_2561 {
    static class_5250 method_43470(String literal) {
        return new class_5250(literal, null);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(null, key);
    }

    static class_5250 method_43473() {
        return method_43470("");
    }

    class_5250 method_27661();

    /** The plain string: this text's own content, then that of the texts appended to it. */
    String getString();
}
