package github.com.gengyoubo.immersivebakery.cup;

import static org.junit.jupiter.api.Assertions.assertTrue;

import github.com.gengyoubo.immersivebakery.Play;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Makes an iced Americano in the cup: moka pot fill, ice and straw go in, and seven up-and-down
 * strokes of the cup shake it to stage 1. Tilting the pourer for 45 ticks then pours it, the straw
 * goes in, and the station closes with the block turned into the drink and the moka pot returned.
 */
class CupTest {
    @Test
    void shakesPoursAndServesAnIcedAmericano() {
        List<String> commands = new ArrayList<>(List.of("clear", "place bakeries:glass_drink_cup 0 0 0",
                "give bakeries:moka_pot_fill", "give bakeries:ice_cube", "give bakeries:straw", "hold 8", "use 0 0 0",
                "pick 0", "click glass", "pick 1", "click glass", "pick 2", "click glass", "tick", "grab cup"));
        // Each stroke moves the grabbed cup to 5 and then to -5 with a tick after each move, so
        // seven strokes make fourteen moves.
        for (int stroke = 0; stroke < 7; stroke++) commands.addAll(List.of("point cup 0 5 0", "tick", "point cup 0 -5 0", "tick"));
        commands.addAll(List.of("let go", "tick 20", "look"));
        String out = Play.run(commands.toArray(String[]::new));
        assertTrue(out.contains("sound bakeries:put_on_ice"), out);
        assertTrue(out.contains("sound diegesis:slosh"), out);
        assertTrue(out.contains("control stage = 1.0"), out);
        assertTrue(out.contains("caption \"Pour the Iced Americano into the glass\""), out);
        // The pourer is held at 3 3 0 for 45 ticks and then let go; the 60 ticks that follow cover
        // the straw and the close.
        out = Play.run("grab pourer", "point pourer 3 3 0", "tick 45", "let go", "tick 60", "look 0 0 0", "inv");
        assertTrue(out.contains("sound diegesis:pour"), out);
        assertTrue(out.contains("sound bakeries:insert_straw"), out);
        assertTrue(out.contains("station closed: immersive_bakery:drink_cup"), out);
        assertTrue(out.contains("block 0 0 0: Block{bakeries:iced_americano}"), out);
        assertTrue(out.contains(": 1 bakeries:moka_pot"), out);
    }
}
