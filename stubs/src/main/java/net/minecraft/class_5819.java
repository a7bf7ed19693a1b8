// Stand-in for Minecraft's RandomSource (class_5819).
package net.minecraft;

import java.util.Random;

public interface class_5819 {
    long nextLong();

    static class_5819 method_43047() {
        return new Random()::nextLong;
    }
}
