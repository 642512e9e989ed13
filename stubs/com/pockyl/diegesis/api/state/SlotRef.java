// Stand-in for Diegesis' SlotRef (com.pockyl.diegesis.api.state), written from this mod's calls.
package com.pockyl.diegesis.api.state;

public record SlotRef(String group, int index) {
    public static SlotRef of(String group, int index) {
        return new SlotRef(group, index);
    }

    @Override
    public String toString() {
        return group + "_" + index;
    }
}
