// Stand-in for Minecraft's SimpleSoundInstance (class_1109): the sound id and its volume.
package net.minecraft;

/**
 * Keeps only the id and the volume and ignores the other arguments, unlike Minecraft's sound
 * instance, which also keeps the source, pitch, looping and position.
 */
public class class_1109 implements class_1113 {
    private final class_2960 id;
    private final float volume;

    public class_1109(class_2960 id, class_3419 source, float volume, float pitch, class_5819 random, boolean looping,
                      int delay, class_1113.class_1114 attenuation, double x, double y, double z, boolean relative) {
        this.id = id;
        this.volume = volume;
    }

    @Override public class_2960 id() { return id; }
    @Override public float volume() { return volume; }
}
