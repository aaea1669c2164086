/*
 * Edits the shared PingDisplay.config object in place through a scrollable, vanilla-styled panel.
 * Every click or wheel step calls init(), which recomputes the panel geometry, discards all
 * widgets and rebuilds them at scrollY() plus a running relative offset. extractRenderState then
 * draws the labels by walking the same offsets again, so the section gaps and the row order in
 * init() and in the render pass must stay in step. Clicks outside the content band reach only the
 * footer buttons. Closing normalizes the config, rebuilds its color cache, saves it and returns to
 * the parent screen.
 */
package com.cylelor.pingdisplay.config;

import com.cylelor.pingdisplay.PingDisplay;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Vanilla-style config screen for PingDisplay — zero external dependencies.
 * <p>Scrollable panel with sections, toggle and cycle buttons.
 */
public class PingDisplayConfigScreen extends Screen {
    // ── layout constants ──
    private static final int PANEL_MAX_W = 350;
    /**
     * The panel width is 62% of the screen width, clamped to this range: a width of 480 gives 297,
     * and a width of 640 gives 396, which is cut to 350.
     */
    private static final int PANEL_MIN_W = 280;
    private static final int PANEL_PAD = 16;
    private static final int HEADER_H = 30;
    private static final int FOOTER_H = 26;
    /**
     * Each row advances the layout by ROW_H + ROW_GAP = 25 px, both in the row builders and in
     * drawLabel/drawColorLabel.
     */
    private static final int ROW_H = 22;
    private static final int ROW_GAP = 3;
    /**
     * Added once before each of the three sections, in init() and in the render pass alike.
     */
    private static final int SECTION_GAP = 14;
    private static final int TOGGLE_W = 36;
    private static final int TOGGLE_H = 14;
    private static final int COLOR_SWATCH = 14;
    private static final int VALUE_BTN_W = 100;

    private static final int BG_COLOR        = 0xC0101010;
    private static final int HEADER_COLOR    = 0xFFFFFFFF;
    private static final int SUBTITLE_COLOR  = 0xFFAAAAAA;
    private static final int SECTION_COLOR   = 0xFF888888;
    private static final int LABEL_COLOR     = 0xFFCCCCCC;
    private static final int TRACK_ON_COLOR  = 0xFF337733;
    private static final int TRACK_OFF_COLOR = 0xFF444444;
    private static final int THUMB_COLOR     = 0xFFFFFFFF;

    // ── value presets ──
    private static final int[] THRESHOLD_STEPS = {10, 25, 50, 75, 100, 150, 200, 250, 300, 400, 500, 750, 1000};
    /**
     * RGB values with no alpha. All five config default colors appear here, so cycling from a
     * default continues from its own position in this list.
     */
    private static final int[] COLOR_PRESETS = {
        0x55FF55, 0x00CC00, 0x00AA00, 0xAAFF55, 0xFFFF55,
        0xFFAA00, 0xFF8800, 0xFF5555, 0xCC0000, 0xFF55FF,
        0x55FFFF, 0xAAAAAA, 0xFFFFFF,
    };

    /**
     * The screen shown again by onClose().
     */
    private final Screen parent;
    /**
     * The same instance as PingDisplay.config, so every edit is live. It must be loaded before the
     * screen opens, because init() reads it directly.
     */
    private final PingDisplayConfig config;

    // ── panel geometry ──
    private int panelX, panelY, panelW, panelH;
    /**
     * contentH is the measured height of all rows. clampScroll uses it to find the farthest scroll
     * position.
     */
    private int contentTop, contentBottom, contentH;

    // ── scroll ──
    private double scrollOffset;
    /**
     * Wheel input accumulates here. clampScroll rounds it and copies it into scrollOffset, so
     * after each clamp both hold the same whole-pixel value.
     */
    private double smoothScroll;

    // ── footer ──
    private Button resetButton, doneButton;

