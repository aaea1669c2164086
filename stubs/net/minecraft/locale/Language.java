// Stand-in for Minecraft's Language (not the game): English texts from the loaded mods' language files.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Translation keys to English texts. */
public final class Language {
    private static final Map<String, String> TEXTS = new HashMap<>();

    private Language() {}

    /** Reads {@code assets/<namespace>/lang/en_us.json} for each namespace that has one. */
    public static void load(Iterable<String> namespaces) throws IOException {
        for (String namespace : namespaces) {
            String path = "assets/" + namespace + "/lang/en_us.json";
            try (InputStream in = Language.class.getClassLoader().getResourceAsStream(path)) {
                if (in == null) continue;
                Map<String, String> texts = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<Map<String, String>>() {}.getType());
                TEXTS.putAll(texts);
            }
        }
    }

    /** The text of {@code key}, or the key itself when no file has it. */
    public static String get(String key) {
        return TEXTS.getOrDefault(key, key);
    }
}
