package github.com.gengyoubo.immersivebakery.blender;

import com.pockyl.diegesis.api.state.SlotRef;
import com.pockyl.diegesis.api.state.SlotStorage;
import com.pockyl.diegesis.api.state.StationState;
import com.pockyl.diegesis.api.station.StationContext;
import com.pockyl.diegesis.api.station.StationLogic;
import com.renyigesai.bakeries.block.blender.BlenderBlock;
import com.renyigesai.bakeries.block.blender.BlenderBlockEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Live block-entity logic for {@link BlenderStation}: gates access while the
 * blender is powered or mixed, lifts and lowers the head, pours liquids and
 * shares out the grid for its users, and carries out the power button and the
 * scoop, draw and fill actions.
 */
final class BlenderLogic implements StationLogic {
  /** Sets moved in by a fill-all request. */
  private static final int FILL_MOST = 16;

  @Nullable private final BlenderBlockEntity blender;
  /**
   * The last head position sent, so the block event and sound fire only when it changes.
   */
  private boolean headUp;
  /**
   * Set by grid changes and draws; the next server tick that passes the gate pours liquids and
   * shares out the grid.
   */
  private boolean unsorted;

  BlenderLogic(StationContext station) {
    this.blender = station.blockEntity() instanceof BlenderBlockEntity be ? be : null;
    if (blender != null) {
      // Slots 0 to 8 are the grid, 9 is the container and 10 is the result. BlenderLiquids assumes
      // the grid is 0 to 8.
      station.state().bindSlots(BlenderStation.INGREDIENTS, new Slots(blender, 0, BlenderStation.INGREDIENT_SLOTS));
      station.state().bindSlots(BlenderStation.CONTAINER, new Slots(blender, BlenderStation.CONTAINER_SLOT, 1));
      station.state().bindSlots(BlenderStation.OUTPUT, new Slots(blender, BlenderStation.OUTPUT_SLOT, 1));
    }
  }

  @Override
  public void onOpen(StationContext station, Player player) {
    if (!isPresent(station)) return;
    BlenderPower.useManualPower(blender);
    setHeadUp(station, !BlenderPower.isPowered(blender));   // powered means the head is down
    unsorted = true;   // sort the grid on the next tick
    refresh(station);
  }

  @Override
  public void onClose(StationContext station, Player player) {
    if (isPresent(station)) setHeadUp(station, false);
  }

  @Override
  public boolean mayPlace(StationContext station, Player player, SlotRef slot, ItemStack stack) {
    if (!isPresent(station) || BlenderPower.isPowered(blender)) return false;
    return switch (slot.group()) {
      case BlenderStation.INGREDIENTS -> !BlenderPower.isMixed(blender)
          && BlenderRecipes.isIngredient(station.level(), stack)
          && BlenderLiquids.hasRoom(blender, stack);
      case BlenderStation.CONTAINER -> BlenderRecipes.isContainer(station.level(), stack);
      default -> false;   // nothing is placed into the result
    };
  }

  @Override
  public boolean mayTake(StationContext station, Player player, SlotRef slot) {
    return isPresent(station)
        && !BlenderPower.isPowered(blender)
        && (!slot.group().equals(BlenderStation.INGREDIENTS) || !BlenderPower.isMixed(blender))
        // poured liquids leave only by being drawn
        && !BlenderLiquids.isStored(station.state().getItem(slot));
  }

  @Override
  public void onSlotChanged(StationContext station, SlotRef slot) {
    // |= keeps a sort requested by an earlier change.
    unsorted |= slot.group().equals(BlenderStation.INGREDIENTS);
  }

  @Override
  public void tick(StationContext station) {
    if (!isPresent(station)) return;
    if (!station.isClientSide()) {
      boolean powered = BlenderPower.isPowered(blender);
      // The head is up only while someone is using the station and it is unpowered.
      setHeadUp(station, !station.users().isEmpty() && !powered);
      // Waits until the blender is idle and unmixed and has a user to receive leftovers and
      // emptied vessels.
      if (unsorted && !powered && !BlenderPower.isMixed(blender) && !station.users().isEmpty()) {
        unsorted = false;
        // Everything handed back goes to one user, the first in iteration order.
        Player user = station.users().iterator().next();
        // Runs before shareOut, so full containers are already stored liquids when the grid is
        // shared out.
        storeLiquids(station, user);
        List<ItemStack> rest = BlenderRecipes.shareOut(blender);   // leftovers go back to the user
        rest.forEach(stack -> give(user, stack));
        BlenderPower.useManualPower(blender);
        BlenderPower.sync(blender);
      }
    }
    refresh(station);
  }

