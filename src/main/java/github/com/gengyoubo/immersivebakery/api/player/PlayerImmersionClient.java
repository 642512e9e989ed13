/*
 * Client side of player immersion. Screens are registered by scene id, and requestOpen asks the
 * server only when the client could show a screen. receive reacts to server Update packets by
 * opening, updating or closing the matching PlayerImmersionScreen. While such a screen is open,
 * the camera is forced to first person, the view pitch eases toward the screen's pitch, vanilla
 * hands give way to the screen's own hand rendering, and several HUD overlays are hidden. The
 * camera type from before opening is saved and restored on the first camera update with no
 * immersion screen current.
 */
package github.com.gengyoubo.immersivebakery.api.player;

import com.pockyl.diegesis.api.client.DiegesisClient;

import github.com.gengyoubo.immersivebakery.ImmersiveBakery;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client bridge for one-scene-at-a-time player immersion. */
@Mod.EventBusSubscriber(modid = ImmersiveBakery.MOD_ID, value = Dist.CLIENT)
public final class PlayerImmersionClient {
    /**
     * Plain HashMap of screen factories; putIfAbsent in register rejects a second factory for the
     * same id.
     */
    private static final Map<ResourceLocation, Function<CompoundTag, PlayerImmersionScreen>> SCREENS =
            new HashMap<>();
    /**
     * A full ease in or out of the pitch override takes 0.35 s.
     */
    private static final float LOOK_SECONDS = 0.35F;
    private static final float LONGEST_FRAME = 0.1F;
    private static final Set<ResourceLocation> HIDDEN = Stream.of(
                    VanillaGuiOverlay.HOTBAR,
                    VanillaGuiOverlay.CROSSHAIR,
                    VanillaGuiOverlay.ITEM_NAME,
                    VanillaGuiOverlay.PLAYER_HEALTH,
                    VanillaGuiOverlay.ARMOR_LEVEL,
                    VanillaGuiOverlay.FOOD_LEVEL,
                    VanillaGuiOverlay.EXPERIENCE_BAR,
                    VanillaGuiOverlay.JUMP_BAR,
                    VanillaGuiOverlay.MOUNT_HEALTH)
            .map(VanillaGuiOverlay::id)
            .collect(Collectors.toUnmodifiableSet());
    /**
     * looking is the 0 to 1 weight of the pitch override; pitch keeps the last pitch read from an
     * open screen, so the ease back out still blends from it.
     */
    private static float looking;
    private static float pitch;
    private static long lastFrame;
    /**
     * Holds the camera type from before the first open until turnCamera restores it.
     */
    @Nullable private static CameraType cameraBefore;

    private PlayerImmersionClient() {
    }

    /** Registers one scene factory. */
    public static void register(ResourceLocation id, Function<CompoundTag, PlayerImmersionScreen> factory) {
        if (SCREENS.putIfAbsent(id, factory) != null) {
            throw new IllegalArgumentException("Duplicate player immersion screen: " + id);
        }
    }

    /** Requests one server-authorised scene. */
    public static boolean requestOpen(ResourceLocation id) {
        // This is only a client-side precheck; the server decides, and the screen opens when its
        // OPEN update arrives.
        if (!canShow(Minecraft.m_91087_()) || !SCREENS.containsKey(id)) return false;
        PlayerImmersionNetwork.requestOpen(id);
        return true;
    }

    private static boolean canShow(Minecraft minecraft) {
        // Requires the local player and the second checked object to be non-null, no screen to be
        // open, and DiegesisClient not to be focused.
        return minecraft.f_91074_ != null
                && minecraft.m_91403_() != null
                && minecraft.f_91080_ == null
                && !DiegesisClient.isFocused();
    }

