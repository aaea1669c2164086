// Stand-in for Mod Menu's ModMenuApi (not Mod Menu): the `modmenu` entrypoint type.
package com.terraformersmc.modmenu.api;

/** A mod's entrypoint for Mod Menu. */
public interface ModMenuApi {
    /** Makes the mod's config screen. */
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
