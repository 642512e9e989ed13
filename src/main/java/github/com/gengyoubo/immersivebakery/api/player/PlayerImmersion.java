/*
 * Server-side registry and lifecycle for player scenes. Scene types are registered by id with a
 * factory, and open builds a Session for an eligible player and records it in a per-player map.
 * Later network actions and closes count only when they carry that scene's random token. The owner
 * gets state through Update packets, while Shown packets tell the player, and later any watcher
 * through tracking, which scene and pose to display. Tick, death, logout and clone events end
 * scenes whose player or session is no longer valid.
 */
package github.com.gengyoubo.immersivebakery.api.player;

import github.com.gengyoubo.immersivebakery.ImmersiveBakery;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Server owner of one manual-use player scene. */
@Mod.EventBusSubscriber(modid = ImmersiveBakery.MOD_ID)
public final class PlayerImmersion {
    /**
     * Concurrent map of scene types; putIfAbsent in register makes a second registration with the
     * same id fail.
     */
    private static final Map<ResourceLocation, Function<ServerPlayer, Session>> TYPES = new ConcurrentHashMap<>();
    /**
     * Plain HashMap keyed by player UUID, holding at most one active scene per player; only the
     * methods and event handlers in this class read or change it.
     */
    private static final Map<UUID, Active> ACTIVE = new HashMap<>();

    private PlayerImmersion() {
    }

    /** Registers one scene type. Registration is global and first come, first served. */
    public static void register(ResourceLocation id, Function<ServerPlayer, Session> factory) {
        // putIfAbsent keeps the first factory and the throw reports the second, so a duplicate id
        // never replaces an existing scene type.
        if (TYPES.putIfAbsent(id, factory) != null) throw new IllegalArgumentException("Duplicate player immersion: " + id);
    }

    /** Starts one registered scene after the factory approves the current player. */
    public static boolean open(ServerPlayer player, ResourceLocation id) {
        Function<ServerPlayer, Session> factory = TYPES.get(id);
        // Returns false with no side effects when the id is unknown, the player fails canUseScene,
        // or a scene is already active for that player; the factory is not called in those cases.
        if (factory == null || !canUseScene(player) || ACTIVE.containsKey(player.m_20148_())) return false;
        Session session = factory.apply(player);
        // A factory may return null to refuse the player, and the new session must also pass its
        // own validity check before anything is stored or sent.
        if (session == null || !session.isValid(player)) return false;
        // A fresh random token ties later client actions and closes to this exact opening, and the
        // level is captured so that a level change later makes the scene invalid.
        Active active = new Active(id, UUID.randomUUID(), player, player.m_284548_(), session);
        ACTIVE.put(player.m_20148_(), active);
        // The owner receives OPEN with the initial state before the Shown packet goes out.
        active.send(PlayerImmersionNetwork.Phase.OPEN, session.state());
        active.show();
        return true;
    }

    /**
     * Fake players are always refused; the other player-state checks must all pass, and the two
     * compared fields must be the same object. This runs when a scene opens and again on every
     * validity check.
     */
    private static boolean canUseScene(ServerPlayer player) {
        return !(player instanceof FakePlayer) && player.m_6084_() && !player.m_5833_() && !player.m_5803_()
                && !player.m_6117_() && player.f_36096_ == player.f_36095_;
    }

    /** Requests one scene shutdown. */
    public static void close(ServerPlayer player) {
        Active active = ACTIVE.get(player.m_20148_());
        // The identity check ignores an entry that belongs to a different player object with the
        // same UUID.
        if (active != null && active.player == player) close(active, true);
    }

    /**
     * Called from the network with the client's token; a wrong token or a different player object
     * is silently ignored, so a message from an older opening cannot drive a newer scene.
     */
    static void action(ServerPlayer player, UUID token, String action) {
        Active active = ACTIVE.get(player.m_20148_());
        if (active == null || active.player != player || !active.token.equals(token)) return;
        // Validity is checked again before acting; a failed check closes the scene and tells the
        // client instead of running the action.
        if (!active.isValid()) {
            close(active, true);
            return;
        }
        // The new state and a fresh Shown are sent only when the session reports a change.
        if (active.session.onAction(player, action)) {
            active.send(PlayerImmersionNetwork.Phase.UPDATE, active.session.state());
            active.show();
        }
    }

