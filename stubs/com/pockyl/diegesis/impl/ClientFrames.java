// Stand-in part of Diegesis (com.pockyl.diegesis.impl): the client's per-tick and per-frame work (views, sounds, drawing), written for this mod's calls.
package com.pockyl.diegesis.impl;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.pockyl.diegesis.api.client.DiegesisClient;
import com.pockyl.diegesis.api.client.MeshShape;
import com.pockyl.diegesis.api.scene.Visual;
import com.pockyl.diegesis.api.state.ItemPose;
import com.pockyl.diegesis.api.state.SlotRef;
import com.pockyl.diegesis.api.state.StationSchema;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public final class ClientFrames {
    /** The buffers Diegesis draws its scenes into, cleared at the start of every frame (items also reach the ItemRenderer's record). */
    public static final MultiBufferSource.BufferSource BUFFERS = new MultiBufferSource.BufferSource();
    private static final float SLOT_ITEM_PIXELS = 8F;
    private static final float PLACED_ITEM_PIXELS = 4F;
    private static long lastFrame = -1;

    private ClientFrames() {
    }

    static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) ClientStations.tick();
    }

    static void onRenderTick(TickEvent.RenderTickEvent event) {
        if (event.phase == TickEvent.Phase.START) {
            BUFFERS.clear();
            return;
        }
        long now = Util.m_137550_();
        float seconds = lastFrame < 0 ? 0.05F : (now - lastFrame) / 1000F;
        lastFrame = now;
        ClientStations.frame(seconds);
        Minecraft minecraft = Minecraft.m_91087_();
        for (ClientView view : ClientStations.views()) {
            draw(minecraft, view);
            for (ClientView.Sound sound : view.takeSounds()) {
                minecraft.m_91106_().m_120367_(new SimpleSoundInstance(sound.sound().m_11660_(), SoundSource.BLOCKS, sound.volume(), sound.pitch()));
            }
        }
    }

    /** The station's scene space (pixels, turned to face the station's front) in world space. */
    private static PoseStack scene(ClientView view) {
        PoseStack pose = new PoseStack();
        pose.m_85837_(view.pos().m_123341_(), view.pos().m_123342_(), view.pos().m_123343_());
        pose.m_85841_(1 / 16F, 1 / 16F, 1 / 16F);
        pose.m_252880_(8, 0, 8);
        pose.m_252781_(new Quaternionf().rotateY((float) Math.toRadians(180 - view.facing().m_122435_())));
        pose.m_252880_(-8, 0, -8);
        return pose;
    }

    /** Every visible node in world space: painter, item visual, slot item, shape; then the placed items at their poses. */
    private static void draw(Minecraft minecraft, ClientView view) {
        int light = LevelRenderer.m_109541_(view.level(), view.pos());
        for (ClientNode node : view.nodes().values().toArray(new ClientNode[0])) {
            if (!node.isVisible()) continue;
            PoseStack pose = scene(view);
            pose.m_252931_(node.sceneMatrix());
            MultiBufferSource buffers = node.tint() == -1 ? BUFFERS : DiegesisClient.tinted(BUFFERS, node.tint());
            if (node.painter() != null) node.painter().paint(pose, buffers, light);
            Visual visual = node.visual();
            if (visual != null) {
                pose.m_85836_();
                pose.m_85841_(16, 16, 16);
                pose.m_252880_(0.5F - visual.anchor().x() / 16, 0.5F - visual.anchor().y() / 16, 0.5F - visual.anchor().z() / 16);
                item(minecraft, view, new ItemStack(visual.item()), pose, buffers, light);
                pose.m_85849_();
            }
            SlotRef slot = view.slotOf(node.id()).orElse(null);
            if (slot != null && !view.state().getItem(slot).m_41619_()) {
                pose.m_85836_();
                pose.m_85841_(SLOT_ITEM_PIXELS, SLOT_ITEM_PIXELS, SLOT_ITEM_PIXELS);
                item(minecraft, view, view.state().getItem(slot), pose, buffers, light);
                pose.m_85849_();
            }
            MeshShape shape = node.shape();
            if (shape != null) {
                TextureAtlasSprite sprite = minecraft.m_91258_(TextureAtlas.f_118259_).apply(node.sprite());
                VertexConsumer out = buffers.m_6299_(RenderType.m_110452_(TextureAtlas.f_118259_));
                PoseStack.Pose last = pose.m_85850_();
                for (float[] c : shape.corners()) {
                    out.m_252986_(last.m_252922_(), c[0], c[1], c[2]).m_6122_(255, 255, 255, 255)
                            .m_7421_(sprite.m_118367_(c[3] * 16), sprite.m_118393_(c[4] * 16)).m_86008_(OverlayTexture.f_118083_)
                            .m_85969_(light).m_252939_(last.m_252943_(), c[5], c[6], c[7]).m_5752_();
                }
            }
        }
        drawPlaced(minecraft, view, light);
    }

    /** Each placed item stands at its pose, PLACED_ITEM_PIXELS long at scale 1. */
    private static void drawPlaced(Minecraft minecraft, ClientView view, int light) {
        StationSchema schema = view.state().schema();
        for (String group : schema.groups()) {
            if (!schema.rules(group).isPlaced()) continue;
            int count = schema.count(group);
            for (int i = 0; i < count; i++) {
                SlotRef ref = SlotRef.of(group, i);
                ItemStack stack = view.state().getItem(ref);
                ItemPose at = view.state().getPose(ref);
                Matrix4f space = view.placedSpace(i, count);
                if (stack.m_41619_() || at == null || space == null) continue;
                PoseStack pose = scene(view);
                pose.m_252931_(space);
                pose.m_252880_(at.x(), at.y() + at.lift(), at.z());
                pose.m_252781_(new Quaternionf(at.rotation()));
                pose.m_85841_(PLACED_ITEM_PIXELS * at.scale(), PLACED_ITEM_PIXELS * at.scale(), PLACED_ITEM_PIXELS * at.scale());
                item(minecraft, view, stack, pose, BUFFERS, light);
            }
        }
    }

    private static void item(Minecraft minecraft, ClientView view, ItemStack stack, PoseStack pose, MultiBufferSource buffers, int light) {
        minecraft.m_91291_().m_269128_(stack, ItemDisplayContext.FIXED, light, OverlayTexture.f_118083_, pose, buffers, view.level(), 0);
    }
}
