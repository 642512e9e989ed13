// Stand-in for Minecraft's Tag (net.minecraft.nbt), written from this mod's calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    void m_6434_(DataOutput out) throws IOException;

    byte m_7060_();

    Tag m_6426_();

    String m_7916_();
}
