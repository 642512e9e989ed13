// Stand-in for Diegesis' ControlSpec (com.pockyl.diegesis.api.state), written from this mod's calls.
package com.pockyl.diegesis.api.state;

public final class ControlSpec {
    private final boolean button;
    private final float min;
    private final float max;
    private final int steps;
    private final float initial;
    private final boolean locked;

    private ControlSpec(boolean button, float min, float max, int steps, float initial, boolean locked) {
        this.button = button;
        this.min = min;
        this.max = max;
        this.steps = steps;
        this.initial = initial;
        this.locked = locked;
    }

    public static ControlSpec button() {
        return new ControlSpec(true, 0, 0, 0, 0, false);
    }

    public static ControlSpec toggle(boolean initial) {
        return new ControlSpec(false, 0, 1, 1, initial ? 1 : 0, false);
    }

    public static ControlSpec range(float min, float max, float initial) {
        return new ControlSpec(false, min, max, 0, initial, false);
    }

    public static ControlSpec stepped(float min, float max, int steps, float initial) {
        return new ControlSpec(false, min, max, steps, initial, false);
    }

    public ControlSpec locked() {
        return new ControlSpec(button, min, max, steps, initial, true);
    }

    public boolean isButton() {
        return button;
    }

    public boolean isLocked() {
        return locked;
    }

    public float initial() {
        return clamp(initial);
    }

    /** Clamps to [min, max] and, for stepped controls, rounds to the nearest step. */
    public float clamp(float value) {
        if (button) return 0;
        float v = Math.max(min, Math.min(max, value));
        if (steps > 0 && max > min) {
            float step = (max - min) / steps;
            v = min + Math.round((v - min) / step) * step;
        }
        return v;
    }
}
