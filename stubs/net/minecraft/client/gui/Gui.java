// Stand-in for Minecraft's screen handling (not the game): the screen on display.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/** Holds the screen on display. */
public class Gui {
    private final Minecraft minecraft;
    private Screen screen;

    /** The screen manager of {@code minecraft}. */
    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The screen on display, or null. */
    public Screen getScreen() {
        return screen;
    }

    /** Shows {@code screen} (null: none) in the window, after its {@code init}. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(minecraft, Minecraft.WIDTH, Minecraft.HEIGHT);
    }
}
