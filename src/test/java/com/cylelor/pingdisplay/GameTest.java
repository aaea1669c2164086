/*
 * Runs the mod end to end, starting a fresh JVM through the loader's Launcher on each call to
 * start, typing commands on standard input and checking both the printed draw calls and the
 * settings file left in the game dir. A test may write config/pingdisplay.json first and then call
 * start, which blocks until the process ends with exit code 0. Drawn lines such as "fill", "text"
 * and "scissor" carry coordinates and ARGB colours, and the tests match them as exact substrings,
 * so any change to layout arithmetic, colours or saved keys changes these expectations.
 */
package com.cylelor.pingdisplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cylelor.pingdisplay.config.PingDisplayConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the program as the README does, each start its own JVM, with the players
 * {@code Steve=45 Alex=180 Ghost=-1} in a window 320 wide and a font 6 pixels a character.
 */
class GameTest {
    /**
     * JUnit gives each test its own empty directory, passed as --gameDir, so no settings carry
     * over between tests; within one test the file persists from one start to the next.
     */
    @TempDir
    Path gameDir;

    // ── start and settings file ──

    @Test
    void startMigratesAndOrdersTheSettingsFile() throws Exception {
        // Combines the legacy keys numberOnly and okThreshold with thresholds out of order and a
        // lower-case colour with '#', so loading must migrate, reorder and normalise them all.
        writeConfig("{\"numberOnly\": false, \"okThreshold\": 120, \"excellentThreshold\": 300,"
                + " \"goodThreshold\": 200, \"badColor\": \"#ff8800\"}");
        // With no commands the game only prints its help, so the file must have been rewritten
        // during start-up.
        start("");
        String raw = Files.readString(configFile());
        JsonObject saved = JsonParser.parseString(raw).getAsJsonObject();
        // The raw text is checked as well, to pin the pretty-printed layout with two-space
        // indentation.
        assertTrue(raw.contains("\n  \"enabled\": true,\n"), raw);
        // numberOnly false becomes BARS_AND_NUMBER.
        assertEquals("BARS_AND_NUMBER", saved.get("displayMode").getAsString());
        assertFalse(saved.has("numberOnly") || saved.has("okThreshold"), raw);
        // Excellent keeps its 300, and each later tier is raised to one above the tier before it:
        // good 200 becomes 301, then medium 302 and bad 303.
        assertEquals(300, saved.get("excellentThreshold").getAsInt());
        assertEquals(301, saved.get("goodThreshold").getAsInt());
        assertEquals(302, saved.get("mediumThreshold").getAsInt());
        assertEquals(303, saved.get("badThreshold").getAsInt());
        assertEquals("FF8800", saved.get("badColor").getAsString());
    }

    @Test
    void startRewritesAnUnreadableSettingsFileWithDefaults() throws Exception {
        writeConfig("{ not json");
        start("");
        // Parsed trees are compared, so key order and whitespace don't matter, against a default
        // config serialised by plain Gson.
        assertEquals(JsonParser.parseString(new Gson().toJson(new PingDisplayConfig())),
                JsonParser.parseString(Files.readString(configFile())));
    }

    // ── ping in the tab list ──

    @Test
    void numberOnlyDrawsColouredNumbersInPlaceOfBars() throws Exception {
        // No settings file is written, so this is the default mode, which draws numbers and no
        // bars.
        String out = start("tab");
        // slot 138..181; the background's right edge 182 widened by "180 ms" (36) + 2
        assertTrue(out.contains("fill 137 9 220 37 80000000\n"), out);
        // Rows are 9 pixels apart, so the three players' texts sit at y 10, 19 and 28.
        assertTrue(out.contains("fill 138 10 219 18 20FFFFFF\n"), out);
        assertTrue(out.contains("text 170 10 FF55FF55 45 ms\n"), out);
        assertTrue(out.contains("text 170 19 FFFFAA00 180 ms\n"), out);
        assertTrue(out.contains("text 170 28 FFAAAAAA ? ms\n"), out);
        // FF00FF00 is the bar colour seen in the other modes, so its absence shows no bar was
        // drawn.
        assertFalse(out.contains("FF00FF00"), out);
    }

    @Test
    void barsAndNumberDrawsTheNumberAfterTheBars() throws Exception {
        writeConfig("{\"displayMode\": \"BARS_AND_NUMBER\"}");
        String out = start("tab");
        assertTrue(out.contains("fill 137 9 220 37 80000000\n"), out);
        // The bar's 1-pixel column ends at 179, and the number follows it at x 182.
        assertTrue(out.contains("fill 178 10 179 18 FF00FF00\ntext 182 10 FF55FF55 45 ms\n"), out);
        assertTrue(out.contains("text 182 19 FFFFAA00 180 ms\n"), out);
    }

