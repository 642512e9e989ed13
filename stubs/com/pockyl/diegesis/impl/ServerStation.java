// Stand-in part of Diegesis (com.pockyl.diegesis.impl): one live station on the server, written for this mod's calls.
package com.pockyl.diegesis.impl;

import com.pockyl.diegesis.api.state.ItemPose;
import com.pockyl.diegesis.api.state.SlotRef;
import com.pockyl.diegesis.api.state.SlotRules;
import com.pockyl.diegesis.api.state.StationHost;
import com.pockyl.diegesis.api.state.StationSchema;
import com.pockyl.diegesis.api.state.StationState;
import com.pockyl.diegesis.api.station.StationContext;
import com.pockyl.diegesis.api.station.StationLogic;
import com.pockyl.diegesis.api.station.StationType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public final class ServerStation implements StationContext {
    private final StationType type;
    private final Level level;
    private final BlockPos pos;
    private final StationState state;
    private final StationLogic logic;
    private final Set<Player> users = new LinkedHashSet<>();
    private final List<Effect> effects = new ArrayList<>();
    private Direction facing = Direction.NORTH;
    private boolean dirty = true;

    public record Effect(ResourceLocation id, String node, CompoundTag data) {
    }

    ServerStation(StationType type, Level level, BlockPos pos) {
        this.type = type;
        this.level = level;
        this.pos = pos;
        this.state = level.m_7702_(pos) instanceof StationHost host ? host.stationState() : new StationState(type.schema());
        this.logic = type.newLogic(this);
    }

    public StationType type() {
        return type;
    }

    public Direction facing() {
        return facing;
    }

    @Override
    public Level level() {
        return level;
    }

    @Override
    public BlockPos pos() {
        return pos;
    }

    @Override
    public BlockState blockState() {
        return level.m_8055_(pos);
    }

    @Nullable
    @Override
    public BlockEntity blockEntity() {
        return level.m_7702_(pos);
    }

    @Override
    public StationState state() {
        return state;
    }

    @Override
    public Set<Player> users() {
        return Collections.unmodifiableSet(users);
    }

    @Override
    public void effect(ResourceLocation id, String node) {
        effect(id, node, new CompoundTag());
    }

    @Override
    public void effect(ResourceLocation id, String node, CompoundTag data) {
        effects.add(new Effect(id, node, data.m_6426_()));
    }

    @Override
    public boolean isClientSide() {
        return level.m_5776_();
    }

    /** Effects raised since the last call, for every client that sees the station. */
    public List<Effect> takeEffects() {
        List<Effect> out = List.copyOf(effects);
        effects.clear();
        return out;
    }

    /** Whether state or users changed since the last call. */
    public boolean takeDirty() {
        boolean was = dirty;
        dirty = false;
        return was;
    }

    /** What a client needs to mirror this station; user tells whether the viewer is one of its users. */
    public CompoundTag snapshot(Player viewer) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("type", type.id().toString());
        tag.m_128405_("facing", facing.m_122416_());
        tag.m_128379_("in_use", !users.isEmpty());
        tag.m_128379_("user", users.contains(viewer));
        tag.m_128365_("state", state.syncTag());
        return tag;
    }

    boolean open(Player player) {
        if (users.contains(player)) return true;
        if (type.isExclusive() && !users.isEmpty()) return false;
        if (users.isEmpty()) facing = facingFor(player);
        users.add(player);
        dirty = true;
        logic.onOpen(this, player);
        changed();
        return true;
    }

    void close(Player player) {
        if (!users.remove(player)) return;
        dirty = true;
        logic.onClose(this, player);
        StationSchema schema = state.schema();
        for (String group : schema.groups()) {
            if (schema.rules(group).isKept()) continue;
            for (int i = 0; i < schema.count(group); i++) {
                SlotRef ref = SlotRef.of(group, i);
                ItemStack stack = state.getItem(ref);
                if (stack.m_41619_()) continue;
                state.setItem(ref, ItemStack.f_41583_);
                give(player, stack);
            }
        }
        changed();
    }

    /** false once the block is no longer one this station applies to (all users are closed then). */
    boolean tick() {
        if (!type.appliesTo(blockState())) {
            for (Player user : List.copyOf(users)) close(user);
            return false;
        }
        for (Player user : List.copyOf(users)) {
            if (!user.m_6084_() || user.m_9236_() != level) close(user);
        }
        if (!users.isEmpty() || type.runsIdle()) {
            logic.tick(this);
            changed();
        }
        return true;
    }

    /** Calls onSlotChanged for every slot whose content differs from the last look. */
    private void changed() {
        StationState.Changes changes = state.takeChanges();
        if (!changes.isEmpty()) dirty = true;
        for (SlotRef ref : changes.slots()) logic.onSlotChanged(this, ref);
    }

    void receive(Player player, StationMessage m) {
        if (!users.contains(player)) return;
        switch (m.kind()) {
            case ACTION -> logic.onCustomAction(this, player, m.name(), m.data() == null ? new CompoundTag() : m.data());
            case BUTTON -> {
                var spec = state.schema().controls().get(m.name());
                if (spec != null && spec.isButton()) logic.onButton(this, player, m.name());
            }
            case SLOT -> clickSlot(player, SlotRef.of(m.name(), m.index()), m.button());
            case INVENTORY_SHIFT -> quickMove(player, m.index());
            case PUT_AWAY -> {
                ItemStack carried = player.f_36095_.m_142621_();
                player.f_36095_.m_142503_(ItemStack.f_41583_);
                if (!carried.m_41619_()) give(player, carried);
            }
            case POSE -> {
                SlotRef ref = SlotRef.of(m.name(), m.index());
                if (!state.schema().rules(ref.group()).isPlaced()) return;
                ItemPose pose = ItemPose.load(m.data());
                state.setPose(ref, pose);
                logic.onPoseChanged(this, player, ref, pose);
            }
            case CLOSE -> close(player);
        }
        changed();
    }

    /** A click on a slot: places the carried stack (button 1: one item) or takes into an empty cursor (button 1: half). */
    private void clickSlot(Player player, SlotRef ref, int button) {
        if (ref.index() < 0 || ref.index() >= state.schema().count(ref.group())) return;
        ItemStack carried = player.f_36095_.m_142621_();
        ItemStack inSlot = state.getItem(ref);
        if (carried.m_41619_()) {
            if (inSlot.m_41619_() || !logic.mayTake(this, player, ref)) return;
            int n = button == 1 ? (inSlot.m_41613_() + 1) / 2 : inSlot.m_41613_();
            player.f_36095_.m_142503_(inSlot.m_255036_(n));
            state.setItem(ref, n == inSlot.m_41613_() ? ItemStack.f_41583_ : inSlot.m_255036_(inSlot.m_41613_() - n));
            return;
        }
        int moved = insert(player, ref, carried, button == 1 ? 1 : carried.m_41613_());
        if (moved > 0 && carried.m_41619_()) player.f_36095_.m_142503_(ItemStack.f_41583_);
    }

    /** Moves up to wanted items of source into the slot; returns how many moved. */
    private int insert(Player player, SlotRef ref, ItemStack source, int wanted) {
        SlotRules rules = state.schema().rules(ref.group());
        ItemStack inSlot = state.getItem(ref);
        if (!rules.allows(source) || (!inSlot.m_41619_() && !ItemStack.m_150942_(inSlot, source))) return 0;
        int n = Math.min(wanted, rules.maxCount(source) - inSlot.m_41613_());
        if (n <= 0 || !logic.mayPlace(this, player, ref, source.m_255036_(n))) return 0;
        state.setItem(ref, source.m_255036_(inSlot.m_41613_() + n));
        source.m_41774_(n);
        return n;
    }

    /** Default shift-click from the player's inventory: into the first slots that accept it. */
    private void quickMove(Player player, int slot) {
        ItemStack stack = player.m_150109_().m_8020_(slot);
        StationSchema schema = state.schema();
        for (String group : schema.groups()) {
            for (int i = 0; i < schema.count(group) && !stack.m_41619_(); i++) {
                insert(player, SlotRef.of(group, i), stack, stack.m_41613_());
            }
        }
        player.m_150109_().m_6836_(slot, stack.m_41619_() ? ItemStack.f_41583_ : stack);
    }

    private Direction facingFor(Player player) {
        BlockState blockState = blockState();
        if (type.orientation() == StationType.Orientation.BLOCK_OPPOSITE) {
            return blockState.m_61138_(BlockStateProperties.f_61374_) ? blockState.m_61143_(BlockStateProperties.f_61374_) : Direction.NORTH;
        }
        BlockPos at = player.m_20183_();
        int dx = at.m_123341_() - pos.m_123341_();
        int dz = at.m_123343_() - pos.m_123343_();
        if (Math.abs(dx) > Math.abs(dz)) return dx > 0 ? Direction.EAST : Direction.WEST;
        return dz > 0 ? Direction.SOUTH : Direction.NORTH;
    }

    static void give(Player player, ItemStack stack) {
        if (!player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
    }
}
