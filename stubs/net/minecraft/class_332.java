// Stand-in for Minecraft's draw context: records, in order, each text,
// texture and widget it is asked to draw, with its position; fills and gradients are not kept, and
// what starts outside the scissor is hidden.
package net.minecraft;

public class class_332 {
    private final StringBuilder drawn = new StringBuilder();
    private int[] scissor;

    public void method_25296(int x1, int y1, int x2, int y2, int colorStart, int colorEnd) {
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        record("text", x, y, "\"" + text.getString() + "\"");
    }

    public void method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        method_27535(renderer, text, x, y, color);
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        scissor = new int[] {x1, y1, x2, y2};
    }

    public void method_44380() {
        scissor = null;
    }

    public void method_25302(String pipeline, class_2960 texture, int x, int y, float u, float v, int width, int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        record("texture", x, y, width + "x" + height + " " + texture);
    }

    public void record(String kind, int x, int y, String detail) {
        if (scissor == null || x >= scissor[0] && x < scissor[2] && y >= scissor[1] && y < scissor[3]) {
            drawn.append(kind).append(' ').append(x).append(',').append(y).append(' ').append(detail).append('\n');
        }
    }

    @Override
    public String toString() {
        return drawn.toString();
    }
}
