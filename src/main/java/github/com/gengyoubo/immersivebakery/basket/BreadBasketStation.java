package github.com.gengyoubo.immersivebakery.basket;

import com.pockyl.diegesis.api.Diegesis;
import com.pockyl.diegesis.api.state.SlotRules;
import com.pockyl.diegesis.api.state.StationSchema;
import com.pockyl.diegesis.api.state.StationState;
import com.pockyl.diegesis.api.station.StationType;
import com.renyigesai.bakeries.init.BakeriesBlocks;

import github.com.gengyoubo.immersivebakery.storage.PlacedItems;

import net.minecraft.resources.ResourceLocation;

/**
 * The bread basket station: an opposite-orientation block station whose breads
 * are placed, kept, and grown back into a heap.
 */
public final class BreadBasketStation {
  public static final ResourceLocation ID =
      ResourceLocation.fromNamespaceAndPath("immersive_bakery", "bread_basket");

  /** The group of placed breads. */
  public static final String BREADS = "breads";
  /**
   * The slot binding and items() both cover slots 0 to 63; keep them in step with this count.
   */
  public static final int SLOT_COUNT = 64;
  /** Value the placed breads grow back to. */
  public static final float HEAPED = 12.0f;
  /** Slots shown in the basket's hopper-style menu. */
  static final int MENU_SLOTS = 5;

  public static final StationSchema SCHEMA =
      StationSchema.builder()
          .slots(BREADS, SLOT_COUNT, SlotRules.DEFAULT.placed().kept())
          .build();

  private BreadBasketStation() {}

  public static void register() {
    Diegesis.station(ID)
        .block(BakeriesBlocks.BREAD_BASKET)
        .orientation(StationType.Orientation.BLOCK_OPPOSITE)
        .openWhen((player, pos, state) -> !player.m_6144_())   // sneaking does not open the station
        .idleLogic()
        .schema(SCHEMA)
        .logic(BreadBasketLogic::new)
        .register();
  }

  /**
   * Returns a fresh view on every call, over the same slot range the logic binds.
   */
  public static PlacedItems items(StationState state) {
    return new PlacedItems(state, BREADS, 0, SLOT_COUNT);
  }
}
