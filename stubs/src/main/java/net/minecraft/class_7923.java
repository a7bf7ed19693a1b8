// Stand-in for Minecraft's BuiltInRegistries (class_7923): only the sound event registry.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_7923 {
    private static final Map<class_2960, class_3414> SOUND_EVENTS = new LinkedHashMap<>();
    public static final class_2378<class_3414> field_41172 = () -> SOUND_EVENTS;
}