    @Test
    void vanillaDrawsTheBarsAloneAndWidensNothing() throws Exception {
        writeConfig("{\"displayMode\": \"VANILLA\"}");
        String out = start("tab");
        // The background keeps its unwidened right edge of 182.
        assertTrue(out.contains("fill 137 9 182 37 80000000\n"), out);
        assertTrue(out.contains("fill 178 10 179 18 FF00FF00\n"), out);
        assertFalse(out.contains("ms\n"), out);
    }

    // ── config screen from Mod Menu ──

    @Test
    void configScreenChangesResetsAndSavesTheSettings() throws Exception {
        // mode, excellent threshold, Show ms; scroll 60 down, then the excellent colour; Esc saves
        String out = start("modmenu", "click 200 80", "click 200 150", "click 260 112",
                "scroll 100 100 -5", "click 200 200", "esc", "tab");
        assertTrue(out.contains("text 44 83 FFCCCCCC Display mode\n"), out);
        // header and footer lie outside the clipped content area
        assertTrue(out.contains("Configure ping display\nscissor 20 37 300 203\n"), out);
        // Both buttons are 122 wide (36..158 and 162..284), with labels centred: "Reset" is 30
        // wide, and the centre of the first button is 97, so 97 - 15 = 82; "Done" is 24 wide,
        // centred on 223, so it starts at 211.
        assertTrue(out.contains("scissor off\nfill 36 205 284 206 40FFFFFF\nfill 36 207 158 227 FF555555\n"
                + "text 82 213 FFFFFFFF Reset\nfill 162 207 284 227 FF555555\ntext 211 213 FFFFFFFF Done\n"), out);
        // No untranslated key may show, so every label must resolve through the mod's language
        // file.
        assertFalse(out.contains("pingdisplay.config."), out);
        // The mode row first drawn at y 83 appears at y 23 after the 60-pixel scroll, its button
        // reading the mode after one click.
        assertTrue(out.contains("text 189 23 FFFFFFFF Bars and number\n"), out);
        JsonObject saved = JsonParser.parseString(Files.readString(configFile())).getAsJsonObject();
        assertEquals("BARS_AND_NUMBER", saved.get("displayMode").getAsString());
        assertEquals(75, saved.get("excellentThreshold").getAsInt());
        assertFalse(saved.get("showMs").getAsBoolean());
        assertEquals("00CC00", saved.get("excellentColor").getAsString());
        // After Esc, the tab list follows the saved settings: bars, then the number in the new
        // excellent colour with no " ms".
        assertTrue(out.contains("fill 178 10 179 18 FF00FF00\ntext 182 10 FF00CC00 45\n"), out);

        // scrolled, Reset; rows under the header and the footer take no clicks, Done at 200 215 saves
        start("modmenu", "scroll 100 100 -5", "click 100 215", "click 200 20", "click 200 215");
        // The file still holds the first start's four changes, so matching defaults here shows
        // Reset undid them all.
        assertEquals(JsonParser.parseString(new Gson().toJson(new PingDisplayConfig())),
                JsonParser.parseString(Files.readString(configFile())));
    }

    // ── helpers ──

    private Path configFile() {
        return gameDir.resolve("config/pingdisplay.json");
    }

    private void writeConfig(String json) throws IOException {
        // The temp dir starts empty, so config/ must exist before the write.
        Files.createDirectories(configFile().getParent());
        Files.writeString(configFile(), json);
    }

    /** Runs the program with the typed {@code commands}; returns what it printed. */
    private String start(String... commands) throws Exception {
        // Uses the test's own java binary and class path, so the mod, its resources and the loader
        // are all found.
        List<String> command = new ArrayList<>(List.of(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"),
                "net.fabricmc.loader.impl.Launcher", "--gameDir", gameDir.toString(),
                "Steve=45", "Alex=180", "Ghost=-1"));
        // Stderr is merged in, so a crash's stack trace ends up in the returned text and in the
        // assertion messages.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Closing stdin ends the game's readLine loop with null, which lets the process exit.
        try (OutputStream in = process.getOutputStream()) {
            in.write((String.join("\n", commands) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        // Reading to end of stream before waitFor keeps a full output pipe from blocking the
        // child.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        // The output is passed as the message, so a failure shows what the game printed.
        assertEquals(0, process.exitValue(), out);
        return out;
    }
}
