// Stand-in for Bakeries' client setup (com.renyigesai.bakeries.client), written from this mod's calls.
package com.renyigesai.bakeries.client;

import com.renyigesai.bakeries.block.glass_drink_cup.GlassDrinkCupBlockEntity;
import com.renyigesai.bakeries.block.stone_kiln.StoneKilnBlockEntity;
import com.renyigesai.bakeries.client.overlay.GlassDrinkCupOverlay;
import com.renyigesai.bakeries.client.overlay.StoneKilnOverlay;
import com.renyigesai.bakeries.client.render.block.BlenderRenderer;
import com.renyigesai.bakeries.client.render.block.BreadRackRender;
import com.renyigesai.bakeries.client.render.block.CakeBoxBlockEntityRender;
import com.renyigesai.bakeries.client.render.block.FermentationBoxRender;
import com.renyigesai.bakeries.client.render.block.MokaPotRender;
import com.renyigesai.bakeries.client.render.block.OvenRender;
import com.renyigesai.bakeries.client.render.block.StoneKilnBlockEntityRender;
import com.renyigesai.bakeries.client.render.block.ToasterBlockEntityRender;
import com.renyigesai.bakeries.init.BakeriesBlocks;
import net.minecraft.client.Minecraft;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;

/** Registers the block-entity renderers and the HUD overlays of the looked-at cup and kiln. */
public class BakeriesClient {
    private static final GlassDrinkCupOverlay CUP_OVERLAY = new GlassDrinkCupOverlay();
    private static final StoneKilnOverlay KILN_OVERLAY = new StoneKilnOverlay();

    public static void init(IEventBus modBus) {
        modBus.addListener(BakeriesClient::registerRenderers);
        MinecraftForge.EVENT_BUS.addListener(BakeriesClient::renderOverlays);
    }

    static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(BakeriesBlocks.TOASTER_ENTITY.get(), ToasterBlockEntityRender::new);
        event.registerBlockEntityRenderer(BakeriesBlocks.OVEN_ENTITY.get(), OvenRender::new);
        event.registerBlockEntityRenderer(BakeriesBlocks.FERMENTATION_BOX_ENTITY.get(), FermentationBoxRender::new);
        event.registerBlockEntityRenderer(BakeriesBlocks.MOKA_POT_ENTITY.get(), MokaPotRender::new);
        event.registerBlockEntityRenderer(BakeriesBlocks.BLENDER_ENTITY.get(), BlenderRenderer::new);
        event.registerBlockEntityRenderer(BakeriesBlocks.STONE_KILN_ENTITY.get(), StoneKilnBlockEntityRender::new);
        event.registerBlockEntityRenderer(BakeriesBlocks.BREAD_RACK_ENTITY.get(), BreadRackRender::new);
        event.registerBlockEntityRenderer(BakeriesBlocks.CAKE_BOX_ENTITY.get(), CakeBoxBlockEntityRender::new);
    }

    static void renderOverlays(RenderGuiEvent.Pre event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null || !(minecraft.f_91077_ instanceof BlockHitResult hit) || hit.m_6662_() != HitResult.Type.BLOCK) return;
        BlockEntity be = minecraft.f_91073_.m_7702_(hit.m_82425_());
        if (be instanceof GlassDrinkCupBlockEntity cup) CUP_OVERLAY.create(event, cup, minecraft.f_91074_, minecraft);
        else if (be instanceof StoneKilnBlockEntity kiln) KILN_OVERLAY.create(event, kiln, minecraft.f_91074_, minecraft);
    }
}
