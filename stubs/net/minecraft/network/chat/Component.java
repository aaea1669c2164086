// Stand-in for Minecraft's Component (not the game): a literal text or a translation key.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

/** A text shown to the player. */
public final class Component {
    /**
     * No style or sibling texts, unlike Minecraft's.
     */
    private final String text;
    private final boolean translatable;

    private Component(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    /** The text as it is. */
    public static Component literal(String text) {
        return new Component(text, false);
    }

    /** The text that {@code key} has in the language files. */
    public static Component translatable(String key) {
        return new Component(key, true);
    }

    /** The text to show; a key missing from the language files shows as itself. */
    public String getString() {
        return translatable ? Language.get(text) : text;
    }
}