    public PingDisplayConfigScreen(Screen parent) {
        super(Component.translatable("pingdisplay.config.title"));
        this.parent = parent;
        this.config = PingDisplay.config;
    }

    @Override
    protected void init() {
        // Geometry comes first, because the row builders read panelX, panelW and contentTop.
        calcPanelGeometry();
        // init() runs again after every change and scroll step. Without clearing, the rebuilt
        // widgets would stack on top of the old ones.
        clearWidgets();
        contentH = 0;
        int y = 0;

        // ── GENERAL ──
        y += SECTION_GAP;
        y = addToggleRow(y, "pingdisplay.config.enabled",
                config.enabled, v -> { config.enabled = v; });

        // next() walks the enum in order: NUMBER_ONLY, then BARS_AND_NUMBER, then VANILLA, then
        // back to NUMBER_ONLY.
        y = addCycleRow(y, "pingdisplay.config.mode",
                displayModeName(config.displayMode),
                () -> { config.displayMode = config.displayMode.next(); });

        y = addToggleRow(y, "pingdisplay.config.show_ms",
                config.showMs, v -> { config.showMs = v; });

        // ── THRESHOLDS ──
        y += SECTION_GAP;
        // normalize() keeps the four thresholds strictly increasing by raising the later ones. For
        // example, setting excellent to 150 while good is 100 makes good 151 and medium 152, and
        // leaves bad at 250.
        y = addValueRow(y, "pingdisplay.config.excellent_threshold",
                config.excellentThreshold, v -> { config.excellentThreshold = v; config.normalize(); });
        // When good wraps to 10 while excellent is 50, normalize() raises good to 51, so the
        // earlier threshold wins.
        y = addValueRow(y, "pingdisplay.config.good_threshold",
                config.goodThreshold, v -> { config.goodThreshold = v; config.normalize(); });
        y = addValueRow(y, "pingdisplay.config.medium_threshold",
                config.mediumThreshold, v -> { config.mediumThreshold = v; config.normalize(); });
        y = addValueRow(y, "pingdisplay.config.bad_threshold",
                config.badThreshold, v -> { config.badThreshold = v; config.normalize(); });

        // ── COLORS ──
        y += SECTION_GAP;
        // The color setters only change the hex strings. The cached ARGB values used for tab-list
        // colors are refreshed in onClose() or by reset().
        y = addColorRow(y, "pingdisplay.config.excellent_color",
                config.excellentColorHex, v -> { config.excellentColorHex = v; });
        y = addColorRow(y, "pingdisplay.config.good_color",
                config.goodColorHex, v -> { config.goodColorHex = v; });
        y = addColorRow(y, "pingdisplay.config.medium_color",
                config.mediumColorHex, v -> { config.mediumColorHex = v; });
        y = addColorRow(y, "pingdisplay.config.bad_color",
                config.badColorHex, v -> { config.badColorHex = v; });
        y = addColorRow(y, "pingdisplay.config.terrible_color",
                config.terribleColorHex, v -> { config.terribleColorHex = v; });

        // Three section gaps (42 px) plus twelve rows (300 px) plus a 10 px bottom margin gives
        // 352.
        contentH = y + 10;

        // ── FOOTER ──
        int footY = panelY + panelH - FOOTER_H;
        // Two buttons split the inner width with a 4 px gap between them. With panelW 350 each is
        // (350 - 32 - 4) / 2 = 157 wide.
        int footW = (panelW - PANEL_PAD * 2 - 4) / 2;

        resetButton = addRenderableWidget(Button.builder(
                Component.translatable("pingdisplay.config.reset"),
                btn -> {
                    // reset() restores the defaults in memory only. They are written to disk in
                    // onClose().
                    config.reset();
                    PingDisplay.onConfigChanged();
                    // Rebuilds the widgets so their labels show the restored values.
                    init();
                }
        ).bounds(panelX + PANEL_PAD, footY, footW, 20).build());

        doneButton = addRenderableWidget(Button.builder(
                CommonComponents.GUI_DONE,
                btn -> onClose()
        ).bounds(panelX + PANEL_PAD + footW + 4, footY, footW, 20).build());

        // Clamps the scroll position against the contentH just measured.
        clampScroll();
    }

