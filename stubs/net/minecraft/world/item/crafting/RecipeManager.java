// Stand-in for Minecraft's RecipeManager (net.minecraft.world.item.crafting), written from this mod's calls.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Reads every data/<namespace>/recipes/**.json on the class path (directories and jars) the first
// time it is asked, and builds each with the serializer its "type" names.
public class RecipeManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(RecipeManager.class);
    private static final Pattern RECIPE = Pattern.compile("data/([^/]+)/recipes/(.+)\\.json");
    private Map<RecipeType<?>, Map<ResourceLocation, Recipe<?>>> recipes;
    private Map<ResourceLocation, Recipe<?>> byName;

    private synchronized void load() {
        // Recipes are read once, on the first lookup, and never reread, so files added later go
        // unseen; Minecraft's manager instead holds whatever the latest data pack reload gave it.
        if (byName != null) return;
        if (RecipeSerializer.f_44093_ == null || RecipeType.f_44110_ == null) throw new IllegalStateException();
        Map<String, JsonObject> found = new TreeMap<>();
        for (Path root : roots()) {
            try {
                if (Files.isDirectory(root)) scanDirectory(root, found);
                else if (Files.isRegularFile(root) && root.toString().endsWith(".jar")) scanJar(root, found);
            } catch (IOException | RuntimeException e) {
                LOGGER.warn("Could not read recipes from {}: {}", root, e.toString());
            }
        }
        recipes = new LinkedHashMap<>();
        byName = new LinkedHashMap<>();
        for (Map.Entry<String, JsonObject> entry : found.entrySet()) {
            ResourceLocation id = new ResourceLocation(entry.getKey());
            try {
                JsonObject json = entry.getValue();
                String type = json.get("type").getAsString();
                RecipeSerializer<?> serializer = BuiltInRegistries.f_256769_.m_7745_(new ResourceLocation(type));
                if (serializer == null) throw new IllegalArgumentException("Invalid or unsupported recipe type '" + type + "'");
                Recipe<?> recipe = serializer.m_6729_(id, json);
                recipes.computeIfAbsent(recipe.m_6671_(), t -> new LinkedHashMap<>()).put(id, recipe);
                byName.put(id, recipe);
            } catch (RuntimeException e) {
                LOGGER.warn("Parsing error loading recipe {}: {}", id, e.toString());
            }
        }
        LOGGER.info("Loaded {} recipes", byName.size());
    }

    private static Set<Path> roots() {
        Set<Path> roots = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!entry.isEmpty()) addRoot(roots, Paths.get(entry).toAbsolutePath().normalize());
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = RecipeManager.class.getClassLoader();
        try {
            Enumeration<URL> urls = loader.getResources("data");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    addRoot(roots, Paths.get(url.toURI()).getParent().toAbsolutePath().normalize());
                } else if ("jar".equals(url.getProtocol())) {
                    String path = url.getPath();
                    addRoot(roots, Paths.get(new URI(path.substring(0, path.indexOf("!/")))).toAbsolutePath().normalize());
                }
            }
        } catch (Exception e) {
            LOGGER.warn("Could not list class path data: {}", e.toString());
        }
        return roots;
    }

    // A jar's manifest Class-Path (as in a test runner's launcher jar) adds more roots.
    private static void addRoot(Set<Path> roots, Path root) {
        if (!roots.add(root) || !Files.isRegularFile(root) || !root.toString().endsWith(".jar")) return;
        try (JarFile jar = new JarFile(root.toFile())) {
            Manifest manifest = jar.getManifest();
            String classPath = manifest == null ? null : manifest.getMainAttributes().getValue("Class-Path");
            if (classPath == null) return;
            for (String part : classPath.trim().split("\\s+")) {
                if (part.isEmpty()) continue;
                URI uri = root.toUri().resolve(part);
                if ("file".equals(uri.getScheme())) addRoot(roots, Paths.get(uri).toAbsolutePath().normalize());
            }
        } catch (IOException | RuntimeException e) {
            LOGGER.warn("Could not read manifest of {}: {}", root, e.toString());
        }
    }

    private static void scanDirectory(Path root, Map<String, JsonObject> found) throws IOException {
        Path data = root.resolve("data");
        if (!Files.isDirectory(data)) return;
        try (Stream<Path> files = Files.walk(data)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                if (!Files.isRegularFile(file)) continue;
                Matcher m = RECIPE.matcher(root.relativize(file).toString().replace(File.separatorChar, '/'));
                if (!m.matches()) continue;
                try (InputStream in = Files.newInputStream(file)) {
                    add(found, m, in);
                }
            }
        }
    }

    private static void scanJar(Path root, Map<String, JsonObject> found) throws IOException {
        try (JarFile jar = new JarFile(root.toFile())) {
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                Matcher m = RECIPE.matcher(entry.getName());
                if (entry.isDirectory() || !m.matches()) continue;
                try (InputStream in = jar.getInputStream(entry)) {
                    add(found, m, in);
                }
            }
        }
    }

    private static void add(Map<String, JsonObject> found, Matcher m, InputStream in) throws IOException {
        String id = m.group(1) + ":" + m.group(2);
        // When the same recipe id turns up under several roots, the first copy read is kept; in
        // Minecraft the higher-priority data pack decides which file wins.
        if (found.containsKey(id)) return;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            found.put(id, JsonParser.parseReader(reader).getAsJsonObject());
        } catch (RuntimeException e) {
            LOGGER.warn("Could not parse recipe {}: {}", id, e.toString());
        }
    }

    @SuppressWarnings("unchecked")
    private <C extends Container, T extends Recipe<C>> Collection<T> byType(RecipeType<T> type) {
        load();
        return (Collection<T>) (Collection<?>) recipes.getOrDefault(type, Map.of()).values();
    }

    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        return byType(type).stream().filter(r -> r.m_5818_(container, level)).findFirst();
    }

    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        return new ArrayList<>(byType(type));
    }

    public <C extends Container, T extends Recipe<C>> List<T> m_44056_(RecipeType<T> type, C container, Level level) {
        return byType(type).stream().filter(r -> r.m_5818_(container, level))
                .sorted(Comparator.comparing(r -> r.m_8043_(level.m_9598_()).m_41778_())).toList();
    }

    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) {
        load();
        return Optional.ofNullable(byName.get(id));
    }

    public Collection<Recipe<?>> m_44051_() {
        load();
        return new ArrayList<>(byName.values());
    }
}
