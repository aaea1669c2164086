// Stand-in for Fabric Loader's FabricLoader (not the real loader): the game dir, the mods'
// fabric.mod.json files found on the class path, and their entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private Path gameDir = Path.of("").toAbsolutePath();
    private ClassLoader classLoader = FabricLoader.class.getClassLoader();
    private final List<JsonObject> mods = new ArrayList<>();

    private FabricLoader() {}

    /** The loader. */
    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** {@code <game dir>/config}, where mods keep their settings. */
    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    /**
     * Sets the game dir and the class loader of mods and game, and reads every
     * {@code fabric.mod.json} on the class path.
     */
    public void load(Path gameDir, ClassLoader classLoader) throws IOException {
        this.gameDir = gameDir.toAbsolutePath();
        this.classLoader = classLoader;
        Enumeration<URL> files = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
        while (files.hasMoreElements()) {
            try (InputStreamReader in = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                mods.add(JsonParser.parseReader(in).getAsJsonObject());
            }
        }
    }

    /** The ids of the loaded mods. */
    public List<String> getModIds() {
        List<String> ids = new ArrayList<>();
        for (JsonObject mod : mods) ids.add(mod.get("id").getAsString());
        return ids;
    }

    /** The mixin config files the loaded mods list. */
    public List<String> getMixinConfigs() {
        List<String> configs = new ArrayList<>();
        for (JsonObject mod : mods) {
            if (mod.has("mixins")) {
                for (JsonElement config : mod.getAsJsonArray("mixins")) configs.add(config.getAsString());
            }
        }
        return configs;
    }

    /** A new instance of each class the loaded mods list under the entrypoint {@code key}. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (JsonObject mod : mods) {
            JsonObject all = mod.getAsJsonObject("entrypoints");
            if (all == null || !all.has(key)) continue;
            for (JsonElement name : all.getAsJsonArray(key)) {
                try {
                    Class<?> c = Class.forName(name.getAsString(), true, classLoader);
                    entrypoints.add(type.cast(c.getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create entrypoint " + name, e);
                }
            }
        }
        return entrypoints;
    }
}
