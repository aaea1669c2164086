// Stand-in for Minecraft's Screen (not the game): a titled screen holding widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/** A screen: its title, size and widgets. */
public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width, height;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    /** Puts the screen in the window of {@code minecraft}, {@code width} by {@code height}, and builds it. */
    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        init();
    }

    /** Builds the screen's widgets. */
    protected void init() {}

    protected void clearWidgets() {
        widgets.clear();
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** Gives the click to the first widget under it. */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (AbstractWidget widget : List.copyOf(widgets)) {
            if (widget.mouseClicked(event, doubleClick)) return true;
        }
        return false;
    }

    /** The mouse wheel turned at (mx, my); true when the screen used it. */
    public boolean mouseScrolled(double mx, double my, double scrollX, double scrollY) {
        // Always false here, unlike Minecraft's Screen, which passes the scroll to the widget
        // under the mouse.
        return false;
    }

    /** Draws the widgets. */
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        for (AbstractWidget widget : widgets) widget.extractRenderState(g, mouseX, mouseY, delta);
    }

    /** Closes the screen, as the Esc key does. */
    public void onClose() {
        minecraft.gui.setScreen(null);
    }

    /** True when the screen pauses the game. */
    public boolean isPauseScreen() {
        return true;
    }
}
