// Stand-in for Minecraft's text renderer: nothing is drawn here.
package net.minecraft;

public class class_327 {
}
