// Stand-in for Diegesis' StationState (com.pockyl.diegesis.api.state), written from this mod's calls.
package com.pockyl.diegesis.api.state;

import com.pockyl.diegesis.impl.Tags;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class StationState {
    private final StationSchema schema;
    private final Map<String, ItemStack[]> own = new HashMap<>();
    private final Map<String, SlotStorage> bound = new HashMap<>();
    private final Map<String, Float> controls = new LinkedHashMap<>();
    private final Map<SlotRef, ItemPose> poses = new HashMap<>();
    private CompoundTag data = new CompoundTag();
    private final Map<SlotRef, ItemStack> seen = new HashMap<>();
    private final Set<String> changedControls = new LinkedHashSet<>();
    private final Set<SlotRef> changedPoses = new LinkedHashSet<>();
    private boolean changedData;

    public StationState(StationSchema schema) {
        this.schema = schema;
        for (String group : schema.groups()) {
            ItemStack[] stacks = new ItemStack[schema.count(group)];
            java.util.Arrays.fill(stacks, ItemStack.f_41583_);
            own.put(group, stacks);
        }
        schema.controls().forEach((id, spec) -> {
            if (!spec.isButton()) controls.put(id, spec.initial());
        });
    }

    public StationSchema schema() {
        return schema;
    }

    public void bindSlots(String group, SlotStorage storage) {
        bound.put(group, storage);
    }

    public ItemStack getItem(SlotRef ref) {
        int count = schema.count(ref.group());
        if (ref.index() < 0 || ref.index() >= count) return ItemStack.f_41583_;
        SlotStorage storage = bound.get(ref.group());
        if (storage == null) return own.get(ref.group())[ref.index()];
        return ref.index() < storage.size() ? storage.get(ref.index()) : ItemStack.f_41583_;
    }

    public void setItem(SlotRef ref, ItemStack stack) {
        int count = schema.count(ref.group());
        if (ref.index() < 0 || ref.index() >= count) return;
        SlotStorage storage = bound.get(ref.group());
        if (storage == null) own.get(ref.group())[ref.index()] = stack;
        else if (ref.index() < storage.size()) storage.set(ref.index(), stack);
    }

    public ItemStack[] getItems(String group) {
        ItemStack[] stacks = new ItemStack[schema.count(group)];
        for (int i = 0; i < stacks.length; i++) stacks[i] = getItem(SlotRef.of(group, i));
        return stacks;
    }

    public float getControl(String id) {
        return controls.getOrDefault(id, 0F);
    }

    public void setControl(String id, float value) {
        ControlSpec spec = schema.controls().get(id);
        if (spec == null || spec.isButton()) return;
        float v = spec.clamp(value);
        Float old = controls.put(id, v);
        if (old == null || old != v) changedControls.add(id);
    }

    public CompoundTag data() {
        return data.m_6426_();
    }

    public void setData(CompoundTag tag) {
        data = tag.m_6426_();
        changedData = true;
    }

    @Nullable
    public ItemPose getPose(SlotRef ref) {
        return poses.get(ref);
    }

    public void setPose(SlotRef ref, @Nullable ItemPose pose) {
        ItemPose old = pose == null ? poses.remove(ref) : poses.put(ref, pose);
        if (!Objects.equals(old, pose)) changedPoses.add(ref);
    }

    /** What changed since the last call: controls, data and poses as set, slots by comparing contents. */
    public Changes takeChanges() {
        Set<SlotRef> slots = new LinkedHashSet<>();
        for (String group : schema.groups()) {
            for (int i = 0; i < schema.count(group); i++) {
                SlotRef ref = SlotRef.of(group, i);
                ItemStack now = getItem(ref);
                if (!ItemStack.m_41728_(now, seen.getOrDefault(ref, ItemStack.f_41583_))) {
                    slots.add(ref);
                    seen.put(ref, now.m_41777_());
                }
            }
        }
        Changes changes = new Changes(Set.copyOf(changedControls), Set.copyOf(slots), changedData, Set.copyOf(changedPoses));
        changedControls.clear();
        changedPoses.clear();
        changedData = false;
        return changes;
    }

    public CompoundTag save() {
        return write(false);
    }

    /** Everything, bound slots included: what a client mirror is fed with. */
    public CompoundTag syncTag() {
        return write(true);
    }

    private CompoundTag write(boolean allItems) {
        CompoundTag tag = new CompoundTag();
        CompoundTag c = new CompoundTag();
        controls.forEach((id, v) -> Tags.putFloat(c, id, v));
        tag.m_128365_("controls", c);
        tag.m_128365_("data", data.m_6426_());
        CompoundTag items = new CompoundTag();
        CompoundTag placed = new CompoundTag();
        for (String group : schema.groups()) {
            CompoundTag g = new CompoundTag();
            CompoundTag p = new CompoundTag();
            for (int i = 0; i < schema.count(group); i++) {
                SlotRef ref = SlotRef.of(group, i);
                ItemStack stack = getItem(ref);
                if (!stack.m_41619_()) g.m_128365_(Integer.toString(i), stack.m_41739_(new CompoundTag()));
                ItemPose pose = poses.get(ref);
                if (pose != null) p.m_128365_(Integer.toString(i), pose.save());
            }
            if (allItems || !bound.containsKey(group)) items.m_128365_(group, g);
            placed.m_128365_(group, p);
        }
        tag.m_128365_("items", items);
        tag.m_128365_("poses", placed);
        return tag;
    }

    public void load(CompoundTag tag) {
        if (tag.m_128441_("controls")) {
            CompoundTag c = tag.m_128469_("controls");
            for (String id : controls.keySet()) if (c.m_128441_(id)) setControl(id, Tags.getFloat(c, id));
        }
        if (tag.m_128441_("data")) setData(tag.m_128469_("data"));
        CompoundTag items = tag.m_128469_("items");
        CompoundTag placed = tag.m_128469_("poses");
        for (String group : schema.groups()) {
            for (int i = 0; i < schema.count(group); i++) {
                String key = Integer.toString(i);
                SlotRef ref = SlotRef.of(group, i);
                if (items.m_128441_(group)) {
                    CompoundTag g = items.m_128469_(group);
                    ItemStack stack = g.m_128441_(key) ? ItemStack.m_41712_(g.m_128469_(key)) : ItemStack.f_41583_;
                    if (!ItemStack.m_41728_(stack, getItem(ref))) setItem(ref, stack);
                }
                if (placed.m_128441_(group)) {
                    CompoundTag p = placed.m_128469_(group);
                    setPose(ref, p.m_128441_(key) ? ItemPose.load(p.m_128469_(key)) : null);
                }
            }
        }
    }

    public record Changes(Set<String> controls, Set<SlotRef> slots, boolean data, Set<SlotRef> poses) {
        public boolean isEmpty() {
            return controls.isEmpty() && slots.isEmpty() && !data && poses.isEmpty();
        }
    }
}