    /**
     * Close requested by the client: sync is false, so no CLOSE packet is echoed back.
     */
    static void close(ServerPlayer player, UUID token) {
        Active active = ACTIVE.get(player.m_20148_());
        if (active != null && active.player == player && active.token.equals(token)) close(active, false);
    }

    /**
     * The entry is removed first, so the scene is no longer listed as active while the session's
     * onClose runs; the Shown with a null id and zero pose then clears the display, and sync
     * decides whether the owner gets a CLOSE update.
     */
    private static void close(Active active, boolean sync) {
        ACTIVE.remove(active.player.m_20148_());
        active.session.onClose(active.player);
        PlayerImmersionNetwork.show(active.player, new PlayerImmersionNetwork.Shown(active.player.m_19879_(), null, 0));
        if (sync) active.send(PlayerImmersionNetwork.Phase.CLOSE, null);
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // Checks run once per tick, in the END phase, and only for server players.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        Active active = ACTIVE.get(player.m_20148_());
        if (active != null && active.player == player && !active.isValid()) close(active, true);
    }

    @SubscribeEvent
    public static void track(PlayerEvent.StartTracking event) {
        // When another player starts tracking a player who has a scene, only that watcher is sent
        // the current Shown, so it sees the scene pose.
        Active active = ACTIVE.get(event.getTarget().m_20148_());
        if (active == null || active.player != event.getTarget() || !(event.getEntity() instanceof ServerPlayer watcher)) {
            return;
        }
        PlayerImmersionNetwork.send(watcher, active.shown());
    }

    /**
     * Lowest priority, and without receiving cancelled events, so the scene closes only if no
     * earlier handler cancelled the death.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void die(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) close(player);
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        Active active = ACTIVE.get(player.m_20148_());
        // On logout no CLOSE packet is sent to the leaving player.
        if (active != null && active.player == player) close(active, false);
    }

    @SubscribeEvent
    public static void replacePlayer(PlayerEvent.Clone event) {
        // The original player object is being replaced, so its scene is closed and its entry
        // removed before the new object can open one.
        if (event.getOriginal() instanceof ServerPlayer player) close(player);
    }

    /** Server state for one player-scene owner. */
    public interface Session {
        /**
         * isValid is asked when a scene opens, before every action and on every tick; state is
         * sent with OPEN and after each action that returns true.
         */
        boolean isValid(ServerPlayer player);

        CompoundTag state();

        /**
         * Return true only when the state or pose changed, because that triggers an UPDATE and a
         * new Shown.
         */
        boolean onAction(ServerPlayer player, String action);

        default void onClose(ServerPlayer player) {
        }

        /** Pose amount shown to other players for this scene. */
        default float pose() {
            return 0;
        }
    }

    /**
     * Pairs the scene id and token with the owning player object, the level at opening and the
     * session.
     */
    private record Active(ResourceLocation id, UUID token, ServerPlayer player, ServerLevel level, Session session) {
        boolean isValid() {
            // Becomes false once the player is in another level, fails canUseScene, or is rejected
            // by the session.
            return player.m_284548_() == level && canUseScene(player) && session.isValid(player);
        }

        PlayerImmersionNetwork.Shown shown() {
            return new PlayerImmersionNetwork.Shown(player.m_19879_(), id, session.pose());
        }

        void show() {
            PlayerImmersionNetwork.show(player, shown());
        }

        void send(PlayerImmersionNetwork.Phase phase, @Nullable CompoundTag state) {
            PlayerImmersionNetwork.send(player, new PlayerImmersionNetwork.Update(id, token, phase, state));
        }
    }
}
