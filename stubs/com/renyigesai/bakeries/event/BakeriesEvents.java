// Stand-in for Bakeries' BakeriesEvents (com.renyigesai.bakeries.event), written from this mod's calls.
package com.renyigesai.bakeries.event;

import com.renyigesai.bakeries.api.block.IKnifeCutBlock;
import com.renyigesai.bakeries.api.block.IMouldBlock;
import com.renyigesai.bakeries.block.ToastBlock;
import com.renyigesai.bakeries.init.BakeriesItemTag;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.items.ItemHandlerHelper;

public class BakeriesEvents {
    /**
     * Right-clicking a loaf or cake with a bread knife cuts it: toast gives one slice at a time, other
     * loaves all their slices. On a mould the knife turns the content out and gives the mould back.
     */
    public static void onUseKnifeBlock(PlayerInteractEvent.RightClickBlock event) {
        ItemStack knife = event.getItemStack();
        if (!knife.m_204117_(BakeriesItemTag.BREAD_KNIFE)) return;
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = level.m_8055_(pos);
        Block block = state.m_60734_();
        Player player = event.getEntity();
        if (block instanceof IKnifeCutBlock cut && cut.isCut(state)) {
            if (!level.f_46443_) {
                if (block instanceof ToastBlock && state.m_61143_(IKnifeCutBlock.SLICE) > 1) {
                    level.m_7731_(pos, state.m_61124_(IKnifeCutBlock.SLICE, state.m_61143_(IKnifeCutBlock.SLICE) - 1), 3);
                    ItemHandlerHelper.giveItemToPlayer(player, new ItemStack(cut.getSliceItem()));
                } else {
                    level.m_7471_(pos, false);
                    ItemHandlerHelper.giveItemToPlayer(player, new ItemStack(cut.getSliceItem(),
                            block instanceof ToastBlock ? 1 : cut.getSliceItemCount()));
                }
            }
        } else if (block instanceof IMouldBlock mould) {
            if (!level.f_46443_) {
                Item content = mould.getMouldContentItem().get();
                if (content instanceof BlockItem loaf) level.m_7731_(pos, loaf.m_40614_().m_49966_(), 3);
                else {
                    level.m_7471_(pos, false);
                    ItemHandlerHelper.giveItemToPlayer(player, new ItemStack(content));
                }
                ItemHandlerHelper.giveItemToPlayer(player, new ItemStack(mould.getMouldItem().get()));
            }
        } else return;
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.m_19078_(level.f_46443_));
    }
}
