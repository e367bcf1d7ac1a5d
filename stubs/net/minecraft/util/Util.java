// Stand-in for Minecraft's Util: a millisecond clock that the host can set and advance.
package net.minecraft.util;

public final class Util {
    private static Long fixed;

    public static long getMillis() { return fixed != null ? fixed : System.currentTimeMillis(); }

    /** Host side: hold the clock at this time until the next call. */
    public static void setMillis(long millis) { fixed = millis; }
}
