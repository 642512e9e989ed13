package github.com.gengyoubo.immersivebakery.blender;

import com.renyigesai.bakeries.block.blender.BlenderBlockEntity;
import com.renyigesai.bakeries.init.BakeriesItems;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Liquids in the blender grid. A full container whose remainder is a glass
 * bottle or a bucket is poured in and kept as items tagged {@value #STORED};
 * those leave the grid only by being drawn into a matching vessel.
 */
public final class BlenderLiquids {
  /** One bucket counts as three bottles. */
  public static final int BOTTLES_PER_BUCKET = 3;

  /**
   * Caps the total of one stored liquid in the grid, counted in bottles. With 60 already there,
   * one more bucket adds 3 and fits at 63; two buckets would make 66 and are refused.
   */
  static final int MOST = 64;

  private static final String STORED = "immersive_bakery:liquid";

  private BlenderLiquids() {}

  /** Whether the stack is a full container that can be poured in. */
  public static boolean isLiquid(ItemStack stack) {
    return vessel(stack) != Items.f_41852_;
  }

  /** Whether the stack is a poured liquid. */
  public static boolean isStored(ItemStack stack) {
    return stack.m_41782_() && stack.m_41783_().m_128471_(STORED);
  }

  static boolean hasStored(BlenderBlockEntity blender) {
    // Scans only grid slots 0 to 8; the container and result slots are never treated as liquid.
    for (int slot = 0; slot < BlenderStation.INGREDIENT_SLOTS; slot++) {
      if (isStored(blender.getInventory().getStackInSlot(slot))) return true;
    }
    return false;
  }

  /** The tagged stack kept in the grid for a poured container, buckets counted in bottles. */
  public static ItemStack store(ItemStack full) {
    // Works on a copy, so the tag is added only to the copy and never to the stack passed in.
    ItemStack stored = full.m_41777_();
    if (full.m_150930_(Items.f_42455_)) {
      // The item changes to its bottle form, so the count is converted to bottles: 2 buckets
      // become 6.
      stored = new ItemStack(BakeriesItems.BOTTLE_MILK.get(), full.m_41613_() * BOTTLES_PER_BUCKET);
    } else if (full.m_150930_(Items.f_42447_)) {
      // The same item is kept, with its count scaled to bottles: 2 become 6.
      stored.m_41764_(full.m_41613_() * BOTTLES_PER_BUCKET);
    }
    stored.m_41784_().m_128379_(STORED, true);
    return stored;
  }

  /** Whether {@code full} can be poured in without the grid holding more than {@link #MOST} of it. */
  static boolean hasRoom(BlenderBlockEntity blender, ItemStack full) {
    if (!isLiquid(full)) return true;
    ItemStack stored = store(full);
    int there = 0;
    for (int slot = 0; slot < BlenderStation.INGREDIENT_SLOTS; slot++) {
      ItemStack stack = blender.getInventory().getStackInSlot(slot);
      // Counts only stacks that match the stored form, tag included. Untagged full containers in
      // the grid do not count toward MOST.
      there += ItemStack.m_150942_(stack, stored) ? stack.m_41613_() : 0;
    }
    return there + stored.m_41613_() <= MOST;
  }

  /** What remains in the hands once its contents are poured in. */
  static ItemStack emptied(ItemStack full) {
    return new ItemStack(vessel(full), full.m_41613_());
  }

  /**
   * Fills {@code vessel} from a stored liquid it matches, taking the used
   * bottles out of the grid; empty when nothing fills it.
   */
  static ItemStack draw(BlenderBlockEntity blender, ItemStack vessel) {
    // Scans from slot 8 down, the same order remove takes from.
    for (int slot = BlenderStation.INGREDIENT_SLOTS - 1; slot >= 0; slot--) {
      ItemStack stored = blender.getInventory().getStackInSlot(slot);
      ItemStack filled = filled(stored, vessel);
      // The copy keeps the kind to match fixed while remove replaces the slot it came from. On a
      // shortfall the filled item is discarded and lower slots are tried.
      if (!filled.m_41619_() && remove(blender, stored.m_41777_(), bottles(stored, vessel))) {
        return filled;
      }
    }
    return ItemStack.f_41583_;
  }

  /** What {@code vessel} becomes on being filled from {@code stored}, empty when it will not fill at all. */
  public static ItemStack filled(ItemStack stored, ItemStack vessel) {
    if (!isStored(stored)) return ItemStack.f_41583_;
    if (stored.m_150930_(Items.f_42447_) && vessel.m_150930_(Items.f_42590_)) {
      return PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43599_);
    }
    if (stored.m_150930_(BakeriesItems.BOTTLE_MILK.get()) && vessel.m_150930_(Items.f_42446_)) {
      return new ItemStack(Items.f_42455_);
    }
    if (!vessel.m_150930_(vessel(stored))) return ItemStack.f_41583_;
    // Uses one stored item per fill and strips the tag, so the result is an ordinary full
    // container again.
    ItemStack filled = stored.m_255036_(1);
    filled.m_41749_(STORED);
    return filled;
  }

  /** How many bottles a filled {@code vessel} takes off the amount {@code stored} holds. */
  private static int bottles(ItemStack stored, ItemStack vessel) {
    boolean byBottle = stored.m_150930_(Items.f_42447_) || stored.m_150930_(BakeriesItems.BOTTLE_MILK.get());
    // A bucket filled from a bottle-counted liquid uses 3 stored items; every other fill uses 1.
    return byBottle && vessel.m_150930_(Items.f_42446_) ? BOTTLES_PER_BUCKET : 1;
  }

  /** Takes {@code count} matching liquid items out of the grid; false when there are not enough. */
  private static boolean remove(BlenderBlockEntity blender, ItemStack kind, int count) {
    ItemStackHandler inventory = blender.getInventory();
    int there = 0;
    for (int slot = 0; slot < BlenderStation.INGREDIENT_SLOTS; slot++) {
      ItemStack stack = inventory.getStackInSlot(slot);
      there += ItemStack.m_150942_(stack, kind) ? stack.m_41613_() : 0;
    }
    // Totals first, so a shortfall removes nothing.
    if (there < count) return false;
    for (int slot = BlenderStation.INGREDIENT_SLOTS - 1; slot >= 0 && count > 0; slot--) {
      ItemStack stack = inventory.getStackInSlot(slot);
      if (!ItemStack.m_150942_(stack, kind)) continue;
      int taken = Math.min(count, stack.m_41613_());
      // Takes from the highest slot down. For example, 3 needed with 2 in slot 8 and 5 in slot 4
      // leaves 0 and 4.
      inventory.setStackInSlot(slot, stack.m_255036_(stack.m_41613_() - taken));
      count -= taken;
    }
    return true;
  }

  /** Uses up one stored water from each grid slot holding water. */
  public static void useWater(BlenderBlockEntity blender) {
    ItemStackHandler inventory = blender.getInventory();
    for (int slot = 0; slot < BlenderStation.INGREDIENT_SLOTS; slot++) {
      ItemStack stack = inventory.getStackInSlot(slot);
      if (isStored(stack) && stack.m_150930_(Items.f_42447_)) {
        // Takes one from each slot holding water, not one in total: three such slots lose three.
        inventory.setStackInSlot(slot, stack.m_255036_(stack.m_41613_() - 1));
      }
    }
  }

  /** Clears every poured liquid from the grid. */
  public static void spill(BlenderBlockEntity blender) {
    for (int slot = 0; slot < BlenderStation.INGREDIENT_SLOTS; slot++) {
      if (isStored(blender.getInventory().getStackInSlot(slot))) {
        blender.getInventory().setStackInSlot(slot, ItemStack.f_41583_);
      }
    }
  }

  /** A poured liquid's display name. */
  public static Component name(ItemStack stored) {
    return stored.m_150930_(Items.f_42447_) ? Blocks.f_49990_.m_49954_() : stored.m_41786_();
  }

  /** The remainder of {@code full}; empty when it is not something to store. */
  private static Item vessel(ItemStack full) {
    // Only containers whose remainder is one of the two vessels count. Anything else yields
    // f_41852_, which isLiquid reads as not a liquid.
    if (!full.hasCraftingRemainingItem()) return Items.f_41852_;
    Item kept = full.getCraftingRemainingItem().m_41720_();
    return kept == Items.f_42590_ || kept == Items.f_42446_ ? kept : Items.f_41852_;
  }
}
