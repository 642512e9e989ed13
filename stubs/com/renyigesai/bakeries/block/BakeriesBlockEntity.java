// Stand-in for Bakeries' shared block-entity base (com.renyigesai.bakeries.block), written from this mod's calls.
package com.renyigesai.bakeries.block;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BakeriesBlockEntity extends BlockEntity {
    protected BakeriesBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public CompoundTag m_5995_() {
        return m_187482_();
    }

    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    /** Marks the entity changed and sends it to clients. */
    protected void sync() {
        m_6596_();
        if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    /** Sends a block event (handled by {@link #m_7531_}) to every side. */
    public void sendBlockEvent(int id, int param) {
        if (f_58857_ != null) f_58857_.m_7696_(f_58858_, m_58900_().m_60734_(), id, param);
    }
}
