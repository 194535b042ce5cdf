// Stand-in for Minecraft's formatting codes: the one the mod uses.
package net.minecraft;

public enum class_124 {
    field_1080(0xAAAAAA);

    public final int color;

    class_124(int color) {
        this.color = color;
    }
}
