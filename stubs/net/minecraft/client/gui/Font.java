// Stand-in for Minecraft's font (not the game): every character is the same width.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** A font whose characters are all {@link #CHAR_WIDTH} pixels wide. */
public class Font {
    /** Width of each character in GUI pixels. */
    public static final int CHAR_WIDTH = 6;

    /** Width of {@code text} in GUI pixels. */
    public int width(String text) {
        return text.length() * CHAR_WIDTH;
    }

    /** Width of {@code text} in GUI pixels. */
    public int width(Component text) {
        return width(text.getString());
    }
}
