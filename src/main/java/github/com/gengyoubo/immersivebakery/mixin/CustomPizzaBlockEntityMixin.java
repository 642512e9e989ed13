/*
 * Makes CustomPizzaBlockEntity send its data to clients: m_5995_ returns the tag built by
 * m_187482_, and m_58483_ builds a ClientboundBlockEntityDataPacket from this entity with
 * m_195640_.
 */
package github.com.gengyoubo.immersivebakery.mixin;

import com.renyigesai.bakeries.block.pizza.CustomPizzaBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(value = CustomPizzaBlockEntity.class, remap = false)
abstract class CustomPizzaBlockEntityMixin extends BlockEntity {
    /**
     * Present only so the mixin class can extend BlockEntity; it matches the superclass
     * constructor signature and adds nothing.
     */
    private CustomPizzaBlockEntityMixin(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * Sends the full saved data as the update tag.
     */
    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    /**
     * Synchronizes the block-entity data to clients.
     */
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // The entity itself is passed to the packet factory rather than a prepared tag.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
