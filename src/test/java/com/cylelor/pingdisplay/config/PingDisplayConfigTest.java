/*
 * Checks PingDisplayConfig.normalize on objects built in memory: legacy fields are folded into
 * current ones and then set to null, thresholds are forced into a strictly rising order within
 * 1..9999, and colour strings become six upper-case hex digits or fall back to defaults. It also
 * checks the hex parser and the cyclic order of display modes.
 */
package com.cylelor.pingdisplay.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class PingDisplayConfigTest {

    // ── legacy fields ──

    @Test
    void legacyNumberOnlyBecomesDisplayMode() {
        PingDisplayConfig config = new PingDisplayConfig();
        config.displayMode = PingDisplayConfig.DisplayMode.VANILLA;
        config.numberOnly = true;
        config.normalize();
        assertEquals(PingDisplayConfig.DisplayMode.NUMBER_ONLY, config.displayMode);
        // Cleared to null, so normalize can run again on the same object without reapplying the
        // legacy value.
        assertNull(config.numberOnly);

        config.numberOnly = false;
        config.normalize();
        assertEquals(PingDisplayConfig.DisplayMode.BARS_AND_NUMBER, config.displayMode);
    }

    @Test
    void legacyOkThresholdOnlyReplacesDefaultMedium() {
        PingDisplayConfig config = new PingDisplayConfig();
        config.okThreshold = 180;
        config.normalize();
        assertEquals(180, config.mediumThreshold);
        assertNull(config.okThreshold);

        config.okThreshold = 120;
        config.normalize();
        // After the first call, medium is 180 and no longer the default, so the later 120 is
        // discarded.
        assertEquals(180, config.mediumThreshold);
        assertNull(config.okThreshold);
    }

    // ── thresholds ──

    @Test
    void thresholdsAreOrderedAndInRange() {
        PingDisplayConfig config = new PingDisplayConfig();
        config.excellentThreshold = 0;
        config.goodThreshold = -5;
        config.mediumThreshold = 20000;
        config.badThreshold = 100;
        config.normalize();
        // Worked result: 0 rises to the minimum 1, good must exceed it so -5 becomes 2, medium's
        // 20000 drops to 9998, and bad's 100 ends at 9999, so the order runs 1 < 2 < 9998 < 9999.
        assertEquals(1, config.excellentThreshold);
        assertEquals(2, config.goodThreshold);
        assertEquals(9998, config.mediumThreshold);
        assertEquals(9999, config.badThreshold);
    }

    // ── colours ──

    @Test
    void colorCodesAreNormalized() {
        PingDisplayConfig config = new PingDisplayConfig();
        config.excellentColorHex = "#12ab34";
        config.goodColorHex = "80FF8800";
        config.mediumColorHex = "12345";
        config.badColorHex = null;
        config.normalize();
        // An eight-digit code loses its alpha byte here, while a five-digit code and null each
        // fall back to that tier's default.
        assertEquals("12AB34", config.excellentColorHex);
        assertEquals("FF8800", config.goodColorHex);
        assertEquals("FFFF55", config.mediumColorHex);
        assertEquals("FFAA00", config.badColorHex);
    }

    @Test
    void parseHexColor() {
        // Six digits get alpha FF and eight digits keep their own alpha, with spaces and '#'
        // stripped; any other input returns the fallback argument.
        assertEquals(0xFF12AB34, PingDisplayConfig.parseHexColor("12AB34", 0));
        assertEquals(0xFF12AB34, PingDisplayConfig.parseHexColor(" #12ab34 ", 0));
        assertEquals(0x8012AB34, PingDisplayConfig.parseHexColor("8012AB34", 0));
        assertEquals(7, PingDisplayConfig.parseHexColor("12AB3", 7));
        assertEquals(7, PingDisplayConfig.parseHexColor("GGGGGG", 7));
        assertEquals(7, PingDisplayConfig.parseHexColor(null, 7));
    }

    @Test
    void displayModeCyclesThroughAllModes() {
        assertEquals(PingDisplayConfig.DisplayMode.BARS_AND_NUMBER, PingDisplayConfig.DisplayMode.NUMBER_ONLY.next());
        assertEquals(PingDisplayConfig.DisplayMode.VANILLA, PingDisplayConfig.DisplayMode.BARS_AND_NUMBER.next());
        assertEquals(PingDisplayConfig.DisplayMode.NUMBER_ONLY, PingDisplayConfig.DisplayMode.VANILLA.next());
    }
}
