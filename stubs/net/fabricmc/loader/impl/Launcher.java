// Stand-in for Fabric Loader's launcher (not the real loader): applies the mods' mixin configs
// with the real Mixin library, calls each `client` entrypoint, then starts the stand-in game.
package net.fabricmc.loader.impl;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Starts the game with its mods: {@code Launcher [--gameDir DIR] [Name=latency ...]}.
 * The players go to the game; its commands are read from standard input.
 */
public final class Launcher {
    private Launcher() {}

    /** Entry point of the stand-in game with its mods. */
    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("");
        List<String> gameArgs = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--gameDir") && i + 1 < args.length) gameDir = Path.of(args[++i]);
            else gameArgs.add(args[i]);
        }

        MixinClassLoader classLoader = new MixinClassLoader();
        FabricLoader loader = FabricLoader.getInstance();
        loader.load(gameDir, classLoader);

        // ── Mixin: bootstrap, configs, default phase, then one transformer ──
        MixinService.classLoader = classLoader;
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String config : loader.getMixinConfigs()) Mixins.addConfiguration(config);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        classLoader.transformer = MixinService.transformerFactory.createTransformer();

        // ── mods, then the game ──
        for (ClientModInitializer mod : loader.getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        classLoader.loadClass("net.minecraft.client.Minecraft")
                .getMethod("main", String[].class)
                .invoke(null, (Object) gameArgs.toArray(new String[0]));
    }
}
