// Stand-in for Minecraft's Mth (not the game): the maths the mod calls.
package net.minecraft.util;

/** Maths helpers. */
public final class Mth {
    private Mth() {}

    /** {@code value} kept within [min, max]. */
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /** {@code value} kept within [min, max]. */
    public static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