    // ════════════════════════════════════════════════════════════
    // Geometry
    // ════════════════════════════════════════════════════════════

    private void calcPanelGeometry() {
        panelW = Mth.clamp((int)(this.width * 0.62), PANEL_MIN_W, PANEL_MAX_W);
        panelX = (this.width - panelW) / 2;
        // Leaves a 7 px margin above and below, since panelY works out to (height - (height - 14))
        // / 2 = 7.
        panelH = this.height - 14;
        panelY = (this.height - panelH) / 2;
        contentTop = panelY + HEADER_H;
        // Ends 4 px above the footer buttons.
        contentBottom = panelY + panelH - FOOTER_H - 4;
    }

    // ════════════════════════════════════════════════════════════
    // Row builders
    // ════════════════════════════════════════════════════════════

    /** Toggle row — ON/OFF switch aligned right. Returns relY for next row. */
    private int addToggleRow(int relY, String key, boolean current, BoolSetter setter) {
        // Turns the row's relative position into a screen y, shifted up by the current scroll
        // offset.
        int absY = scrollY() + relY;
        int rowW = panelW - PANEL_PAD * 2;
        // The switch is right-aligned and sits 4 px from the row's top, which centers the 14 px
        // switch in the 22 px row. Its callback stores the value, then rebuilds the screen.
        addRenderableWidget(new ToggleWidget(
                panelX + PANEL_PAD + rowW - TOGGLE_W, absY + 4,
                TOGGLE_W, TOGGLE_H, current, v -> { setter.accept(v); init(); }));
        return relY + ROW_H + ROW_GAP;
    }

    /** Cycle row — single button that advances a value on click. Returns relY. */
    private int addCycleRow(int relY, String key, Component current, Runnable advance) {
        int absY = scrollY() + relY;
        int rowW = panelW - PANEL_PAD * 2;
        Button btn = Button.builder(current, b -> {
            advance.run();
            // Rebuilding the screen refreshes the button label to show the new mode's name.
            init();
        }).bounds(panelX + PANEL_PAD + rowW - VALUE_BTN_W, absY, VALUE_BTN_W, ROW_H).build();
        addRenderableWidget(btn);
        return relY + ROW_H + ROW_GAP;
    }

    /** Value row — single button that advances a threshold on click. Returns relY. */
    private int addValueRow(int relY, String key, int current, IntSetter setter) {
        int absY = scrollY() + relY;
        int rowW = panelW - PANEL_PAD * 2;
        // current is captured when the row is built. Each click triggers init(), so the next click
        // sees a fresh value.
        Component label = Component.literal(current + " ms");
        Button btn = Button.builder(label, b -> {
            // For example, 100 becomes 150, and 1000 wraps to 10. A value from the file that is
            // not in the list, such as 120, moves to the next larger step, 150.
            int next = nextThreshold(current);
            setter.accept(next);
            init();
        }).bounds(panelX + PANEL_PAD + rowW - VALUE_BTN_W, absY, VALUE_BTN_W, ROW_H).build();
        addRenderableWidget(btn);
        return relY + ROW_H + ROW_GAP;
    }

    /** Color row — button that cycles through the color presets. Returns relY. */
    private int addColorRow(int relY, String key, String hex, ColorSetter setter) {
        int absY = scrollY() + relY;
        int rowW = panelW - PANEL_PAD * 2;
        Component label = Component.literal("#" + hex);
        Button btn = Button.builder(label, b -> {
            // For example, FFAA00 becomes FF8800, and FFFFFF wraps back to 55FF55.
            String next = nextColor(hex);
            setter.accept(next);
            init();
        }).bounds(panelX + PANEL_PAD + rowW - VALUE_BTN_W, absY, VALUE_BTN_W, ROW_H).build();
        addRenderableWidget(btn);
        return relY + ROW_H + ROW_GAP;
    }

