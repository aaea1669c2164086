// Stand-in for Mod Menu (not Mod Menu): its configure button, as the game's `modmenu` command.
package com.terraformersmc.modmenu;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/** Opens a mod's config screen. */
public final class ModMenu {
    private ModMenu() {}

    /** Shows the config screen of the first mod with a {@code modmenu} entrypoint, over the current screen. */
    public static void openConfigScreen(Minecraft minecraft) {
        for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
            Screen screen = api.getModConfigScreenFactory().create(minecraft.gui.getScreen());
            minecraft.gui.setScreen(screen);
            return;
        }
    }
}
