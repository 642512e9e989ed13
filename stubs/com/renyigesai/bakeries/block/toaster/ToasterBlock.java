// Stand-in for Bakeries' ToasterBlock (com.renyigesai.bakeries.block.toaster), written from this mod's calls.
package com.renyigesai.bakeries.block.toaster;

import com.renyigesai.bakeries.block.BakeriesEntityBlock;
import com.renyigesai.bakeries.config.BakeriesConfig;
import com.renyigesai.bakeries.init.BakeriesBlocks;
import com.renyigesai.bakeries.init.BakeriesSounds;
import java.util.Locale;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.items.ItemHandlerHelper;

/** A two-slot toaster: IDLE (open), LIT (toasting, slices lowered), FINISH (toast ready). */
public class ToasterBlock extends BakeriesEntityBlock {
    public static final EnumProperty<State> STATE = EnumProperty.m_61587_("state", State.class);

    public ToasterBlock(Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(STATE, State.IDLE));
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(STATE);
    }

    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ToasterBlockEntity(pos, state);
    }

    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return m_152132_(type, BakeriesBlocks.TOASTER_ENTITY.get(),
                level.f_46443_ ? ToasterBlockEntity::clientTick : ToasterBlockEntity::serverTick);
    }

    /**
     * Without the station: a slice with a campfire recipe goes into a free slot, an empty hand takes the
     * slices out, and sneaking with an empty hand presses the lever.
     */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!(level.m_7702_(pos) instanceof ToasterBlockEntity toaster) || state.m_61143_(STATE) == State.LIT) return InteractionResult.PASS;
        ItemStack held = player.m_21120_(hand);
        if (held.m_41619_() && player.m_6144_()) {
            if (state.m_61143_(STATE) != State.IDLE || toaster.isEmpty()) return InteractionResult.PASS;
            if (!level.f_46443_) {
                toaster.changeState(0);
                level.m_46597_(pos, state.m_61124_(STATE, State.LIT));
                level.m_5594_(null, pos, BakeriesSounds.TOASTER_IN.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }
        if (held.m_41619_()) {
            if (toaster.isEmpty()) return InteractionResult.PASS;
            if (!level.f_46443_) {
                for (int slot = 0; slot < 2; slot++) {
                    ItemStack out = toaster.getItems().getStackInSlot(slot);
                    toaster.getItems().setStackInSlot(slot, ItemStack.f_41583_);
                    toaster.getCookingTime()[slot] = 0;
                    toaster.getCookingProgress()[slot] = 0;
                    if (!out.m_41619_()) ItemHandlerHelper.giveItemToPlayer(player, out);
                }
                level.m_46597_(pos, state.m_61124_(STATE, State.IDLE));
                toaster.updateBlock();
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }
        if (state.m_61143_(STATE) != State.IDLE) return InteractionResult.PASS;
        for (int slot = 0; slot < 2; slot++) {
            if (!toaster.getItems().getStackInSlot(slot).m_41619_()) continue;
            int time = toaster.getSmokerRecipe(held).map(recipe -> recipe.m_43753_()).orElse(-1);
            if (time < 0) return InteractionResult.PASS;
            if (!level.f_46443_) {
                toaster.getItems().setStackInSlot(slot, held.m_255036_(1));
                toaster.getCookingTime()[slot] = (int) (time / BakeriesConfig.toasterDoubleSpeed);
                toaster.getCookingProgress()[slot] = 0;
                if (!player.m_7500_()) held.m_41774_(1);
                toaster.updateBlock();
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }
        return InteractionResult.PASS;
    }

    public enum State implements StringRepresentable {
        IDLE, LIT, FINISH;

        public String m_7912_() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
