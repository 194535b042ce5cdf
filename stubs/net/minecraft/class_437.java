// Stand-in for Minecraft's screen: sized and initialised when a client
// opens it; draws its widgets and gives them a click before it acts on the click itself.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    public final class_2561 title;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    protected class_310 field_22787;
    private final List<Widget> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        field_22793 = client.textRenderer;
        children.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        children.forEach(child -> child.render(context));
    }

    public boolean method_25402(class_11909 click, boolean doubled) {
        for (Widget child : children) {
            if (child.click(click)) {
                return true;
            }
        }
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    protected <T extends Widget> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    /** Typing goes to the screen's text field, if it has one. */
    public void type(String text) {
        children.stream().filter(class_342.class::isInstance).findFirst().ifPresent(field -> ((class_342) field).write(text));
    }
}
