// Stand-in for Bakeries' StoneKilnOverlay (com.renyigesai.bakeries.client.overlay), written from this mod's calls.
package com.renyigesai.bakeries.client.overlay;

import com.renyigesai.bakeries.block.stone_kiln.StoneKilnBlockEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderGuiEvent;

/** Shows the looked-at kiln's item and how far it has baked, below the crosshair. */
public class StoneKilnOverlay {
    public void create(RenderGuiEvent.Pre event, StoneKilnBlockEntity kiln, Player player, Minecraft minecraft) {
        ItemStack stack = kiln.getItem(0);
        if (stack.m_41619_()) return;
        GuiGraphics graphics = event.getGuiGraphics();
        int x = event.getWindow().m_85445_() / 2;
        int y = event.getWindow().m_85446_() / 2 + 15;
        graphics.m_280653_(minecraft.f_91062_, stack.m_41786_(), x, y, 0xFFFFFF);
        int all = kiln.getMaxCookingTime();
        int done = all <= 0 ? 0 : Math.min(100, 100 * (kiln.getCookingTime() + kiln.getStageCookingTime()) / all);
        graphics.m_280137_(minecraft.f_91062_, done + "%" + (kiln.isTurnOver() ? " ⟲" : ""), x, y + 10, 0xFFFFFF);
    }
}
