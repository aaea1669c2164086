package com.cylelor.pingdisplay.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Configuration for PingDisplay — tracks enabled state, display mode,
 * 5-tier ping thresholds, colors, and whether to show the "ms" suffix.
 *
 * <p>Stored as JSON at {@code config/pingdisplay.json}.
 */
public class PingDisplayConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("PingDisplay");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once when the class loads, so the Fabric loader must already be running.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("pingdisplay.json");

    // ── persisted fields ──
    public boolean enabled = true;
    public DisplayMode displayMode = DisplayMode.NUMBER_ONLY;
    public boolean showMs = true;

    public int excellentThreshold = 50;
    public int goodThreshold = 100;
    public int mediumThreshold = 150;
    public int badThreshold = 250;

    /**
     * JSON keys drop the "Hex" suffix. Changing these names would stop existing files from loading
     * their colors.
     */
    @SerializedName("excellentColor")
    public String excellentColorHex = "55FF55";

    @SerializedName("goodColor")
    public String goodColorHex = "00CC00";

    @SerializedName("mediumColor")
    public String mediumColorHex = "FFFF55";

    @SerializedName("badColor")
    public String badColorHex = "FFAA00";

    @SerializedName("terribleColor")
    public String terribleColorHex = "FF5555";

    // Backward compatibility for older configs.
    public Boolean numberOnly = null;
    /**
     * Gson omits null fields by default, so once normalize() clears the legacy fields they
     * disappear from the saved file.
     */
    public Integer okThreshold = null;

    // ── transient cached colors — never serialized ──
    private transient int excellentColorArgb = 0xFF55FF55;
    private transient int goodColorArgb = 0xFF00CC00;
    private transient int mediumColorArgb = 0xFFFFFF55;
    private transient int badColorArgb = 0xFFFFAA00;
    private transient int terribleColorArgb = 0xFFFF5555;
    private transient boolean colorsParsed = false;

    /**
     * Load the configuration from disk, or create defaults if missing.
     * Automatically parses colors and normalizes values.
     *
     * @return Loaded configuration.
     */
    public static PingDisplayConfig load() {
        PingDisplayConfig config = null;
        if (Files.exists(CONFIG_PATH)) {
            try {
                String raw = Files.readString(CONFIG_PATH);
                config = GSON.fromJson(raw, PingDisplayConfig.class);
            } catch (Exception e) {
                LOGGER.warn("[PingDisplay] Failed to parse config \u2014 using defaults", e);
            }
        }
        // fromJson returns null for an empty file. That case and any read or parse failure both
        // end up with defaults.
        if (config == null) {
            config = new PingDisplayConfig();
        }
        // Normalize before caching so the cache parses the cleaned hex strings.
        config.normalize();
        config.rebuildColorCache();
        return config;
    }

    /**
     * Save the current configuration to disk.
     */
    public void save() {
        try {
            // Invalid values are normalized before they can be written. The colour cache is not
            // rebuilt here.
            normalize();
            Files.createDirectories(CONFIG_PATH.getParent());
            Files.writeString(CONFIG_PATH, GSON.toJson(this));
        } catch (Exception e) {
            // Failures are only logged, and the in-memory config stays in use.
            LOGGER.warn("[PingDisplay] Failed to save config", e);
        }
    }

    /**
     * Ensures enum / numeric fields are in a valid range.
     */
    public void normalize() {
        // Null when the key is absent from the JSON.
        if (displayMode == null) displayMode = DisplayMode.NUMBER_ONLY;

        // Backward compatibility: legacy numberOnly flag overrides displayMode
        if (numberOnly != null) {
            // Legacy mapping: true gives NUMBER_ONLY and false gives BARS_AND_NUMBER. Clearing the
            // flag makes it apply only once.
            displayMode = numberOnly ? DisplayMode.NUMBER_ONLY : DisplayMode.BARS_AND_NUMBER;
            numberOnly = null;
        }

        // Backward compatibility: single okThreshold → mediumThreshold.
        if (okThreshold != null) {
            // Migrates only while mediumThreshold still holds its default of 150, so an explicitly
            // set medium value wins.
            if (mediumThreshold == 150) mediumThreshold = okThreshold;
            okThreshold = null;
        }

        // Each floor is the previous tier plus 1, and the caps leave room above it, so 1 <=
        // excellent < good < medium < bad <= 9999 always holds. For example, 100/80/60/40 becomes
        // 100/101/102/103.
        excellentThreshold = clamp(excellentThreshold, 1, 9996);
        goodThreshold = clamp(goodThreshold, excellentThreshold + 1, 9997);
        mediumThreshold = clamp(mediumThreshold, goodThreshold + 1, 9998);
        badThreshold = clamp(badThreshold, mediumThreshold + 1, 9999);

        // Only the length is checked here. A right-length string with non-hex digits is kept and
        // falls back only when it is parsed.
        excellentColorHex = normalizeHex(excellentColorHex, "55FF55");
        goodColorHex      = normalizeHex(goodColorHex,      "00CC00");
        mediumColorHex    = normalizeHex(mediumColorHex,    "FFFF55");
        badColorHex       = normalizeHex(badColorHex,       "FFAA00");
        terribleColorHex  = normalizeHex(terribleColorHex,  "FF5555");
    }

    /** Overwrite this instance with defaults. */
    public void reset() {
        // Values are copied from a fresh instance, so the defaults live only in the field
        // initializers.
        PingDisplayConfig defaults = new PingDisplayConfig();
        this.enabled = defaults.enabled;
        this.displayMode = defaults.displayMode;
        this.showMs = defaults.showMs;
        this.excellentThreshold = defaults.excellentThreshold;
        this.goodThreshold = defaults.goodThreshold;
        this.mediumThreshold = defaults.mediumThreshold;
        this.badThreshold = defaults.badThreshold;
        this.excellentColorHex = defaults.excellentColorHex;
        this.goodColorHex = defaults.goodColorHex;
        this.mediumColorHex = defaults.mediumColorHex;
        this.badColorHex = defaults.badColorHex;
        this.terribleColorHex = defaults.terribleColorHex;
        this.numberOnly = null;
        this.okThreshold = null;
        // Rebuilding lets the accessors return the default colors immediately. Nothing is written
        // to disk here.
        rebuildColorCache();
    }

    // ── colour cache (avoid re-parsing hex every frame) ──

    /**
     * Regenerate cached ARGB values from hex color codes.
     */
    public void rebuildColorCache() {
        excellentColorArgb = parseHexColor(excellentColorHex, 0xFF55FF55);
        goodColorArgb      = parseHexColor(goodColorHex,      0xFF00CC00);
        mediumColorArgb    = parseHexColor(mediumColorHex,    0xFFFFFF55);
        badColorArgb       = parseHexColor(badColorHex,       0xFFFFAA00);
        terribleColorArgb  = parseHexColor(terribleColorHex,  0xFFFF5555);
        colorsParsed = true;
    }

    /** Cached ARGB color for excellent ping. */
    public int excellentColor() { if (!colorsParsed) rebuildColorCache(); return excellentColorArgb; }
    /** Cached ARGB color for good ping. */
    public int goodColor()      { if (!colorsParsed) rebuildColorCache(); return goodColorArgb; }
    /** Cached ARGB color for medium ping. */
    public int mediumColor()    { if (!colorsParsed) rebuildColorCache(); return mediumColorArgb; }
    /** Cached ARGB color for bad ping. */
    public int badColor()       { if (!colorsParsed) rebuildColorCache(); return badColorArgb; }
    /** Cached ARGB color for terrible ping. */
    public int terribleColor()  { if (!colorsParsed) rebuildColorCache(); return terribleColorArgb; }

    // ── helpers ──

    /**
     * Parse a 6-char or 8-char hex color code into an ARGB integer.
     * Returns {@code fallback} if parsing fails.
     *
     * @param hex Hexadecimal color code, optionally prefixed with #.
     * @param fallback Fallback ARGB color.
     * @return ARGB color.
     */
    public static int parseHexColor(String hex, int fallback) {
        if (hex == null || hex.isEmpty()) return fallback;
        String s = hex.trim();
        if (s.startsWith("#")) s = s.substring(1);
        try {
            // Six digits get opaque alpha, e.g. "FFAA00" becomes 0xFFFFAA00.
            if (s.length() == 6) return 0xFF000000 | Integer.parseUnsignedInt(s, 16);
            // Eight digits are read as AARRGGBB through a long, because values above 7FFFFFFF
            // overflow an int parse. The cast keeps the low 32 bits, e.g. "80FF0000" becomes
            // 0x80FF0000.
            if (s.length() == 8) return (int) Long.parseLong(s, 16);
            // Any other length returns the fallback without logging.
            return fallback;
        } catch (NumberFormatException ignored) {
            LOGGER.warn("[PingDisplay] Invalid color hex '{}' \u2014 using fallback", hex);
            return fallback;
        }
    }

    /** Format an ARGB color as a 6-char hex string (used by config screen). */
    public static String formatColorHex(int argb) {
        // Alpha is dropped and leading zeros are padded, e.g. 0xFF0000CC becomes "0000CC".
        return String.format("%06X", argb & 0xFFFFFF);
    }

    // ── private ──

    private static String normalizeHex(String raw, String fallback) {
        if (raw == null || raw.isBlank()) return fallback;
        String s = raw.trim();
        if (s.startsWith("#")) s = s.substring(1);
        if (s.length() == 6) return s.toUpperCase();
        // For example, "#80FF0000" becomes "FF0000".
        if (s.length() == 8) {
            // Drop the alpha byte, keeping an RGB-only representation.
            return s.substring(2).toUpperCase();
        }
        LOGGER.warn("[PingDisplay] Invalid color hex '{}' \u2014 using fallback '{}'", raw, fallback);
        return fallback;
    }

    private static int clamp(int value, int min, int max) {
        // If min exceeds max, min wins because Math.max is applied last.
        return Math.max(min, Math.min(max, value));
    }

    // ── enum ──

    /**
     * Ping display modes for the player tab list.
     */
    public enum DisplayMode {
        /** Static color + numeric latency. */
        NUMBER_ONLY,
        /** Vanilla signal bars + numeric latency. */
        BARS_AND_NUMBER,
        /** Default Minecraft behavior. */
        VANILLA;

        /** Cycle to the next display mode. */
        public DisplayMode next() {
            DisplayMode[] values = values();
            // VANILLA wraps back to NUMBER_ONLY. The declaration order of the constants defines
            // the cycle.
            return values[(ordinal() + 1) % values.length];
        }
    }
}