  @Override
  public void onButton(StationContext station, Player player, String id) {
    if (!isPresent(station) || !blender.m_6542_(player)) return;
    if (BlenderStation.POWER.equals(id)) {
      BlenderPower.toggle(blender);
      setHeadUp(station, !BlenderPower.isPowered(blender));
      refresh(station);
    }
  }

  @Override
  public void onCustomAction(StationContext station, Player player, String type, CompoundTag data) {
    if (!isPresent(station) || !blender.m_6542_(player)) return;
    switch (type) {
      case BlenderStation.ACTION_SCOOP -> scoop(station, player);
      case BlenderStation.ACTION_SCOOP_FROM_INVENTORY -> scoopFromInventory(station, player);
      case BlenderStation.ACTION_DRAW -> draw(station, player);
      case BlenderStation.ACTION_DRAW_FROM_INVENTORY -> drawFromInventory(station, player);
      case BlenderStation.ACTION_FILL -> fill(station, player, data);
      // Unknown action types return without a refresh.
      default -> {
        return;
      }
    }
    refresh(station);
  }

  private void scoop(StationContext station, Player player) {
    fillCarried(station, player, vessel -> BlenderPower.scoop(blender, vessel));
  }

  private void scoopFromInventory(StationContext station, Player player) {
    fillFromInventory(station, player, vessel -> BlenderPower.scoop(blender, vessel));
  }

  private void draw(StationContext station, Player player) {
    if (mayDraw()) fillCarried(station, player, vessel -> BlenderLiquids.draw(blender, vessel));
  }

  private void drawFromInventory(StationContext station, Player player) {
    if (mayDraw()) fillFromInventory(station, player, vessel -> BlenderLiquids.draw(blender, vessel));
  }

  /** Liquids are drawn only while the blender is neither powered nor mixed. */
  private boolean mayDraw() {
    return !BlenderPower.isPowered(blender) && !BlenderPower.isMixed(blender);
  }

  /** Fills the vessel held on the cursor; one empty comes in, one of whatever filled it goes out. */
  private void fillCarried(StationContext station, Player player, UnaryOperator<ItemStack> filling) {
    ItemStack carried = player.f_36095_.m_142621_();
    // An empty cursor is never passed to the filling function.
    ItemStack filled = carried.m_41619_() ? ItemStack.f_41583_ : filling.apply(carried);
    if (filled.m_41619_()) return;
    // Uses one vessel from the cursor. If it was the last one, the filled item takes the cursor;
    // otherwise the rest stays held and the filled item is given to the player.
    ItemStack rest = carried.m_255036_(carried.m_41613_() - 1);
    player.f_36095_.m_142503_(rest.m_41619_() ? filled : rest);
    if (!rest.m_41619_()) give(player, filled);
    drawn(station);
  }

  /** Fills one vessel from the inventory, trying glass bottles first. */
  private void fillFromInventory(StationContext station, Player player, UnaryOperator<ItemStack> filling) {
    if (!player.f_36095_.m_142621_().m_41619_()) return;
    // Stacks matching f_42590_ sort first. The sort is stable, so other stacks keep their
    // inventory order.
    List<ItemStack> vessels = player.m_150109_().f_35974_.stream()
        .sorted(Comparator.comparing((ItemStack stack) -> !stack.m_150930_(Items.f_42590_))).toList();
    for (ItemStack stack : vessels) {
      ItemStack filled = stack.m_41619_() ? ItemStack.f_41583_ : filling.apply(stack);
      if (filled.m_41619_()) continue;
      // The list holds the inventory's own stack objects, so shrinking here changes the inventory
      // itself.
      stack.m_41774_(1);
      player.m_150109_().m_6596_();
      give(player, filled);
      drawn(station);
      return;
    }
  }

  private void drawn(StationContext station) {
    // A draw changes the grid, so it is sorted again on the next tick.
    unsorted = true;
    BlenderPower.sync(blender);
    station.effect(BlenderStation.EFFECT_SCOOPED, "batter");
  }

  /** Turns every full container in the grid into a stored liquid. */
  private void storeLiquids(StationContext station, Player player) {
    ItemStackHandler inventory = blender.getInventory();
    for (int slot = 0; slot < BlenderStation.INGREDIENT_SLOTS; slot++) {
      ItemStack full = inventory.getStackInSlot(slot);
      // Already stored liquids are skipped so their counts are not scaled a second time.
      if (full.m_41619_() || !BlenderLiquids.isLiquid(full) || BlenderLiquids.isStored(full)) continue;
      inventory.setStackInSlot(slot, BlenderLiquids.store(full));
      poured(station, player, full);
    }
  }

