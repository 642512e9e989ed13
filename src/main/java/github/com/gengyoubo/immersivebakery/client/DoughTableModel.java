/*
 * Removes the rolling pin from the dough crafting table's placed-block model. At model baking,
 * every bakeries dough_crafting_table variant except the inventory one is wrapped. Both ways of
 * asking for quads drop any quad with a vertex above the board top, so the table is drawn without
 * its pin.
 */
package github.com.gengyoubo.immersivebakery.client;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.model.BakedModelWrapper;
import net.minecraftforge.client.model.IQuadTransformer;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The dough crafting table's block model without its rolling pin: every quad that
 * reaches above the board is left out.
 */
@Mod.EventBusSubscriber(modid = "immersive_bakery", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
final class DoughTableModel extends BakedModelWrapper<BakedModel> {
    /** The board's top, in model units. */
    private static final float BOARD = 1.063125f;

    /**
     * Only built by wrap, around the baked model it replaces.
     */
    private DoughTableModel(BakedModel original) {
        super(original);
    }

    @SubscribeEvent
    public static void wrap(ModelEvent.ModifyBakingResult event) {
        // Other models pass through unchanged. The inventory variant is left whole, so the item
        // keeps its pin.
        event.getModels().replaceAll((location, model) ->
                location instanceof ModelResourceLocation variant
                        && variant.m_135827_().equals("bakeries") && variant.m_135815_().equals("dough_crafting_table")
                        && !variant.m_119448_().equals("inventory")
                        ? new DoughTableModel(model)
                        : model);
    }

    @Override
    public List<BakedQuad> m_213637_(@Nullable BlockState state, @Nullable Direction direction, RandomSource random) {
        // Both quad getters are filtered, so callers of either form get the same pinless list.
        return withoutPin(super.m_213637_(state, direction, random));
    }

    @Override
    public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction direction, RandomSource random,
                                    ModelData data, @Nullable RenderType type) {
        return withoutPin(super.getQuads(state, direction, random, data, type));
    }

    private static List<BakedQuad> withoutPin(List<BakedQuad> quads) {
        return quads.stream().filter(quad -> !isPin(quad)).toList();
    }

    private static boolean isPin(BakedQuad quad) {
        int[] vertices = quad.m_111303_();
        // Steps through the packed vertex data one vertex at a time from the position offset; the
        // y coordinate sits one int after x.
        for (int i = IQuadTransformer.POSITION; i < vertices.length; i += IQuadTransformer.STRIDE) {
            // One vertex above the board is enough to drop the quad; quads lying exactly on the
            // board top are kept.
            if (Float.intBitsToFloat(vertices[i + 1]) > BOARD) {
                return true;
            }
        }
        return false;
    }
}
