// Stand-in for Minecraft's MouseButtonEvent (not the game): a mouse click.
package net.minecraft.client.input;

/** A click of mouse {@code button} at (x, y) in GUI pixels. */
public record MouseButtonEvent(double x, double y, int button) {}