    // ── value helpers ──

    private static int nextThreshold(int current) {
        // Returns the first step strictly greater than current. The steps are ascending, so this
        // is the next larger one.
        for (int s : THRESHOLD_STEPS) {
            if (s > current) return s;
        }
        // Past the largest step, the cycle wraps to the smallest.
        return THRESHOLD_STEPS[0];
    }

    private static String nextColor(String hex) {
        // Only the RGB bits are compared. Unparseable hex becomes AAAAAA, which is a preset, so
        // the next click yields FFFFFF.
        int cur = PingDisplayConfig.parseHexColor(hex, 0xFFAAAAAA) & 0xFFFFFF;
        for (int i = 0; i < COLOR_PRESETS.length; i++) {
            if ((COLOR_PRESETS[i] & 0xFFFFFF) == cur) {
                int n = COLOR_PRESETS[(i + 1) % COLOR_PRESETS.length] & 0xFFFFFF;
                return PingDisplayConfig.formatColorHex(n);
            }
        }
        // A color that matches no preset restarts the cycle at the first preset.
        return PingDisplayConfig.formatColorHex(COLOR_PRESETS[0] & 0xFFFFFF);
    }

    // ════════════════════════════════════════════════════════════
    // Input & scrolling
    // ════════════════════════════════════════════════════════════

    @Override
    public boolean mouseClicked(MouseButtonEvent ev, boolean doubleClick) {
        // rows scrolled out of the content area are clipped: there only the footer takes clicks
        if (ev.y() < contentTop || ev.y() > contentBottom) {
            // Rows scrolled into the header or footer bands are invisible there, so only the two
            // footer buttons are offered the click.
            return resetButton.mouseClicked(ev, doubleClick) || doneButton.mouseClicked(ev, doubleClick);
        }
        // Inside the band, the click goes to every widget in the normal way.
        return super.mouseClicked(ev, doubleClick);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double scrollX, double delta) {
        // Scrolling reacts only while the pointer is over the panel's content band. Anywhere else
        // the event goes to the default handler.
        if (mx >= panelX && mx <= panelX + panelW && my >= contentTop && my <= contentBottom) {
            // Each unit of delta moves the content 12 px. A positive delta lowers the offset.
            smoothScroll -= delta * 12;
            clampScroll();
            init(); // reposition all widgets
            return true;
        }
        return super.mouseScrolled(mx, my, scrollX, delta);
    }

    private void clampScroll() {
        // Example: with a screen height of 240 the visible band runs from 37 to 203, which is 166
        // px. With a contentH of 352 the maximum offset is 186. When the content fits, the maximum
        // is 0.
        double maxScroll = Math.max(0, contentH - (contentBottom - contentTop));
        scrollOffset = Mth.clamp(scrollOffset, 0, maxScroll);
        smoothScroll = Mth.clamp(smoothScroll, 0, maxScroll);
        // snap to whole pixels and apply
        smoothScroll = Math.round(smoothScroll);
        // scrollOffset always takes the rounded smoothScroll, which overrides its own clamp just
        // above.
        scrollOffset = smoothScroll;
    }

    private int scrollY() {
        // The screen y of the content's top edge: contentTop when unscrolled, and higher as the
        // offset grows.
        return contentTop - (int) Math.round(scrollOffset);
    }

    // ════════════════════════════════════════════════════════════
    // Rendering
    // ════════════════════════════════════════════════════════════

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        // panel background
        g.fill(panelX, panelY, panelX + panelW, panelY + panelH, BG_COLOR);

        // header
        g.text(font, this.title, panelX + panelW / 2 - font.width(this.title) / 2, panelY + 8, HEADER_COLOR, false);
        // A literal string, so it is not translated like the other texts.
        String subtitle = "Configure ping display";
        g.text(font, subtitle, panelX + panelW / 2 - font.width(subtitle) / 2, panelY + 22, SUBTITLE_COLOR, false);

