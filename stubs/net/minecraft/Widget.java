// Stand-in for Minecraft's clickable widget: a box with a label that a
// screen draws and passes clicks to.
package net.minecraft;

public abstract class Widget {
    public boolean field_22763 = true;
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    protected class_2561 message;

    protected Widget(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /** Whether an active widget lies under the click; the widget acts on it. */
    public boolean click(class_11909 click) {
        boolean under = field_22763 && click.comp_4798() >= x && click.comp_4799() >= y && click.comp_4798() < x + width && click.comp_4799() < y + height;
        if (under) {
            press();
        }
        return under;
    }

    protected void press() {
    }

    public void render(class_332 context, String kind, String label) {
        context.record(kind, x, y, width + "x" + height + " \"" + label + "\"" + (field_22763 ? "" : " inactive"));
    }

    public abstract void render(class_332 context);
}
