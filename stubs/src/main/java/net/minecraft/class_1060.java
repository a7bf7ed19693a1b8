// Stand-in for Minecraft's TextureManager (class_1060): registered textures, and images loaded by id from the class
// path, the last match winning so that a mod's assets override the game's.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class class_1060 {
    private final Map<class_2960, class_1044> textures = new HashMap<>();

    public void method_4616(class_2960 id, class_1044 texture) {
        class_1044 old = textures.put(id, texture);
        if (old != null && old != texture) old.close();
    }

    public class_1044 method_4619(class_2960 id) {
        return textures.computeIfAbsent(id, class_1060::load);
    }

    private static class_1044 load(class_2960 id) {
        String path = "assets/" + id.namespace() + "/" + id.path();
        try {
            URL last = null;
            for (URL url : Collections.list(ClassLoader.getSystemResources(path))) last = url;
            if (last == null) throw new IOException("missing " + path);
            try (InputStream in = last.openStream()) {
                return new class_1043(class_1011.read(in));
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not load texture " + id, e);
        }
    }
}
