// Stand-in for Forge's FMLPaths (net.minecraftforge.fml.loading), written from this mod's calls.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** The game folder is "run", or the folder the system property fml.gamedir names. */
public enum FMLPaths {
    GAMEDIR(), CONFIGDIR("config");

    private final Path path;

    FMLPaths(String... more) {
        path = Path.of(System.getProperty("fml.gamedir", "run"), more).toAbsolutePath().normalize();
    }

    /**
     * Creates the folder on each call; Forge's get only returns the path.
     */
    public Path get() {
        try {
            return Files.createDirectories(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
