// Stand-in for Minecraft's Options (class_315): only the sound volumes, from options.txt in the game directory.
package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class class_315 {
    public float method_1630(class_3419 source) {
        String prefix = "soundCategory_" + source.key + ":";
        try {
            for (String line : Files.readAllLines(Path.of("options.txt"))) {
                if (line.startsWith(prefix)) return Float.parseFloat(line.substring(prefix.length()).trim());
            }
        } catch (IOException | NumberFormatException ignored) {
            // no options file, or a bad value: the default
        }
        return 1.0F;
    }
}
