/*
 * Client behaviour of the fermentation tank station, registered at client setup with a fresh
 * instance per station view. tick compares the block state at the station's position with the last
 * one shown and, on a change, rebuilds the inventory filter, tooltip and caption. frame moves the
 * lid and the added-item animation. The jar painter draws the tank only while the real block is
 * hidden, with a fermented overlay. Book clicks go to the book and tank clicks send use or take
 * actions. A static map shared by all instances keeps, per level and position, the game time
 * fermentation was first seen.
 */
package github.com.gengyoubo.immersivebakery.client;

import com.pockyl.diegesis.api.client.DiegesisClient;
import com.pockyl.diegesis.api.client.StationBehavior;
import com.pockyl.diegesis.api.client.StationView;
import com.pockyl.diegesis.api.event.SceneEvent;
import com.renyigesai.bakeries.block.MilkTankBlock;
import com.renyigesai.bakeries.block.YeastTankBlock;
import com.renyigesai.bakeries.init.BakeriesBlocks;
import com.renyigesai.bakeries.init.BakeriesItems;

import github.com.gengyoubo.immersivebakery.client.recipebook.RecipeBook;
import github.com.gengyoubo.immersivebakery.tank.TankContents;
import github.com.gengyoubo.immersivebakery.tank.TankStation;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "immersive_bakery", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class TankClient implements StationBehavior {
    private static final String LANG = "immersive_bakery.fermentation_tank.";
    private static final String BOOK = "book_open";
    private static final float CAPTION_SECONDS = 4.0F;
    // Lid opening speed, in full swings per second.
    private static final float LID_PER_SECOND = 4.0F;
    // Where added items are shown above the tank's mouth.
    private static final AddedItems.Place MOUTH =
            new AddedItems.Place(4.8F, 5.0F, -5.0F, 3.4F, 3.5F, 18.6F, 5.0F);
    /**
     * Time constant of the fermented overlay in game ticks, used by fermented.
     */
    private static final float FERMENTING_TICKS = 900.0F;
    private static final float FERMENTED_MOST = 0.92F; // the fermented overlay never reaches full strength

    // Client-side game time at which each tank was first seen fermenting.
    private static final Map<Level, Map<BlockPos, Long>> FERMENTING = new WeakHashMap<>();

    private final RecipeBook book = new RecipeBook(new TankBook());

    /** Items that are shown being poured into the tank. */
    private static boolean isVessel(ItemStack stack) {
        return stack.m_150930_(Items.f_42589_)
                || stack.m_150930_(Items.f_42455_)
                || stack.m_150930_(BakeriesItems.BOTTLE_MILK.get());
    }

    /** Shows vessels being emptied into the tank, tinted by the liquid they pour. */
    private final AddedItems added = new AddedItems(MOUTH, TankClient::isVessel, vessel -> FoodColors.liquid(liquid(vessel)));
    /**
     * Lid opening from 0, shut, to 1, open. frame moves it and the jar painter eases it.
     */
    private float lid;
    @Nullable
    private BlockState shown;

    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        // Registration is queued with enqueueWork so it runs on the main thread after parallel
        // setup. The factory gives each view its own lid, book and added items.
        event.enqueueWork(
                () -> DiegesisClient.registerBehavior(TankStation.ID, view -> new TankClient()));
    }

    @Override
    public void onOpen(StationView view) {
        // Clearing shown makes the tick below refresh the filter, tooltip and caption even if the
        // block has not changed since the last opening.
        shown = null;
        tick(view);
        book.opened(view);
    }

    @Override
    public void onClose(StationView view) {
        book.shut(view);
    }

    @Override
    public boolean onKey(StationView view, int keyCode, int scanCode, int modifiers) {
        return book.key(view, keyCode, modifiers);
    }

    @Override
    public boolean onChar(StationView view, char character, int modifiers) {
        return book.typed(view, character);
    }

    @Override
    public boolean onScroll(StationView view, String node, double amount) {
        return BOOK.equals(node) && book.scroll(amount);
    }

    @Override
    public void onSceneReady(StationView view) {
        added.setup(view);
        // The scene's nodes are new, so shown is cleared and the next tick sets the tank node's
        // tooltip again.
        shown = null;
        view.node(BOOK).ifPresent(node -> node.setPainter(book));

        view.node("jar").ifPresent(node -> node.setPainter((pose, buffers, light) -> {
            // While the real block is visible this painter draws nothing.
            if (!view.isBlockHidden()) {
                return;
            }
            BlockState tank = view.level().m_8055_(view.pos());
            // Smoothstep easing of the lid: lid 0.25 gives 0.156, and lid 0.5 gives 0.5.
            TankPainter.draw(view, tank, pose, buffers, lid * lid * (3.0F - 2.0F * lid));
            // Fermenting contents are drawn over the tank unless something is being added.
            if (TankContents.isFermenting(tank) && added.isEmpty()) {
                TankPainter.drawOver(view, TankContents.fermented(tank), pose, buffers, fermented(view));
            }
        }));
    }

    @Override
    public void tick(StationView view) {
        BlockState tank = view.level().m_8055_(view.pos());
        if (tank != shown) {
            // The start time is dropped when a previously shown state changes, or when the tank is
            // not fermenting. On the first tick after opening with a fermenting tank it is kept,
            // so the overlay does not restart. getOrDefault hands a throwaway map when the level
            // has no entry, so nothing is stored.
            if (shown != null || !TankContents.isFermenting(tank)) {
                FERMENTING.getOrDefault(view.level(), new HashMap<>()).remove(view.pos());
            }
            shown = tank;
            refresh(view, tank);
        }
    }

    @Override
    public void frame(StationView view, float deltaSeconds) {
        book.frame(view, deltaSeconds);
        // The lid opens while in use, unless the tank is fermenting with nothing being added.
        boolean open = view.isInUse() && shown != null && (!TankContents.isFermenting(shown) || !added.isEmpty());
        // At 60 frames per second each frame adds about 0.067, so the lid swings fully in a
        // quarter second. The value is clamped to 0..1.
        lid = Mth.m_14036_(lid + (open ? deltaSeconds : -deltaSeconds) * LID_PER_SECOND, 0.0F, 1.0F);
        added.frame(view, deltaSeconds);
    }

    @Override
    public boolean onItemClick(StationView view, String node, ItemStack carried, int button, boolean shift) {
        if (BOOK.equals(node)) {
            book.click(view, button);
            return true;
        }
        // Use is sent only when TankContents.use accepts the carried stack for the current state.
        // A refused item returns false.
        if ("tank".equals(node) && TankContents.use(view.level().m_8055_(view.pos()), carried) != null) {
            view.sendAction("use", new CompoundTag());
            return true;
        }
        return false;
    }

    @Override
    public void onEvent(StationView view, SceneEvent event) {
        if (event instanceof SceneEvent.Click click && BOOK.equals(click.node())) {
            book.click(view, click.button());
        } else if (event instanceof SceneEvent.Click click && "tank".equals(click.node())) {
            // A scene click on the tank node, unlike an item click, sends take with empty data.
            view.sendAction("take", new CompoundTag());
        }
    }

    @Override
    public void onEffect(StationView view, ResourceLocation effect, String node, CompoundTag data) {
        if (TankStation.EFFECT_ADDED.equals(effect)) {
            // The effect carries the added stack under "item", which is handed to the added-item
            // animation.
            added.add(ItemStack.m_41712_(data.m_128469_("item")));
        }
    }

    // Measured client side, from when the tank was first seen fermenting.
    private static float fermented(StationView view) {
        // The first call for a position stores the current game time, so the overlay starts at 0
        // and grows from there.
        long since = FERMENTING.computeIfAbsent(view.level(), level -> new HashMap<>())
                .computeIfAbsent(view.pos(), pos -> view.level().m_46467_());
        // Approaches FERMENTED_MOST without reaching it: after 900 ticks 0.92 × (1 − e⁻¹) ≈ 0.58,
        // and after 2700 ticks about 0.87.
        return FERMENTED_MOST * (1 - (float) Math.exp(-(view.level().m_46467_() - since) / FERMENTING_TICKS));
    }

    // The liquid a vessel pours into the tank.
    private static ItemStack liquid(ItemStack vessel) {
        // Every vessel other than the first kind checked in isVessel, including the Bakeries milk
        // bottle, yields the same second item.
        return new ItemStack(vessel.m_150930_(Items.f_42589_) ? Items.f_42447_ : Items.f_42455_);
    }

    private void refresh(StationView view, BlockState tank) {
        // The filter captures this tank state and stays as it is until the next state change
        // triggers another refresh.
        view.setInventoryFilter(stack -> TankContents.use(tank, stack) != null);
        Component told = told(tank);
        view.node("tank").ifPresent(node -> node.setTooltip(told));
        // Unfocused views only update the tooltip, without a caption.
        if (view.isFocused()) {
            view.showCaption(told, CAPTION_SECONDS);
        }
    }

    private static Component told(BlockState tank) {
        // Cheese, yeast and fermenting are checked before milk. The final block check gives empty
        // text for any other block.
        if (TankContents.isCheese(tank)) {
            return text("cheese");
        }
        if (TankContents.isYeast(tank)) {
            Integer yeast = tank.m_61143_(YeastTankBlock.YEAST);
            return text("yeast", yeast);
        }
        if (TankContents.isFermenting(tank)) {
            return text("fermenting");
        }
        if (TankContents.isMilk(tank)) {
            int milk = tank.m_61143_(MilkTankBlock.MILK);
            // Milk 2 gives the milk key with arguments 2 and 3. At 3 or more it switches to
            // milk_full.
            return text(milk < 3 ? "milk" : "milk_full", milk, 3);
        }
        if (!tank.m_60713_(BakeriesBlocks.FERMENTATION_TANK.get())) {
            return Component.m_237119_();
        }
        int flour = TankContents.flour(tank);
        boolean water = TankContents.hasWater(tank);
        // No flour and no water reads as empty. Otherwise water picks flour_with_water, so 1 flour
        // with water gives that key with 1 and 3.
        return flour == 0 && !water ? text("empty") : text(water ? "flour_with_water" : "flour", flour, 3);
    }

    private static MutableComponent text(String key, Object... with) {
        return Component.m_237110_(LANG + key, with);
    }
}
