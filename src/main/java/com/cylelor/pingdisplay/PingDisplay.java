package com.cylelor.pingdisplay;

import com.cylelor.pingdisplay.config.PingDisplayConfig;

import java.util.Collection;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;

/**
 * Client entrypoint. The static helpers below read the shared config held here and fall back to
 * vanilla behaviour or grey while it is still null.
 */
public class PingDisplay implements ClientModInitializer {
    public static final String MOD_ID = "pingdisplay";
    public static PingDisplayConfig config;

    /**
     * Load the configuration and display settings from disk.
     * <p>This runs on the client side.</p>
     */
    @Override
    public void onInitializeClient() {
        // load() never returns null. A missing or unreadable file yields defaults, so the save
        // below always writes a normalized file.
        config = PingDisplayConfig.load();
        // Re-save in case the file is corrupt or missing
        config.save();
    }
    /** True when mixins should modify vanilla ping rendering. */
    public static boolean shouldModifyTabList() {
        // A disabled mod and VANILLA mode both leave vanilla rendering untouched.
        return config != null && config.enabled && config.displayMode != PingDisplayConfig.DisplayMode.VANILLA;
    }

    /** True when the signal-bar texture should be rendered. */
    public static boolean shouldRenderBars() {
        return config != null && config.enabled && config.displayMode == PingDisplayConfig.DisplayMode.BARS_AND_NUMBER;
    }

    /**
     * Map a latency value to a single ARGB color (no gradients).
     * @return ARGB color value
     */
    public static int getPingColor(int latency) {
        if (config == null) {
            return 0xFFAAAAAA;
        }
        // Negative latency counts as unknown. The grey here matches the "?" that formatPing shows.
        if (latency < 0) {
            return 0xFFAAAAAA;
        }
        // Tiers use a strict less-than in ascending order, so a latency equal to a threshold falls
        // into the next tier. With the defaults, 50 ms is good and 250 ms is terrible.
        if (latency < config.excellentThreshold) {
            return config.excellentColor();
        }
        if (latency < config.goodThreshold) {
            return config.goodColor();
        }
        if (latency < config.mediumThreshold) {
            return config.mediumColor();
        }
        if (latency < config.badThreshold) {
            return config.badColor();
        }
        return config.terribleColor();
    }

    /** Format a latency value as a display string (e.g. {@code "45 ms"}). */
    public static String formatPing(int latency) {
        // The cap bounds the text width, e.g. 12000 becomes "9999+", or "9999+ ms" when showMs is
        // on.
        String value = latency < 0
                ? "?"
                : latency > 9999 ? "9999+" : Integer.toString(latency);
        if (config != null && config.showMs) {
            return value + " ms";
        }
        return value;
    }

    /**
     * Extra width needed when showing ping text (e.g. "34 ms"). Returns 0
     * when the tab list is not modified or no players are listed.
     */
    public static int extraTabWidth() {
        if (!shouldModifyTabList()) {
            return 0;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.font == null) {
            return 0;
        }
        ClientPacketListener conn = mc.getConnection();
        if (conn == null) {
            return 0;
        }
        Collection<PlayerInfo> players = conn.getOnlinePlayers();
        if (players == null || players.isEmpty()) {
            return 0;
        }
        Font font = mc.font;
        int maxW = 0;
        for (PlayerInfo p : players) {
            // Width is measured on the formatted text, so it follows showMs and the "9999+" cap.
            int w = font.width(formatPing(p.getLatency()));
            if (w > maxW) maxW = w;
        }
        // +2 for padding after the longest string
        return maxW + 2;
    }

    /**
     * Called by the config screen after the configuration was reset or saved.
     */
    public static void onConfigChanged() {}
}
