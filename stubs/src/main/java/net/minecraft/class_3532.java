// Stand-in for Minecraft's Mth (class_3532): clamp and linear map.
package net.minecraft;

public class class_3532 {
    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** Maps value from [fromMin, fromMax] onto [toMin, toMax], without clamping. */
    public static float method_37958(float value, float fromMin, float fromMax, float toMin, float toMax) {
        return toMin + (value - fromMin) / (fromMax - fromMin) * (toMax - toMin);
    }
}
