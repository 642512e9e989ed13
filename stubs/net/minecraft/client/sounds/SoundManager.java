// Stand-in for Minecraft's SoundManager (net.minecraft.client.sounds): no audio; records what is played.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    /** Stand-in: every sound played, in order; the stand-in game reads and clears it. */
    public final List<SoundInstance> played = new ArrayList<>();

    public void m_120367_(SoundInstance sound) {
        played.add(sound);
    }
}