    static void receive(PlayerImmersionNetwork.Update update) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (update.phase() == PlayerImmersionNetwork.Phase.OPEN) {
            Function<CompoundTag, PlayerImmersionScreen> factory = SCREENS.get(update.id());
            // If the scene cannot be shown, the client asks the server to close it with the same
            // token, so the server entry does not linger; the request is sent only when that
            // second checked object is present.
            if (factory == null || update.state() == null || !canShow(minecraft)) {
                if (minecraft.m_91403_() != null) PlayerImmersionNetwork.requestClose(update.token());
                return;
            }
            PlayerImmersionScreen screen = factory.apply(update.state());
            // The token is attached before the screen is set, so later UPDATE and CLOSE packets
            // can be matched to it.
            screen.attach(update.token());
            minecraft.m_91152_(screen);
            // Only the first override saves the camera type, so opening again while already
            // overridden still restores the camera from before.
            if (cameraBefore == null) cameraBefore = minecraft.f_91066_.m_92176_();
            minecraft.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        } else if (minecraft.f_91080_ instanceof PlayerImmersionScreen screen && screen.hasToken(update.token())) {
            // UPDATE and CLOSE apply only to the current immersion screen holding the same token;
            // packets for any other or older scene are dropped.
            if (update.phase() == PlayerImmersionNetwork.Phase.CLOSE) {
                screen.detach();
                minecraft.m_91152_(null);
            } else if (update.state() != null) {
                screen.onState(update.state());
            }
        }
    }

    @SubscribeEvent
    public static void turnCamera(ViewportEvent.ComputeCameraAngles event) {
        Minecraft minecraft = Minecraft.m_91087_();
        long now = Util.m_137550_();
        // The frame time is capped at 0.1 s, so one frame after a long pause moves looking by at
        // most 0.1 / 0.35 ≈ 0.29.
        float seconds = Math.min(LONGEST_FRAME, (now - lastFrame) / 1000F);
        lastFrame = now;
        PlayerImmersionScreen screen =
                minecraft.f_91080_ instanceof PlayerImmersionScreen open ? open : null;
        if (screen == null && cameraBefore != null) {
            minecraft.f_91066_.m_92157_(cameraBefore);
            cameraBefore = null;
        }
        if (screen != null) pitch = screen.viewPitch();
        // looking rises toward 1 while a screen is open and falls toward 0 afterwards; at 60 fps,
        // about 0.0167 s per frame, each frame adds about 0.048, reaching 1 in about 21 frames.
        looking = Mth.m_14036_(looking + (screen != null ? seconds : -seconds) / LOOK_SECONDS, 0, 1);
        // The pitch is left alone while looking is 0, when the camera entity is not the local
        // player, or when the camera type fails its check.
        if (looking <= 0 || minecraft.m_91288_() != minecraft.f_91074_
                || !minecraft.f_91066_.m_92176_().m_90612_()) return;
        // The smoothstep of looking, 3t² − 2t³, weights the blend between the game's pitch and the
        // screen's; looking 0.5 gives weight 0.5 and looking 0.25 gives about 0.156.
        event.setPitch(Mth.m_14179_(looking * looking * (3 - 2 * looking), event.getPitch(), pitch));
    }

    @SubscribeEvent
    public static void renderHands(RenderHandEvent event) {
        if (!(Minecraft.m_91087_().f_91080_ instanceof PlayerImmersionScreen screen)) return;
        // Vanilla rendering is cancelled for both hands, and only the main-hand event calls the
        // screen, so its hands are drawn once per frame with the same eased weight as the camera.
        event.setCanceled(true);
        if (event.getHand() == InteractionHand.MAIN_HAND) {
            screen.renderHands(event, looking * looking * (3 - 2 * looking));
        }
    }

    @SubscribeEvent
    public static void renderHud(RenderGuiOverlayEvent.Pre event) {
        ResourceLocation overlay = event.getOverlay().id();
        // Only the listed overlays are cancelled, and only while an immersion screen is current.
        if (Minecraft.m_91087_().f_91080_ instanceof PlayerImmersionScreen && HIDDEN.contains(overlay)) {
            event.setCanceled(true);
        }
    }
}
