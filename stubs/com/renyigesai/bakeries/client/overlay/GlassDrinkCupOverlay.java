// Stand-in for Bakeries' GlassDrinkCupOverlay (com.renyigesai.bakeries.client.overlay), written from this mod's calls.
package com.renyigesai.bakeries.client.overlay;

import com.renyigesai.bakeries.block.glass_drink_cup.GlassDrinkCupBlockEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderGuiEvent;

/** Lists what is in the looked-at cup, below the crosshair. */
public class GlassDrinkCupOverlay {
    public void create(RenderGuiEvent.Pre event, GlassDrinkCupBlockEntity cup, Player player, Minecraft minecraft) {
        GuiGraphics graphics = event.getGuiGraphics();
        int x = event.getWindow().m_85445_() / 2;
        int y = event.getWindow().m_85446_() / 2 + 50;
        for (int slot = 0; slot < cup.getInventory().getSlots(); slot++) {
            ItemStack stack = cup.getInventory().getStackInSlot(slot);
            if (stack.m_41619_()) continue;
            graphics.m_280653_(minecraft.f_91062_, stack.m_41786_(), x, y, 0xFFFFFF);
            y += 10;
        }
    }
}
