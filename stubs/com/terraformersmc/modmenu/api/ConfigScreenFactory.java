// Stand-in for Mod Menu's ConfigScreenFactory (not Mod Menu).
package com.terraformersmc.modmenu.api;

import net.minecraft.client.gui.screens.Screen;

/** Makes a mod's config screen. */
@FunctionalInterface
public interface ConfigScreenFactory<S extends Screen> {
    /** The config screen, returning to {@code parent} when closed. */
    S create(Screen parent);
}
