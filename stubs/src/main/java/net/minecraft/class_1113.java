// Stand-in for Minecraft's SoundInstance (class_1113) and its Attenuation (class_1114).
package net.minecraft;

public interface class_1113 {
    class_2960 id();

    float volume();

    enum class_1114 {
        field_5478
    }
}
