// Stand-in for Minecraft's Font (net.minecraft.client.gui): default-font glyph widths; drawing records the text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;

public class Font {
    /** Stand-in: every text drawn, in order; the stand-in game reads and clears it per frame. */
    public final List<String> drawn = new ArrayList<>();

    /**
     * These are fixed widths, with every unlisted code point 6 wide, where Minecraft reads each
     * advance from the loaded font's glyphs.
     */
    private static int advance(int codePoint) {
        if ("i!.,:;|'".indexOf(codePoint) >= 0) return 2;
        if ("l`".indexOf(codePoint) >= 0) return 3;
        if ("tI[] ".indexOf(codePoint) >= 0) return 4;
        if ("fk<>\"()*{}".indexOf(codePoint) >= 0) return 5;
        return 6;
    }

    private static String plain(FormattedCharSequence text) {
        StringBuilder out = new StringBuilder();
        text.m_13731_((index, style, codePoint) -> {
            out.appendCodePoint(codePoint);
            return true;
        });
        return out.toString();
    }

    public int m_92895_(String text) {
        return text.codePoints().map(Font::advance).sum();
    }

    public int m_92724_(FormattedCharSequence text) {
        return m_92895_(plain(text));
    }

    /**
     * Styles are dropped and lines break only at spaces, so an overlong word stays whole;
     * Minecraft keeps styles and splits such a word.
     */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                String joined = line.isEmpty() ? word : line + " " + word;
                if (!line.isEmpty() && m_92895_(joined) > maxWidth) {
                    lines.add(FormattedCharSequence.m_13714_(line, Style.f_131099_));
                    line = word;
                } else {
                    line = joined;
                }
            }
            lines.add(FormattedCharSequence.m_13714_(line, Style.f_131099_));
        }
        return lines;
    }

    public int m_271703_(String text, float x, float y, int color, boolean shadow, Matrix4f pose, MultiBufferSource buffers,
                         DisplayMode mode, int background, int light) {
        // Only records the text; Minecraft draws its glyphs into the buffers.
        drawn.add(text);
        return (int) x + m_92895_(text) + (shadow ? 1 : 0);
    }

    public int m_272191_(FormattedCharSequence text, float x, float y, int color, boolean shadow, Matrix4f pose,
                         MultiBufferSource buffers, DisplayMode mode, int background, int light) {
        return m_271703_(plain(text), x, y, color, shadow, pose, buffers, mode, background, light);
    }

    public enum DisplayMode {
        NORMAL,
        SEE_THROUGH,
        POLYGON_OFFSET
    }
}
