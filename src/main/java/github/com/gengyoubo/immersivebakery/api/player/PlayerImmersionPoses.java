/*
 * Client-side registry and animator for player work poses. Code registers a Pose per id, and each
 * Shown message from the network creates or updates a per-player Worker. apply() is called with a
 * humanoid model and entity; it eases the worker's arms in and out, moves the angle toward the
 * wanted value, then hands both to the registered Pose. A worker stays alive after its player
 * stops until its raise amount falls back to zero, and then apply removes it; logging out drops
 * all workers.
 */
package github.com.gengyoubo.immersivebakery.api.player;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "immersive_bakery", value = Dist.CLIENT)
public final class PlayerImmersionPoses {
    /**
     * A full raise or lower takes 0.25 s; MOVE_SECONDS makes a full -1 to 1 swing of the angle
     * take 2 × 0.18 = 0.36 s.
     */
    private static final float RAISE_SECONDS = 0.25F;
    private static final float MOVE_SECONDS = 0.18F;
    private static final float LONGEST_FRAME = 0.1F;
    private static final Map<ResourceLocation, Pose> POSES = new HashMap<>();
    private static final Map<Integer, Worker> WORKERS = new HashMap<>();

    private PlayerImmersionPoses() {
    }

    public static void register(ResourceLocation id, Pose pose) {
        // putIfAbsent keeps the first registration, and the second call for the same id throws.
        if (POSES.putIfAbsent(id, pose) != null) {
            throw new IllegalArgumentException("Duplicate player immersion pose: " + id);
        }
    }

    static void receive(PlayerImmersionNetwork.Shown shown) {
        Worker worker = WORKERS.get(shown.player());
        // A non-null id starts or refreshes a Worker, and the wanted angle is clamped so the
        // stepped pose stays in -1..1. A null id only clears working, leaving raised to fall back
        // in apply.
        if (shown.id() != null) {
            if (worker == null) {
                worker = new Worker();
                WORKERS.put(shown.player(), worker);
            }
            worker.id = shown.id();
            worker.working = true;
            worker.wanted = Mth.m_14036_(shown.pose(), -1.0F, 1.0F);
        } else if (worker != null) {
            worker.working = false;
        }
    }

    public static void apply(HumanoidModel<?> model, @Nullable LivingEntity entity) {
        Worker worker = entity instanceof AbstractClientPlayer ? WORKERS.get(entity.m_19879_()) : null;
        if (worker == null) {
            return;
        }

        long now = Util.m_137550_();
        // Elapsed time is capped at LONGEST_FRAME, so after a long gap between renders the raise
        // moves at most 0.1 / 0.25 = 0.4 and the angle at most about 0.56 in one frame. For
        // example, a 50 ms frame adds 0.2 to raised while working.
        float seconds = Math.min(LONGEST_FRAME, (now - worker.lastFrame) / 1000.0F);
        worker.lastFrame = now;
        worker.raised = Mth.m_14036_(worker.raised + (worker.working ? seconds : -seconds) / RAISE_SECONDS, 0.0F, 1.0F);
        // move the pose towards the wanted value, limited per frame
        worker.pose = Mth.m_14036_(worker.wanted, worker.pose - seconds / MOVE_SECONDS, worker.pose + seconds / MOVE_SECONDS);

        Pose pose = POSES.get(worker.id);
        // Easing example: raised 0.2 gives 0.04 × 2.6 = 0.104, and raised 0.5 gives 0.5. If no
        // Pose is registered for the id, the timing still advances but nothing is applied.
        if (pose != null && worker.raised > 0.0F) {
            // smoothstep easing of the raise amount
            pose.apply(model, worker.raised * worker.raised * (3.0F - 2.0F * worker.raised), worker.pose);
        }
        // The worker is removed only once fully lowered, so a later Shown starts a fresh Worker
        // with raised and pose at 0 and lastFrame set to its creation time.
        if (!worker.working && worker.raised == 0.0F) {
            WORKERS.remove(entity.m_19879_());
        }
    }

    @SubscribeEvent
    public static void leave(ClientPlayerNetworkEvent.LoggingOut event) {
        // Drops every worker so none carry over to the next connection.
        WORKERS.clear();
    }

    @FunctionalInterface
    public interface Pose {
        /**
         * raise is the eased 0..1 amount, and angle is the stepped value within -1..1.
         */
        void apply(HumanoidModel<?> model, float raise, float angle);
    }

    private static final class Worker {
        private ResourceLocation id;
        private boolean working;
        private float wanted;
        private float raised;
        private float pose;
        private long lastFrame = Util.m_137550_();
    }
}