        // scissor content area
        g.enableScissor(panelX, contentTop, panelX + panelW, contentBottom);

        // widgets first, then the custom labels on top
        super.extractRenderState(g, mouseX, mouseY, delta);

        // The label positions reuse the scroll base and offsets from init(), so the labels line up
        // with their widgets.
        int baseY = scrollY();

        // Matches the first SECTION_GAP added in init().
        int ry = baseY + SECTION_GAP;

        // ── GENERAL section header ──
        drawSection(g, ry - 4, "pingdisplay.config.section.general");
        // The first three rows advance by hand. This is the same 25 px step that drawLabel
        // returns.
        drawLabel(g, ry, "pingdisplay.config.enabled"); ry += ROW_H + ROW_GAP;
        drawLabel(g, ry, "pingdisplay.config.mode"); ry += ROW_H + ROW_GAP;
        drawLabel(g, ry, "pingdisplay.config.show_ms"); ry += ROW_H + ROW_GAP;

        // ── THRESHOLDS section ──
        ry += SECTION_GAP;
        // Section headings are drawn 4 px above their first row, inside the section gap.
        drawSection(g, ry - 4, "pingdisplay.config.section.thresholds");
        ry = drawLabel(g, ry, "pingdisplay.config.excellent_threshold");
        ry = drawLabel(g, ry, "pingdisplay.config.good_threshold");
        ry = drawLabel(g, ry, "pingdisplay.config.medium_threshold");
        ry = drawLabel(g, ry, "pingdisplay.config.bad_threshold");

        // ── COLORS section ──
        ry += SECTION_GAP;
        drawSection(g, ry - 4, "pingdisplay.config.section.colors");
        ry = drawColorLabel(g, ry, "pingdisplay.config.excellent_color", config.excellentColorHex);
        ry = drawColorLabel(g, ry, "pingdisplay.config.good_color", config.goodColorHex);
        ry = drawColorLabel(g, ry, "pingdisplay.config.medium_color", config.mediumColorHex);
        ry = drawColorLabel(g, ry, "pingdisplay.config.bad_color", config.badColorHex);
        ry = drawColorLabel(g, ry, "pingdisplay.config.terrible_color", config.terribleColorHex);

        // The scissor must end before the footer is drawn, or the footer would be clipped away.
        g.disableScissor();

