package github.com.gengyoubo.immersivebakery.bread;

import com.renyigesai.bakeries.api.block.IKnifeCutBlock;
import com.renyigesai.bakeries.api.block.IMouldBlock;
import com.renyigesai.bakeries.block.CountryBreadBlock;
import com.renyigesai.bakeries.block.MouldCakeBlock;
import com.renyigesai.bakeries.block.MouldToastBlock;
import com.renyigesai.bakeries.block.ToastBlock;
import com.renyigesai.bakeries.block.cake.CakeBaseBlock;
import com.renyigesai.bakeries.block.cake.MultiLayerCreamCakeBlock;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Rules for turning bread out of its mould and cutting it along lines with a
 * knife: which lines exist, where they lie, and what each cut leaves and gives.
 */
public final class BreadCutting {
    /** Knives: the Bakeries bread knife tag and the common forge knife tag. */
    private static final TagKey<Item> BREAD_KNIVES =
            ItemTags.create(ResourceLocation.fromNamespaceAndPath("bakeries", "bread_knife"));
    private static final TagKey<Item> KNIVES =
            ItemTags.create(ResourceLocation.fromNamespaceAndPath("forge", "tools/knives"));

    /** Span of the cut lines on a loaf, in pixels. */
    private static final float FROM = 4F;
    private static final float TO = 12F;

    /** Span of the cut lines on a multi-layer cake, in pixels. */
    public static final float CAKE_FROM = 3F;
    /**
     * Cake lines spread over the 10 pixels between these two.
     */
    public static final float CAKE_TO = 13F;
    /** Height over which a layered cake is cut, in pixels. */
    private static final float CAKE_HEIGHT = 6F;

    private BreadCutting() {}

    /** What a cut or loosening leaves in the world, and what it gives the player. */
    public record Result(BlockState left, List<ItemStack> given) {}

    /** Whether the stack is a knife. */
    public static boolean isKnife(ItemStack stack) {
        return stack.m_204117_(BREAD_KNIVES) || stack.m_204117_(KNIVES);
    }

    /** Still in the mould, not yet turned out. */
    public static boolean isInMould(BlockState state) {
        // A cake mould always counts; a toast mould only while its PILE is 1.
        return state.m_60734_() instanceof MouldCakeBlock
                || (state.m_60734_() instanceof MouldToastBlock && state.m_61143_(MouldToastBlock.PILE) == 1);
    }

    /** Toast, country bread or cake that its block allows to be cut. */
    public static boolean isCuttable(BlockState state) {
        return (state.m_60734_() instanceof ToastBlock || state.m_60734_() instanceof CountryBreadBlock || isCake(state))
                && ((IKnifeCutBlock) state.m_60734_()).isCut(state);
    }

    /** A layered cake base or a multi-layer cream cake. */
    public static boolean isCake(BlockState state) {
        return isLayered(state) || state.m_60734_() instanceof MultiLayerCreamCakeBlock;
    }

    /** A cake, or a cake still in its mould. */
    public static boolean isLarge(BlockState state) {
        return isCake(state) || state.m_60734_() instanceof MouldCakeBlock;
    }

    /** A cake base, cut in horizontal layers. */
    public static boolean isLayered(BlockState state) {
        return state.m_60734_() instanceof CakeBaseBlock;
    }

    public static int slices(BlockState state) {
        // Zero for anything not cuttable, which leaves lines() empty.
        if (!isCuttable(state)) return 0;
        // toast tracks its remaining slices in its block state
        return losesSlices(state)
                ? state.m_61143_(IKnifeCutBlock.SLICE)
                : ((IKnifeCutBlock) state.m_60734_()).getSliceItemCount();
    }

    /** Slice count of the whole loaf; toast always starts with four. */
    private static int wholeSlices(BlockState state) {
        // Toast's state keeps only the slices left, so the original four are needed to keep the
        // remaining lines at their fixed numbers and positions.
        return losesSlices(state) ? 4 : slices(state);
    }

    private static boolean losesSlices(BlockState state) {
        return state.m_60734_() instanceof ToastBlock;
    }

    /** Rows of slices: two for a multi-layer cream cake, one otherwise. */
    private static int rows(BlockState state) {
        return state.m_60734_() instanceof MultiLayerCreamCakeBlock ? 2 : 1;
    }

    /** The indices of the lines that can still be cut. */
    public static List<Integer> lines(BlockState state) {
        List<Integer> result = new ArrayList<>();
        if (rows(state) > 1) {
            int floor = slices(state) / rows(state);
            for (int line = 1; line < floor + rows(state) - 1; line++) result.add(line);
            return result;
        }
        int whole = wholeSlices(state);
        for (int line = whole - slices(state) + 1; line < whole; line++) result.add(line);
        return result;
    }

    public static boolean isAcross(BlockState state, int line) {
        // A cake base is cut only across. A two-row cake is cut across only at its row line,
        // floor.
        return isLayered(state) || (rows(state) > 1 && line >= slices(state) / rows(state));
    }

    /** Where a line lies on the block, in pixels. */
    public static float position(BlockState state, int line) {
        if (isLayered(state)) return CAKE_HEIGHT * line / slices(state);
        if (rows(state) > 1) {
            // the lines between columns come first, then the lines between rows
            int floor = slices(state) / rows(state);
            float share = line < floor
                    ? line / (float) floor
                    : (line - floor + 1F) / rows(state);
            return CAKE_FROM + 10F * share;
        }
        return FROM + 8F * line / wholeSlices(state);
    }

    /** Turns the content out of its mould; the empty mould is given back. */
    public static Result loosen(BlockState state) {
        // Valid only for blocks still in a mould; the caller checks isInMould first.
        IMouldBlock mould = (IMouldBlock) state.m_60734_();
        Item loaf = mould.getMouldContentItem().get();
        ItemStack shape = new ItemStack(mould.getMouldItem().get());
        if (loaf instanceof BlockItem bread) {
            BlockState kept = bread.m_40614_().m_49966_();
            // keep the mould's facing where both blocks have one
            if (kept.m_61138_(BlockStateProperties.f_61374_)
                    && state.m_61138_(BlockStateProperties.f_61374_)) {
                kept = kept.m_61124_(BlockStateProperties.f_61374_,
                        state.m_61143_(BlockStateProperties.f_61374_));
            }
            return new Result(kept, List.of(shape));
        }
        // content that is no block is given as an item and the block cleared
        return new Result(Blocks.f_50016_.m_49966_(), List.of(shape, new ItemStack(loaf)));
    }

    /** Applies the cut lines in the given bitmask to the block. */
    public static Result cut(BlockState state, int cut) {
        Item slice = ((IKnifeCutBlock) state.m_60734_()).getSliceItem();
        List<Integer> lines = lines(state);
        // An empty line list also counts as all cut.
        boolean all = lines.stream().allMatch(line -> (cut & 1 << line) != 0);
        if (all) return new Result(Blocks.f_50016_.m_49966_(), List.of(new ItemStack(slice, slices(state))));
        // toast gives up only the slices cut free from its open end, in order
        int loose = 0;
        while (losesSlices(state) && (cut & 1 << lines.get(loose)) != 0) loose++;
        // Country bread and cakes, and toast cut away from its open end, give nothing until every
        // line is cut.
        return loose == 0
                ? new Result(state, List.of())
                : new Result(state.m_61124_(IKnifeCutBlock.SLICE, slices(state) - loose), List.of(new ItemStack(slice, loose)));
    }
}
