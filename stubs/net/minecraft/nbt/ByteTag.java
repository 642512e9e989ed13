// Stand-in for Minecraft's ByteTag (net.minecraft.nbt), written from this mod's calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte data;

    private ByteTag(byte data) { this.data = data; }

    /**
     * This always makes a new tag, where Minecraft returns a cached one for each value.
     */
    public static ByteTag m_128266_(byte data) { return new ByteTag(data); }

    @Override
    public Number m_8103_() { return data; }

    @Override
    public void m_6434_(DataOutput out) throws IOException { out.writeByte(data); }

    @Override
    public byte m_7060_() { return 1; }

    @Override
    public String m_7916_() { return data + "b"; }
}
