// Stand-in for Minecraft's text field: its text, cut to its max length,
// its placeholder while empty, and a listener told of each change.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends Widget {
    private String text = "";
    private int maxLength = 32;
    private class_2561 placeholder;
    private Consumer<String> listener = text -> {
    };

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public void method_1863(Consumer<String> listener) {
        this.listener = listener;
    }

    public String method_1882() {
        return text;
    }

    /** What typing leaves in the field. */
    public void write(String typed) {
        text = typed.length() > maxLength ? typed.substring(0, maxLength) : typed;
        listener.accept(text);
    }

    @Override
    public void render(class_332 context) {
        render(context, "field", text.isEmpty() && placeholder != null ? placeholder.getString() : text);
    }
}
