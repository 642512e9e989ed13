// Stand-in for Minecraft's BlockPos (net.minecraft.core), written from this mod's calls.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);
    private static final int BITS_XZ = 26;
    private static final int BITS_Y = 12;
    private static final long MASK_XZ = (1L << BITS_XZ) - 1;
    private static final long MASK_Y = (1L << BITS_Y) - 1;

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static long m_121882_(int x, int y, int z) {
        return (x & MASK_XZ) << (BITS_XZ + BITS_Y) | (z & MASK_XZ) << BITS_Y | (y & MASK_Y);
    }

    public static BlockPos m_122022_(long packed) {
        int x = (int) (packed << 64 - BITS_XZ - BITS_XZ - BITS_Y >> 64 - BITS_XZ);
        int y = (int) (packed << 64 - BITS_Y >> 64 - BITS_Y);
        int z = (int) (packed << 64 - BITS_XZ - BITS_Y >> 64 - BITS_XZ);
        return new BlockPos(x, y, z);
    }

    public long m_121878_() {
        return m_121882_(m_123341_(), m_123342_(), m_123343_());
    }

    public Vec3 m_252807_() {
        return new Vec3(m_123341_() + 0.5, m_123342_() + 0.5, m_123343_() + 0.5);
    }

    public BlockPos m_7949_() {
        return this;
    }

    public BlockPos m_121945_(Direction side) {
        return new BlockPos(m_123341_() + side.m_122429_(), m_123342_() + side.m_122430_(), m_123343_() + side.m_122431_());
    }

    public BlockPos m_7494_() {
        return m_121945_(Direction.UP);
    }

    public BlockPos m_7495_() {
        return m_121945_(Direction.DOWN);
    }
}
