// Part of the stand-in Fabric Loader (not the real loader): the class loader of game and mods.
package net.fabricmc.loader.impl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Child-first over the class path: defines every game and mod class itself, after Mixin's
 * transformer, and hands the JDK, the libraries and the loader to its parent.
 */
final class MixinClassLoader extends URLClassLoader {
    private static final String[] PARENT_FIRST = {
        "java.", "javax.", "jdk.", "sun.", "org.objectweb.", "com.google.",
        "org.spongepowered.", "org.slf4j.", "net.fabricmc.",
    };

    IMixinTransformer transformer;

    MixinClassLoader() {
        super(classPath(), MixinClassLoader.class.getClassLoader());
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (isParentFirst(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes = readClass(name);
                if (transformer != null) bytes = transformer.transformClassBytes(name, name, bytes);
                if (bytes == null) return super.loadClass(name, resolve);
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    private static boolean isParentFirst(String name) {
        if (name.startsWith("org.spongepowered.asm.synthetic.")) return false;
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) return true;
        }
        return false;
    }

    private byte[] readClass(String name) {
        URL url = findResource(name.replace('.', '/') + ".class");
        if (url == null) return null;
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static URL[] classPath() {
        String[] entries = System.getProperty("java.class.path").split(File.pathSeparator);
        URL[] urls = new URL[entries.length];
        try {
            for (int i = 0; i < entries.length; i++) urls[i] = new File(entries[i]).toURI().toURL();
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
        return urls;
    }
}
