// Stand-in for Minecraft's Registry (class_2378): what is registered, under its id.
package net.minecraft;

import java.util.Map;

public interface class_2378<T> {
    Map<class_2960, T> entries();

    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        registry.entries().put(id, value);
        return value;
    }
}
