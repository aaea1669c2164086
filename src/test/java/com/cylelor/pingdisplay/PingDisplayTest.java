/*
 * Checks PingDisplay's static colour and text helpers, which read the static config field, against
 * a fresh default config.
 */
package com.cylelor.pingdisplay;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cylelor.pingdisplay.config.PingDisplayConfig;

import org.junit.jupiter.api.Test;

class PingDisplayTest {

    @Test
    void pingColorFollowsTiers() {
        // The config field is static and shared, so each test sets a new one first.
        PingDisplay.config = new PingDisplayConfig();
        assertEquals(0xFF55FF55, PingDisplay.getPingColor(0));
        assertEquals(0xFF00CC00, PingDisplay.getPingColor(50));
        assertEquals(0xFFFFFF55, PingDisplay.getPingColor(149));
        assertEquals(0xFFFFAA00, PingDisplay.getPingColor(150));
        assertEquals(0xFFFF5555, PingDisplay.getPingColor(250));
        assertEquals(0xFFAAAAAA, PingDisplay.getPingColor(-1));
    }

    @Test
    void formatPing() {
        PingDisplay.config = new PingDisplayConfig();
        assertEquals("45 ms", PingDisplay.formatPing(45));
        assertEquals("? ms", PingDisplay.formatPing(-1));
        // From 10000 upward the value is capped at "9999+", while 9999 itself prints as it is.
        assertEquals("9999+ ms", PingDisplay.formatPing(10000));
        PingDisplay.config.showMs = false;
        assertEquals("45", PingDisplay.formatPing(45));
        assertEquals("9999", PingDisplay.formatPing(9999));
    }
}
