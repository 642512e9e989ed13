// Stand-in for Diegesis' StationSchema (com.pockyl.diegesis.api.state), written from this mod's calls.
package com.pockyl.diegesis.api.state;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class StationSchema {
    private final Map<String, Integer> counts;
    private final Map<String, SlotRules> rules;
    private final Map<String, ControlSpec> controls;

    private StationSchema(Builder b) {
        counts = Collections.unmodifiableMap(new LinkedHashMap<>(b.counts));
        rules = Collections.unmodifiableMap(new LinkedHashMap<>(b.rules));
        controls = Collections.unmodifiableMap(new LinkedHashMap<>(b.controls));
    }

    public static Builder builder() {
        return new Builder();
    }

    public Set<String> groups() {
        return counts.keySet();
    }

    public int count(String group) {
        return counts.getOrDefault(group, 0);
    }

    public SlotRules rules(String group) {
        return rules.getOrDefault(group, SlotRules.DEFAULT);
    }

    public Map<String, ControlSpec> controls() {
        return controls;
    }

    public static final class Builder {
        private final Map<String, Integer> counts = new LinkedHashMap<>();
        private final Map<String, SlotRules> rules = new LinkedHashMap<>();
        private final Map<String, ControlSpec> controls = new LinkedHashMap<>();

        private Builder() {
        }

        public Builder slots(String group, int count, SlotRules slotRules) {
            if (counts.containsKey(group)) throw new IllegalArgumentException("Duplicate slot group " + group);
            counts.put(group, count);
            rules.put(group, slotRules);
            return this;
        }

        public Builder control(String id, ControlSpec spec) {
            if (controls.containsKey(id)) throw new IllegalArgumentException("Duplicate control " + id);
            controls.put(id, spec);
            return this;
        }

        public StationSchema build() {
            return new StationSchema(this);
        }
    }
}
