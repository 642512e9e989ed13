package github.com.gengyoubo.immersivebakery.client;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.world.level.block.entity.BlockEntity;

/** How far down a pressed button sits, and for how long it stays down. */
final class WorkBlockButtons {
    /**
     * Sink at full press. travel scales this down to 0 as the button rises.
     */
    private static final float SINK = 0.78f;
    /** Time a pressed button stays fully down before rising, in milliseconds. */
    private static final int WARMUP_MS = 55;
    /** Time a button takes to rise back up, in milliseconds. */
    private static final int RISE_MS = 120;

    /**
     * Held weakly, so the block entity can be collected. travel then returns 0 for every block.
     */
    private WeakReference<BlockEntity> target = new WeakReference<>(null);
    private final Map<String, Long> pressedAt = new HashMap<>();

    /** Records a press of a control; pressing on another block forgets earlier presses. */
    void press(BlockEntity block, String button) {
        // Blocks are compared by identity, so only the last pressed block keeps any presses.
        if (target.get() != block) {
            target = new WeakReference<>(block);
            pressedAt.clear();
        }
        pressedAt.put(button, Util.m_137550_());
    }

    /** The sink of one button on one block right now. Zero for any other block. */
    float travel(BlockEntity block, String button) {
        if (target.get() != block) return 0;
        Long pressed = pressedAt.get(button);
        if (pressed == null) return 0;
        long ago = Util.m_137550_() - pressed;
        // held stays 1 for 55 ms, then falls linearly over 120 ms. At 115 ms it is 0.5, a sink of
        // 0.39, and from 175 ms on it is 0.
        float held = 1 - Math.max(0, ago - WARMUP_MS) / (float) RISE_MS;
        return SINK * Math.max(0, held);
    }
}
