// Stand-in for Minecraft's AbstractWidget (not the game): a box on a screen that takes clicks.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/** A widget at (x, y) of the given size, with a message. */
public abstract class AbstractWidget {
    private final int x, y, width, height;
    protected final Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** Left edge. */
    public int getX() { return x; }
    /** Top edge. */
    public int getY() { return y; }
    /** Width in GUI pixels. */
    public int getWidth() { return width; }
    /** Height in GUI pixels. */
    public int getHeight() { return height; }

    /** True when (mx, my) lies inside the widget. */
    public boolean isMouseOver(double mx, double my) {
        return mx >= x && mx < x + width && my >= y && my < y + height;
    }

    /** Clicks the widget when (x, y) of {@code event} lies inside it; true when it did. */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Any button counts and no active or visible check is made here, unlike Minecraft's
        // widget, which checks both.
        if (!isMouseOver(event.x(), event.y())) return false;
        onClick(event, doubleClick);
        return true;
    }

    /** Called when the widget is clicked. */
    public void onClick(MouseButtonEvent event, boolean doubleClick) {}

    /** Draws the widget. */
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        extractWidgetRenderState(g, mouseX, mouseY, delta);
    }

    protected abstract void extractWidgetRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta);

    protected abstract void updateWidgetNarration(NarrationElementOutput output);
}
