// Stand-in for Minecraft's SoundSource (class_3419): the master category.
package net.minecraft;

public enum class_3419 {
    field_15250("master");

    final String key;

    class_3419(String key) {
        this.key = key;
    }
}
