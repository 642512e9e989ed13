// Stand-in for Minecraft's TagKey (net.minecraft.tags), written from this mod's calls.
package net.minecraft.tags;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> f_203867_, ResourceLocation f_203868_) {
    private static final Map<String, Set<ResourceLocation>> RESOLVED = new ConcurrentHashMap<>();

    /**
     * Minecraft interns tag keys, so equal keys are the same object; here each call builds a new
     * record, so compare keys with equals.
     */
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    // Not vanilla: whether the tag, read from data/<ns>/tags/<folder>/<path>.json on the classpath, holds the id.
    public boolean contains(ResourceLocation id) {
        String folder = folder(f_203867_.m_135782_().m_135815_());
        return RESOLVED.computeIfAbsent(folder + "#" + f_203868_, k -> resolve(folder, f_203868_, new HashSet<>())).contains(id);
    }

    private static String folder(String registry) {
        return switch (registry) {
            case "item", "block", "fluid", "entity_type", "game_event" -> registry + "s";
            default -> registry;
        };
    }

    private static Set<ResourceLocation> resolve(String folder, ResourceLocation tag, Set<ResourceLocation> visiting) {
        if (!visiting.add(tag)) return Collections.emptySet();
        Set<ResourceLocation> out = new LinkedHashSet<>();
        String path = "data/" + tag.m_135827_() + "/tags/" + folder + "/" + tag.m_135815_() + ".json";
        try {
            Enumeration<URL> files = TagKey.class.getClassLoader().getResources(path);
            while (files.hasMoreElements()) {
                try (InputStream in = files.nextElement().openStream(); Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    // Files at this path from every classpath entry are merged, and any "replace"
                    // field is ignored; in Minecraft, replace drops what earlier packs listed.
                    JsonArray values = JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("values");
                    if (values == null) continue;
                    for (JsonElement value : values) {
                        String entry = value.isJsonObject() ? ((JsonObject) value).get("id").getAsString() : value.getAsString();
                        if (entry.startsWith("#")) out.addAll(resolve(folder, new ResourceLocation(entry.substring(1)), visiting));
                        else out.add(new ResourceLocation(entry));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read tag " + tag, e);
        }
        visiting.remove(tag);
        return out;
    }

    @Override
    public String toString() {
        return "TagKey[" + f_203867_.m_135782_() + " / " + f_203868_ + "]";
    }
}
