// Stand-in for Minecraft's en_us language table (net.minecraft.locale.Language), reached through Component.getString().
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Only the en_us table is ever loaded, so there is no switching between languages as Minecraft's
 * client does.
 */
final class LangTable {
    private static final Pattern FILE = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
    private static volatile Map<String, String> table;

    private LangTable() {
    }

    static String get(String key) {
        Map<String, String> t = table;
        if (t == null) {
            synchronized (LangTable.class) {
                if (table == null) table = load();
                t = table;
            }
        }
        return t.get(key);
    }

    private static Map<String, String> load() {
        Map<String, String> map = new HashMap<>();
        ClassLoader loader = LangTable.class.getClassLoader();
        Set<String> names = new LinkedHashSet<>();
        try {
            Enumeration<URL> roots = loader.getResources("assets");
            List<Path> dirs = new ArrayList<>();
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) dirs.add(Paths.get(url.toURI()).getParent());
                else if (url.getProtocol().equals("jar")) {
                    URLConnection c = url.openConnection();
                    if (c instanceof JarURLConnection jar) scanJar(jar.getJarFile(), names);
                }
            }
            for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
                if (entry.isEmpty()) continue;
                Path p = Paths.get(entry);
                if (Files.isDirectory(p)) dirs.add(p);
                else if (entry.endsWith(".jar") && Files.isRegularFile(p)) {
                    try (JarFile jar = new JarFile(p.toFile())) {
                        scanJar(jar, names);
                    }
                }
            }
            for (Path dir : dirs) {
                Path assets = dir.resolve("assets");
                if (!Files.isDirectory(assets)) continue;
                try (Stream<Path> namespaces = Files.list(assets)) {
                    namespaces.forEach(ns -> {
                        if (Files.isRegularFile(ns.resolve("lang/en_us.json"))) names.add("assets/" + ns.getFileName() + "/lang/en_us.json");
                    });
                }
            }
            for (String name : names) {
                Enumeration<URL> files = loader.getResources(name);
                while (files.hasMoreElements()) {
                    try (InputStream in = files.nextElement().openStream(); Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                        for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(r).getAsJsonObject().entrySet()) {
                            // A key found in more than one file keeps the value from whichever
                            // file is read last.
                            map.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Could not read the language files", e);
        }
        return map;
    }

    private static void scanJar(JarFile jar, Set<String> names) {
        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
            String name = e.nextElement().getName();
            if (FILE.matcher(name).matches()) names.add(name);
        }
    }
}