        // footer separator line
        int footY = panelY + panelH - FOOTER_H;
        g.fill(panelX + PANEL_PAD, footY - 2, panelX + panelW - PANEL_PAD, footY - 1, 0x40FFFFFF);
        // footer buttons, below the clipped content area
        resetButton.extractRenderState(g, mouseX, mouseY, delta);
        // The footer lies outside the scissor band, so the widget pass drew nothing for it. These
        // explicit calls make it visible.
        doneButton.extractRenderState(g, mouseX, mouseY, delta);
    }

    private void drawSection(GuiGraphicsExtractor g, int y, String key) {
        String text = Component.translatable(key).getString();
        int x = panelX + PANEL_PAD;
        g.text(font, text, x, y, SECTION_COLOR, false);
    }

    private int drawLabel(GuiGraphicsExtractor g, int y, String key) {
        String text = Component.translatable(key).getString();
        int x = panelX + PANEL_PAD + 8;
        // approximate vertical centre within row
        int textY = y + (ROW_H - 10) / 2;
        g.text(font, text, x, textY + 1, LABEL_COLOR, false);
        return y + ROW_H + ROW_GAP;
    }

    private int drawColorLabel(GuiGraphicsExtractor g, int y, String key, String hex) {
        // draw label text
        int x = panelX + PANEL_PAD + 8;
        String text = Component.translatable(key).getString();
        int textY = y + (ROW_H - 10) / 2 + 1;
        g.text(font, text, x, textY, LABEL_COLOR, false);

        // draw colour swatch next to the label
        int rgb = PingDisplayConfig.parseHexColor(hex, 0xFFAAAAAA);
        // The swatch is placed 8 px to the right of the label text.
        int sx = x + font.width(text) + 8;
        int sy = textY + 1;
        // Forcing full alpha keeps the swatch opaque whatever alpha the parsed value carries.
        g.fill(sx, sy, sx + COLOR_SWATCH, sy + COLOR_SWATCH, 0xFF000000 | rgb);
        g.fill(sx + 1, sy + 1, sx + COLOR_SWATCH - 1, sy + COLOR_SWATCH - 1, 0xFF000000 | rgb);

        return y + ROW_H + ROW_GAP;
    }

    // ════════════════════════════════════════════════════════════
    // Inner widgets
    // ════════════════════════════════════════════════════════════

    /** Simple toggle switch drawn as a track + sliding thumb. */
    private static class ToggleWidget extends AbstractWidget {
        private boolean state;
        private final BoolSetter setter;

        ToggleWidget(int x, int y, int w, int h, boolean initial, BoolSetter setter) {
            super(x, y, w, h, CommonComponents.EMPTY);
            this.state = initial;
            this.setter = setter;
        }

        @Override
        public void onClick(MouseButtonEvent ev, boolean doubleClick) {
            // Flips the state, then reports it. The setter from addToggleRow rebuilds the screen,
            // so this widget is replaced right away.
            this.state = !this.state;
            setter.accept(this.state);
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor g, int mx, int my, float delta) {
            // The track is 6 px tall and centered on the widget's middle.
            int trackY = getY() + getHeight() / 2 - 3;
            int trackLeft = getX();
            int trackRight = getX() + getWidth();
            int trackColor = state ? TRACK_ON_COLOR : TRACK_OFF_COLOR;

            // track
            g.fill(trackLeft, trackY, trackRight, trackY + 6, trackColor);
            // thumb
            int thumbR = getHeight() / 2;
            // The thumb sits at the right end when on and at the left end when off. With a height
            // of 14 its radius is 7.
            int thumbCx = state ? (trackRight - thumbR) : (trackLeft + thumbR);
            int thumbCy = getY() + getHeight() / 2;
            // The 2 px inset shrinks the thumb to a 10 × 10 square for the 14 px height.
            g.fill(thumbCx - thumbR + 2, thumbCy - thumbR + 2,
                   thumbCx + thumbR - 2, thumbCy + thumbR - 2,
                   THUMB_COLOR);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput out) {}
    }

    /**
     * These callbacks take the edited value, and each row builder wraps them so the screen is
     * rebuilt after every change.
     */
    @FunctionalInterface
    private interface BoolSetter { void accept(boolean value); }

    @FunctionalInterface
    private interface IntSetter { void accept(int value); }

    @FunctionalInterface
    private interface ColorSetter { void accept(String value); }

    // ════════════════════════════════════════════════════════════
    // Helpers
    // ════════════════════════════════════════════════════════════

    private static Component displayModeName(PingDisplayConfig.DisplayMode mode) {
        // The switch has no default, so adding a DisplayMode constant fails to compile until it
        // gets a case here.
        return switch (mode) {
            case NUMBER_ONLY     -> Component.translatable("pingdisplay.config.mode.number_only");
            case BARS_AND_NUMBER -> Component.translatable("pingdisplay.config.mode.bars_and_number");
            case VANILLA         -> Component.translatable("pingdisplay.config.mode.vanilla");
        };
    }

    @Override
    public void onClose() {
        // normalize() runs first so the cache parses cleaned hex strings. save() normalizes once
        // more before writing.
        config.normalize();
        config.rebuildColorCache();
        config.save();
        PingDisplay.onConfigChanged();
        // Returns to the parent screen only when the client instance is set.
        if (minecraft != null) {
            minecraft.gui.setScreen(parent);
        }
    }

    /**
     * The game keeps running while this screen is open.
     */
    @Override public boolean isPauseScreen() { return false; }
}