  /** Hands back the emptied vessel and plays the pour effect. */
  private static void poured(StationContext station, Player player, ItemStack full) {
    give(player, BlenderLiquids.emptied(full));
    CompoundTag data = new CompoundTag();
    // The effect gets the full container and the bottle count it became; for example, one bucket
    // sends 3.
    data.m_128365_(BlenderStation.POURED, full.m_41739_(new CompoundTag()));
    data.m_128405_(BlenderStation.BOTTLES, BlenderLiquids.store(full).m_41613_());
    station.effect(BlenderStation.EFFECT_POURED, "batter", data);
  }

  /**
   * Moves the ingredients of the requested recipe from the player's inventory
   * into the blender, one set or up to {@link #FILL_MOST} sets, and plays a
   * pour effect for each kind of liquid poured.
   */
  private void fill(StationContext station, Player player, CompoundTag data) {
    // Same gate as placing into the grid: no filling while powered or mixed.
    if (BlenderPower.isPowered(blender) || BlenderPower.isMixed(blender)) return;
    ResourceLocation id = ResourceLocation.m_135820_(data.m_128461_(BlenderStation.RECIPE));
    int sets = data.m_128471_(BlenderStation.ALL) ? FILL_MOST : 1;
    BlenderRecipes.all(player.m_9236_()).stream().filter(recipe -> recipe.m_6423_().equals(id)).findFirst()
        .ifPresent(recipe -> {
          List<ItemStack> poured = new ArrayList<>();
          if (!BlenderRecipes.fill(blender, player.m_150109_(), recipe, sets, poured)) return;
          // Identical full containers merge into one stack whose count grows. Each kind then plays
          // a single pour effect and hands back all its emptied vessels at once.
          List<ItemStack> pours = new ArrayList<>();   // one effect per kind of liquid
          for (ItemStack full : poured) {
            pours.stream().filter(other -> ItemStack.m_150942_(other, full)).findFirst()
                .ifPresentOrElse(other -> other.m_41769_(1), () -> pours.add(full));
          }
          pours.forEach(pour -> poured(station, player, pour));
          player.m_150109_().m_6596_();
          BlenderPower.useManualPower(blender);
          BlenderPower.sync(blender);
        });
  }

  /** Pushes power, progress and mixed state into the synced controls. */
  private void refresh(StationContext station) {
    StationState state = station.state();
    // The client reads power from the block state; the server asks the blender.
    boolean powered = station.isClientSide()
        ? station.blockState().m_61143_(BlenderBlock.POWERED)
        : BlenderPower.isPowered(blender);
    state.setControl(BlenderStation.POWERED, powered ? 1.0f : 0.0f);
    // Progress is cookingTotalTime over MIX_TICKS, clamped to 0..1: 50 gives 0.5, and 150 gives 1.
    state.setControl(BlenderStation.PROGRESS, Mth.m_14036_(blender.cookingTotalTime / (float) BlenderStation.MIX_TICKS, 0.0f, 1.0f));
    // Mixed shows only while unpowered.
    state.setControl(BlenderStation.MIXED, !powered && BlenderPower.isMixed(blender) ? 1.0f : 0.0f);
  }

  private boolean isPresent(StationContext station) {
    return blender != null && !blender.m_58901_() && station.blockEntity() == blender;
  }

  /** Lifts or lowers the head with the matching block event and open or close sound. */
  private void setHeadUp(StationContext station, boolean up) {
    if (headUp == up) return;
    headUp = up;
    // Event 0 carries 0 for up and 1 for down.
    blender.sendBlockEvent(0, up ? 0 : 1);
    station.level().m_5594_(null, station.pos(), up ? blender.getOpenSound() : blender.getCloseSound(),
        SoundSource.BLOCKS, 0.6f, 1.0f);
  }

  /** Gives an item to a player, dropping it when the inventory is full. */
  private static void give(Player player, ItemStack stack) {
    if (!player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
  }

  /** A window onto one range of the block's inventory, for the diegesis storage bindings. */
  private record Slots(BlenderBlockEntity blender, int start, int size) implements SlotStorage {
    @Override public ItemStack get(int slot) { return blender.getInventory().getStackInSlot(start + slot); }

    @Override
    public void set(int slot, ItemStack stack) {
      // Writes that change nothing are skipped.
      if (ItemStack.m_41728_(get(slot), stack)) return;
      // Stores a copy, so later changes to the caller's stack do not reach the inventory.
      blender.getInventory().setStackInSlot(start + slot, stack.m_41777_());
      // Every write that changes something syncs the blender.
      BlenderPower.sync(blender);
    }
  }
}
