/*
 * Carries out the cake station's "add" action, which puts the carried ingredient onto the cake at
 * the station's position as its next layer. The part must be the layer that nextPart reads from
 * that position. On silicone paper, only a cake base is accepted, and the paper is first swapped
 * for a custom cake. On an existing cake, the cake entity must also accept the part. After the
 * part is added, one item is taken from the carried stack, its crafting remainder goes to the
 * player, and a sound plays.
 */
package github.com.gengyoubo.immersivebakery.cake;

import com.pockyl.diegesis.api.station.StationContext;
import com.pockyl.diegesis.api.station.StationLogic;
import com.renyigesai.bakeries.block.custom_cake.CakePartData;
import com.renyigesai.bakeries.block.custom_cake.CustomCakeBlock;
import com.renyigesai.bakeries.block.custom_cake.CustomCakeBlockEntity;
import com.renyigesai.bakeries.init.BakeriesBlocks;
import com.renyigesai.bakeries.util.measurer.CakePartMeasurer;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** Builds a custom cake one checked part at a time. */
final class CakeLogic implements StationLogic {

    /**
     * Nothing is stored, so every call reads the level, position and block state from the context
     * it is given.
     */
    CakeLogic(StationContext station) {
    }

    @Override
    public void onCustomAction(StationContext station, Player player, String id, CompoundTag data) {
        if (!CakeStation.ADD.equals(id)
            || !player.m_36326_() || !player.m_9236_().m_7966_(player, station.pos())) {
            return;
        }
        // The carried stack decides the layer; only one item of it is used.
        ItemStack held = player.f_36095_.m_142621_();
        CakePartData part = CakePartMeasurer.isIngredient(held).orElse(null);
        // On the paper, nextPart returns the cake base. On a full cake it returns null, so no part
        // matches. For example, used = {1,1,0,0} means only a cake filling passes.
        if (part == null || !part.getType().equals(CakeStation.nextPart(station.level()
                .m_7702_(station.pos())))) {
            return;
        }

        // On silicone paper only a cake base can start a new cake.
        CustomCakeBlockEntity cake;
        if (station.blockState().m_60713_(BakeriesBlocks.SILICONE_PAPER.get())) {
            if (!"bakeries:cake_base".equals(part.getType())) {
                return;
            }
            // The new cake takes the paper's facing, so it stands the way the board was placed.
            Direction facing = station.blockState().m_61143_(BlockStateProperties.f_61374_);
            station.level().m_7731_(
                station.pos(),
                BakeriesBlocks.CUSTOM_CAKE.get().m_49966_()
                    .m_61124_(CustomCakeBlock.f_54117_, facing),
                3);
            // The entity is fetched again after the swap. If it is not a custom cake, the block
            // stays replaced but no part is added and no item is used.
            if (!(station.level().m_7702_(station.pos()) instanceof CustomCakeBlockEntity grown)) {
                return;
            }
            cake = grown;
        } else {
            // The cake entity can still refuse a part that fits the layer order.
            if (!(station.level().m_7702_(station.pos()) instanceof CustomCakeBlockEntity existing)
                || !existing.test(part)) {
                return;
            }
            cake = existing;
        }

        cake.addCakePart(part);
        if (!player.m_150110_().f_35937_) {
            // The remainder is read while the stack still holds the item being used.
            ItemStack remainder = held.getCraftingRemainingItem();
            held.m_41774_(1); // the piece is one ingredient, not the whole stack
            if (!remainder.m_41619_() && !player.m_150109_().m_36054_(remainder)) { // no room: drop the remainder
                player.m_36176_(remainder, false);
            }
        }
        station.level().m_5594_(null, station.pos(), SoundEvents.f_12642_,
            SoundSource.BLOCKS, 0.8F, 1.0F);
    }
}
