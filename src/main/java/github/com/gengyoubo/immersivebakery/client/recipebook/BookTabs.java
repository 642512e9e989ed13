/*
 * Keeps recipe-book settings as one Properties table in the game's config directory: a tab string
 * per book and float numbers under other keys. The table is read from disk once, on first use, and
 * kept in chosen. Every change updates that table and then rewrites the whole file. All
 * non-private methods are synchronized on the class, so the cached table and the file are used by
 * one thread at a time.
 */
package github.com.gengyoubo.immersivebakery.client.recipebook;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

final class BookTabs {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String FILE = "immersive_bakery-book.properties";
    /**
     * Null until values() first runs and never reset after that, so a failed read leaves it empty
     * or part-loaded for the rest of the session.
     */
    private static Properties chosen;

    private BookTabs() {
    }

    static synchronized String get(String book) {
        return values().getProperty(book);
    }

    static synchronized void put(String book, String tab) {
        Properties values = values();
        if (tab == null) {
            values.remove(book);
        } else {
            values.setProperty(book, tab);
        }
        write(values);
    }

    /**
     * Missing, unparsable, NaN and infinite entries all give the fallback, so callers get either a
     * finite number or their default.
     */
    static synchronized float number(String key, float fallback) {
        String stored = values().getProperty(key);
        if (stored == null) {
            return fallback;
        }
        try {
            float value = Float.parseFloat(stored);
            return Float.isFinite(value) ? value : fallback;
        } catch (NumberFormatException exception) {
            return fallback;
        }
    }

    /**
     * keys and values are parallel arrays, and a null value removes its key. The file is written
     * once, after every entry has been applied.
     */
    static synchronized void putNumbers(String[] keys, Float[] values) {
        Properties out = values();
        for (int i = 0; i < keys.length; i++) {
            if (values[i] == null) {
                out.remove(keys[i]);
            } else {
                out.setProperty(keys[i], Float.toString(values[i]));
            }
        }
        write(out);
    }

    private static void write(Properties values) {
        Path file = path();
        try {
            Files.createDirectories(file.getParent());
            try (Writer out = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                values.store(out,
                        "The recipe book: the tab each station's book opens on, its size and place; written by the game.");
            }
        } catch (IOException exception) {
            LOGGER.warn("Could not write {}", file, exception);
        }

    }

    private static Properties values() {
        if (chosen == null) {
            chosen = new Properties();
            Path file = path();
            if (Files.exists(file)) {
                try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    chosen.load(in);
                } catch (IOException | IllegalArgumentException exception) {
                    LOGGER.warn("Could not read {}", file, exception);
                }
            }
        }

        return chosen;
    }

    private static Path path() {
        return FMLPaths.CONFIGDIR.get().resolve(FILE);
    }
}
