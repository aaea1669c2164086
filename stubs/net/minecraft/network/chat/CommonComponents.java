// Stand-in for Minecraft's CommonComponents (not the game): texts that many screens use.
package net.minecraft.network.chat;

/** Shared texts. */
public final class CommonComponents {
    /** No text. */
    public static final Component EMPTY = Component.literal("");
    /** The label of a Done button. */
    public static final Component GUI_DONE = Component.literal("Done");

    private CommonComponents() {}
}
