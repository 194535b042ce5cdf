// Stand-in for Minecraft's render pipelines: the one the mod draws with.
package net.minecraft;

public final class class_10799 {
    public static final String field_56883 = "gui_textured";
}
