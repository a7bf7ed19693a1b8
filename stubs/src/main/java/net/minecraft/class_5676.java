// Stand-in for Minecraft's CycleButton (class_5676), its Builder (class_5677) and its OnValueChange callback
// (class_5678): a click moves to the next value, shows it and reports it.
package net.minecraft;

import java.util.List;
import java.util.function.Function;

/**
 * A click always moves one value forward and wraps round to the first, whereas Minecraft's cycle
 * button steps back while Shift is held.
 */
public class class_5676<T> extends class_339 {
    private final class_2561 caption;
    private final List<T> values;
    private final Function<T, class_2561> names;
    private final class_5678<T> onValueChange;
    private int index;

    private class_5676(int x, int y, int width, int height, class_2561 caption, class_5677<T> builder, class_5678<T> onValueChange) {
        super(x, y, width, height, caption);
        this.caption = caption;
        this.values = builder.values;
        this.names = builder.names;
        this.onValueChange = onValueChange;
        this.index = Math.max(0, values.indexOf(builder.initialValue));
        showValue();
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        index = (index + 1) % values.size();
        showValue();
        onValueChange.onValueChange(this, values.get(index));
    }

    private void showValue() {
        method_25355(class_2561.method_43470(caption.getString() + ": " + names.apply(values.get(index)).getString()));
    }

    public static class_5677<Boolean> method_32607(class_2561 on, class_2561 off) {
        return new class_5677<>(List.of(true, false), value -> value ? on : off);
    }

    public interface class_5678<T> {
        void onValueChange(class_5676<T> button, T value);
    }

    public static class class_5677<T> {
        private final List<T> values;
        private final Function<T, class_2561> names;
        private T initialValue;

        class_5677(List<T> values, Function<T, class_2561> names) {
            this.values = values;
            this.names = names;
        }

        public class_5677<T> method_32619(T value) {
            this.initialValue = value;
            return this;
        }

        public class_5676<T> method_32617(int x, int y, int width, int height, class_2561 caption, class_5678<T> onValueChange) {
            return new class_5676<>(x, y, width, height, caption, this, onValueChange);
        }
    }
}
