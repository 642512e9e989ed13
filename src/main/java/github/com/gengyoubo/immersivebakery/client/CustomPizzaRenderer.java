package github.com.gengyoubo.immersivebakery.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.renyigesai.bakeries.block.pizza.CustomPizzaBlock;
import com.renyigesai.bakeries.block.pizza.CustomPizzaBlockEntity;
import com.renyigesai.bakeries.init.BakeriesBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Renders the toppings of a Bakeries custom pizza, only on the part of the pie
 * that is still left.
 */
@Mod.EventBusSubscriber(modid = "immersive_bakery", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class CustomPizzaRenderer implements BlockEntityRenderer<CustomPizzaBlockEntity> {
    /**
     * Boxes (x1, z1, x2, z2 on the 16x16 map) covering what is left of the pie,
     * for each slice state, in the unrotated frame.
     */
    private static final float[][][] LEFT = {
            {{3, 3, 13, 13}},
            {{3, 8, 8, 13}, {8, 3, 13, 13}},
            {{3, 4.5f, 13, 9.5f}},
            {{4.5f, 4.5f, 9.5f, 9.5f}},
    };

    @SubscribeEvent
    public static void register(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(BakeriesBlocks.CUSTOM_PIZZA_ENTITY.get(), context -> new CustomPizzaRenderer());
    }

    @Override
    public void m_6922_(CustomPizzaBlockEntity be, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight, int packedOverlay) {
        List<ItemStack> content = new ArrayList<>();
        // Every slot is copied, empty stacks included, so slot order is preserved.
        for (int i = 0; i < be.getInventory().getSlots(); i++) {
            content.add(be.getInventory().getStackInSlot(i));
        }

        BlockState state = be.m_58900_();
        Direction facing = state.m_61143_(CustomPizzaBlock.FACING);
        int slices = state.m_61143_(CustomPizzaBlock.SLICE);
        // The predicate gets x and z as fractions of the block, scaled here to the 16x16 map.
        PizzaToppings.draw(content, facing, poseStack, buffer, packedLight, packedOverlay,
                (x, z) -> isLeft(slices, facing, x * 16, z * 16));
    }

    /** Whether a point on the 16x16 map lies on what is left of the pie. */
    private static boolean isLeft(int slices, Direction facing, float x, float z) {
        // Rotate the point into the frame the boxes are stated in
        for (int i = 0; i < Math.floorMod(facing.m_122416_(), 4); i++) {
            // Each pass turns the point a quarter turn, mapping (x, z) to (z, 16 - x); for
            // example, (3, 5) becomes (5, 13). The facing's horizontal index, taken mod 4, gives
            // the number of turns.
            float rotated = z;
            z = 16 - x;
            x = rotated;
        }
        // Slice states past the last entry reuse the last set of boxes.
        for (float[] box : LEFT[Math.min(slices, LEFT.length - 1)]) {
            // Edges count as inside, so a point on a box border is kept.
            if (x >= box[0] && x <= box[2] && z >= box[1] && z <= box[3]) {
                return true;
            }
        }
        return false;
    }
}
