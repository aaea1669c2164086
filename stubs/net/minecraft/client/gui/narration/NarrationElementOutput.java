// Stand-in for Minecraft's NarrationElementOutput (not the game): the screen reader is not rebuilt.
package net.minecraft.client.gui.narration;

/** Where a widget would put its narration. */
public interface NarrationElementOutput {}
