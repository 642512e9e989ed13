// Stand-in for Forge's FMLPaths (net.minecraftforge.fml.loading), written from this mod's calls.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR("run"), CONFIGDIR("run", "config");

    private final Path path;

    FMLPaths(String first, String... more) {
        path = Path.of(first, more).toAbsolutePath().normalize();
    }

    public Path get() {
        try {
            return Files.createDirectories(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
