// Stand-in for Diegesis' StationType (com.pockyl.diegesis.api.station), written from this mod's calls.
package com.pockyl.diegesis.api.station;

import com.pockyl.diegesis.api.state.StationSchema;
import com.pockyl.diegesis.impl.StationRegistry;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class StationType {
    private final ResourceLocation id;
    private final List<Supplier<? extends Block>> blocks;
    private final Predicate<BlockState> when;
    private final Orientation orientation;
    private final OpenPredicate openWhen;
    private final boolean exclusive;
    private final boolean idleLogic;
    private final boolean hidesBlock;
    private final StationSchema schema;
    private final Function<StationContext, StationLogic> logic;

    private StationType(Builder b) {
        id = b.id;
        blocks = List.copyOf(b.blocks);
        when = b.when;
        orientation = b.orientation;
        openWhen = b.openWhen;
        exclusive = b.exclusive;
        idleLogic = b.idleLogic;
        hidesBlock = b.hidesBlock;
        schema = b.schema;
        logic = Objects.requireNonNull(b.logic, "station " + b.id + " has no logic");
    }

    public ResourceLocation id() {
        return id;
    }

    /** One of the listed blocks, and the extra state condition holds. */
    public boolean appliesTo(BlockState state) {
        for (Supplier<? extends Block> block : blocks) {
            if (state.m_60713_(block.get())) return when.test(state);
        }
        return false;
    }

    public boolean mayOpen(Player player, BlockPos pos, BlockState state) {
        return appliesTo(state) && openWhen.test(player, pos, state);
    }

    public Orientation orientation() {
        return orientation;
    }

    public boolean isExclusive() {
        return exclusive;
    }

    public boolean runsIdle() {
        return idleLogic;
    }

    public boolean hidesBlock() {
        return hidesBlock;
    }

    public StationSchema schema() {
        return schema;
    }

    public StationLogic newLogic(StationContext context) {
        return logic.apply(context);
    }

    public enum Orientation {
        PLAYER, BLOCK_OPPOSITE
    }

    @FunctionalInterface
    public interface OpenPredicate {
        boolean test(Player player, BlockPos pos, BlockState state);
    }

    public static final class Builder {
        private final ResourceLocation id;
        private final List<Supplier<? extends Block>> blocks = new ArrayList<>();
        private Predicate<BlockState> when = state -> true;
        private Orientation orientation = Orientation.BLOCK_OPPOSITE;
        private OpenPredicate openWhen = (player, pos, state) -> true;
        private boolean exclusive;
        private boolean idleLogic;
        private boolean hidesBlock;
        private StationSchema schema = StationSchema.builder().build();
        private Function<StationContext, StationLogic> logic;

        public Builder(ResourceLocation id) {
            this.id = id;
        }

        public Builder block(Supplier<? extends Block> block) {
            blocks.add(block);
            return this;
        }

        public Builder when(Predicate<BlockState> condition) {
            when = when.and(condition);
            return this;
        }

        public Builder orientation(Orientation o) {
            orientation = o;
            return this;
        }

        public Builder openWhen(OpenPredicate p) {
            openWhen = p;
            return this;
        }

        public Builder exclusive() {
            exclusive = true;
            return this;
        }

        public Builder idleLogic() {
            idleLogic = true;
            return this;
        }

        public Builder hidesBlock() {
            hidesBlock = true;
            return this;
        }

        public Builder schema(StationSchema s) {
            schema = s;
            return this;
        }

        public Builder logic(Function<StationContext, StationLogic> factory) {
            logic = factory;
            return this;
        }

        public StationType register() {
            StationType type = new StationType(this);
            StationRegistry.register(type);
            return type;
        }
    }
}
