// Stand-in for Minecraft's MouseHandler (net.minecraft.client): the pointer position in window pixels.
package net.minecraft.client;

public class MouseHandler {
    private double xpos;
    private double ypos;

    /** onMove; the stand-in game moves the pointer through it. */
    public void m_91561_(long window, double x, double y) {
        // Only stores the position; Minecraft's also passes each move on to the open screen.
        xpos = x;
        ypos = y;
    }

    public double m_91589_() {
        return xpos;
    }

    public double m_91594_() {
        return ypos;
    }
}
