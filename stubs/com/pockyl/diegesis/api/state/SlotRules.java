// Stand-in for Diegesis' SlotRules (com.pockyl.diegesis.api.state), written from this mod's calls.
package com.pockyl.diegesis.api.state;

import java.util.function.Predicate;
import net.minecraft.world.item.ItemStack;

public final class SlotRules {
    public static final SlotRules DEFAULT = new SlotRules(64, false, false, stack -> true);
    private final int maxStack;
    private final boolean kept;
    private final boolean placed;
    private final Predicate<ItemStack> filter;

    private SlotRules(int maxStack, boolean kept, boolean placed, Predicate<ItemStack> filter) {
        this.maxStack = maxStack;
        this.kept = kept;
        this.placed = placed;
        this.filter = filter;
    }

    public SlotRules maxStack(int n) {
        return new SlotRules(n, kept, placed, filter);
    }

    public SlotRules kept() {
        return new SlotRules(maxStack, true, placed, filter);
    }

    public SlotRules placed() {
        return new SlotRules(maxStack, kept, true, filter);
    }

    public SlotRules accepts(Predicate<ItemStack> p) {
        return new SlotRules(maxStack, kept, placed, filter.and(p));
    }

    public boolean allows(ItemStack stack) {
        return filter.test(stack);
    }

    public int maxCount(ItemStack stack) {
        return Math.min(maxStack, stack.m_41741_());
    }

    public boolean isKept() {
        return kept;
    }

    public boolean isPlaced() {
        return placed;
    }
}
