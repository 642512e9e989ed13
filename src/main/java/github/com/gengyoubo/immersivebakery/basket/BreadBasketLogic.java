/*
 * Ties a bread basket block entity to its station. The constructor binds the BREADS group to
 * basket slots 0 to 63. Placing, taking and custom actions pass only while that same block entity
 * is still the station's and not m_58901_. The roomier flag is raised by emptied slots or pose
 * changes, and a later tick uses it to grow the placed breads back to HEAPED.
 */
package github.com.gengyoubo.immersivebakery.basket;

import com.pockyl.diegesis.api.state.ItemPose;
import com.pockyl.diegesis.api.state.SlotRef;
import com.pockyl.diegesis.api.state.SlotStorage;
import com.pockyl.diegesis.api.station.StationContext;
import com.pockyl.diegesis.api.station.StationLogic;
import com.renyigesai.bakeries.block.bread_basket.BreadBasketBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Block-entity logic for the bread-basket station: presence gating, custom
 * actions on the placed breads, and growing the heap back once breads are
 * taken or moved.
 */
final class BreadBasketLogic implements StationLogic {
  /**
   * Null when the station's block entity is another type; then no slots are bound and isPresent is
   * always false.
   */
  @Nullable private final BreadBasketBlockEntity basket;
  private boolean roomier;

  BreadBasketLogic(StationContext station) {
    this.basket = station.blockEntity() instanceof BreadBasketBlockEntity be ? be : null;
    if (basket != null) {
      station.state().bindSlots(BreadBasketStation.BREADS, SlotStorage.of(basket, 0, BreadBasketStation.SLOT_COUNT));
    }
  }

  @Override
  public boolean mayPlace(StationContext station, Player player, SlotRef slot, ItemStack stack) {
    return isPresent(station);
  }

  @Override
  public boolean mayTake(StationContext station, Player player, SlotRef slot) {
    return isPresent(station);
  }

  @Override
  public void onCustomAction(StationContext station, Player player, String type, CompoundTag data) {
    if (!isPresent(station)) return;
    BreadBasketStation.items(station.state()).act(player.m_150109_(), type, data);
  }

  @Override
  public void onSlotChanged(StationContext station, SlotRef slot) {
    // Or-assigned, so filling one slot after another was emptied does not cancel the pending
    // regrowth.
    roomier |= station.state().getItem(slot).m_41619_();
  }

  @Override
  public void onPoseChanged(StationContext station, Player player, SlotRef slot, ItemPose pose) {
    roomier = true;
  }

  @Override
  public void tick(StationContext station) {
    // When skipped, roomier stays set, so regrowth waits for a tick where the level's m_5776_ is
    // false and the basket is present.
    if (!roomier || station.level().m_5776_() || !isPresent(station)) return;
    roomier = false;
    // The lambda ignores its pose argument and maps every pose to HEAPED, 12.0f.
    BreadBasketStation.items(station.state()).growBack(pose -> BreadBasketStation.HEAPED);
  }

  private boolean isPresent(StationContext station) {
    // Compared by identity, so a replacement block entity at the station leaves this instance
    // refusing everything.
    return basket != null && !basket.m_58901_() && station.blockEntity() == basket;
  }
}
