// Stand-in for Mojang's InputConstants (com.mojang.blaze3d.platform), written from this mod's calls.
package com.mojang.blaze3d.platform;

import net.minecraft.client.Minecraft;

public class InputConstants {
    public static final int MOUSE_BUTTON_LEFT = 0;

    /** isKeyDown: the stand-in window has no GLFW handle and answers from the keys it holds down. */
    public static boolean m_84830_(long window, int key) {
        // Ignores the window; the real call asks GLFW.
        Minecraft minecraft = Minecraft.m_91087_();
        return minecraft != null && minecraft.m_91268_().keysDown.contains(key);
    }
}
