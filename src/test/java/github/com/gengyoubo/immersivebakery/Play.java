/*
 * Every test shares one Game, created the first time run is called, and everything the game prints
 * goes into one in-memory buffer. run empties that buffer, passes each command to the game in
 * order and returns only the text those commands printed. The game and the buffer are static and
 * shared, so run is synchronized, and world state left by earlier calls carries into later calls
 * in the same JVM.
 */
package github.com.gengyoubo.immersivebakery;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import net.minecraft.client.main.Game;

/**
 * The mod loaded into the stand-in game, as the README's start does, played by typed commands.
 * One game per test JVM (the build forks one per test class).
 */
public final class Play {
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    private static Game game;

    private Play() {
    }

    /** The same command the given number of times. */
    public static String[] repeat(String command, int times) {
        // Builds a fixed-size list of one string and copies it into an array, so repeat("tick", 3)
        // gives three "tick" entries; zero times gives an empty array and a negative count throws.
        return Collections.nCopies(times, command).toArray(String[]::new);
    }

    /** The game the commands run in, started by the first of them. */
    public static Game game() {
        // Null until the first run call creates the game.
        return game;
    }

    /** Runs the commands and returns what the game printed for them. */
    public static synchronized String run(String... commands) {
        if (game == null) {
            // Each test JVM plays in a game folder of its own, so no saved book state leaks between tests.
            System.setProperty("fml.gamedir", "target/test-run/" + ProcessHandle.current().pid());
            // The print stream flushes automatically into OUT, so what the game prints is in the
            // buffer when run reads it.
            game = new Game(new PrintStream(OUT, true, StandardCharsets.UTF_8));
        }
        // Clearing first means each call returns only the output of its own commands, with nothing
        // left over from earlier calls.
        OUT.reset();
        for (String command : commands) {
            game.command(command);
        }
        return OUT.toString(StandardCharsets.UTF_8);
    }
}
