// Stand-in for Minecraft's ItemRenderer (net.minecraft.client.renderer.entity): records each item drawn with its pose.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import org.joml.Matrix4f;

public class ItemRenderer {
    /** Stand-in: every item drawn, in order; the stand-in game reads and clears it per frame. */
    public final List<Rendered> rendered = new ArrayList<>();
    private final ModelManager modelManager;
    private final BlockEntityWithoutLevelRenderer blockEntityRenderer;
    private final Map<Item, IClientItemExtensions> extensions = new HashMap<>();

    public ItemRenderer(ModelManager modelManager, BlockEntityWithoutLevelRenderer blockEntityRenderer) {
        this.modelManager = modelManager;
        this.blockEntityRenderer = blockEntityRenderer;
    }

    public void m_115143_(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack pose, MultiBufferSource buffers,
                          int light, int overlay, BakedModel model) {
        if (stack.m_41619_()) return;
        pose.m_85836_();
        // No swap to in-world models for the trident or spyglass in GUI, ground or fixed contexts,
        // which the game does first.
        model = model.applyTransform(context, pose, leftHand);
        pose.m_252880_(-0.5F, -0.5F, -0.5F);
        rendered.add(new Rendered(stack.m_41777_(), context, new Matrix4f(pose.m_85850_().m_252922_())));
        if (model.m_7521_()) {
            BlockEntityWithoutLevelRenderer custom = extensions.computeIfAbsent(stack.m_41720_(), item -> {
                IClientItemExtensions[] found = {IClientItemExtensions.DEFAULT};
                item.initializeClient(extension -> found[0] = extension);
                return found[0];
            }).getCustomRenderer();
            (custom == null ? blockEntityRenderer : custom).m_108829_(stack, context, pose, buffers, light, overlay);
        } else {
            // Every quad goes to the cutout block sheet in white, with no tint or glint, where the
            // game picks the render type per model.
            VertexConsumer vertices = buffers.m_6299_(Sheets.m_110790_());
            RandomSource random = RandomSource.m_216335_(42L);
            // Unsided quads come first and the random is seeded once; the game reseeds with 42
            // before each side and draws unsided quads last.
            List<BakedQuad> quads = new ArrayList<>(model.m_213637_(null, null, random));
            for (Direction side : Direction.values()) quads.addAll(model.m_213637_(null, side, random));
            for (BakedQuad quad : quads) {
                vertices.putBulkData(pose.m_85850_(), quad, 1F, 1F, 1F, 1F, light, overlay, true);
            }
        }
        pose.m_85849_();
    }

    public BakedModel m_174264_(ItemStack stack, @Nullable Level level, @Nullable LivingEntity entity, int seed) {
        BakedModel model = modelManager.m_119422_(new ModelResourceLocation(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()), "inventory"));
        BakedModel resolved = model.m_7343_().m_173464_(model, stack, level instanceof ClientLevel client ? client : null, entity, seed);
        return resolved == null ? modelManager.m_119409_() : resolved;
    }

    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose, MultiBufferSource buffers,
                          @Nullable Level level, int seed) {
        m_115143_(stack, context, false, pose, buffers, light, overlay, m_174264_(stack, level, null, seed));
    }

    /** Stand-in: one item drawn, with the model-space pose it was drawn in. */
    public record Rendered(ItemStack stack, ItemDisplayContext context, Matrix4f pose) {
    }
}
