// Stand-in for Fabric Loader's ClientModInitializer (not the real loader): the `client` entrypoint type.
package net.fabricmc.api;

/** A mod's client entrypoint, called once by the loader at start. */
public interface ClientModInitializer {
    /** Runs the mod's client-side start-up. */
    void onInitializeClient();
}
