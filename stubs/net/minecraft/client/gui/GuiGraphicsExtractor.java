// Stand-in for Minecraft's GuiGraphicsExtractor (not a renderer): prints each draw call it gets,
// one a line, with its coordinates, its text if any, and its colour as 8 hex digits (ARGB).
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** Prints each draw call to standard output. */
public class GuiGraphicsExtractor {
    /** A rectangle from (x1, y1) to (x2, y2). */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        System.out.printf("fill %d %d %d %d %08X%n", x1, y1, x2, y2, color);
    }

    /** A line of text at (x, y). */
    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        System.out.printf("text %d %d %08X %s%n", x, y, color, text);
    }

    /** A line of text at (x, y). */
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    /** Clips what follows to a rectangle. */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        System.out.printf("scissor %d %d %d %d%n", x1, y1, x2, y2);
    }

    /** Ends the clipping. */
    public void disableScissor() {
        System.out.println("scissor off");
    }
}
