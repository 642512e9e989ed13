// Stand-in for Minecraft's StateDefinition (net.minecraft.world.level.block.state), written from this mod's calls.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import javax.annotation.Nullable;
import net.minecraft.world.level.block.state.properties.Property;

// Enumerates every combination of the property values up front.
public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final O owner;
    private final Map<String, Property<?>> propertiesByName;
    private final List<S> states;

    /**
     * The defaultState function goes unused here, whereas Minecraft uses it as the fallback when
     * decoding a state.
     */
    protected StateDefinition(Function<O, S> defaultState, O owner, Factory<O, S> factory, Map<String, Property<?>> properties) {
        this.owner = owner;
        this.propertiesByName = Collections.unmodifiableMap(properties);
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> property : properties.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> combo : combos) {
                for (Comparable<?> value : property.m_6908_()) {
                    Map<Property<?>, Comparable<?>> more = new LinkedHashMap<>(combo);
                    more.put(property, value);
                    next.add(more);
                }
            }
            combos = next;
        }
        Map<Map<Property<?>, Comparable<?>>, S> table = new HashMap<>();
        List<S> all = new ArrayList<>();
        for (Map<Property<?>, Comparable<?>> combo : combos) {
            S state = factory.m_61153_(owner, Collections.unmodifiableMap(combo));
            table.put(combo, state);
            all.add(state);
        }
        for (S state : all) state.setSiblings(table);
        this.states = Collections.unmodifiableList(all);
    }

    public List<S> m_61056_() { return states; }
    public S m_61090_() { return states.get(0); }
    public O m_61091_() { return owner; }
    public Collection<Property<?>> m_61092_() { return propertiesByName.values(); }
    @Nullable public Property<?> m_61081_(String name) { return propertiesByName.get(name); }

    public interface Factory<O, S> {
        S m_61153_(O owner, Map<Property<?>, Comparable<?>> values);
    }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new TreeMap<>();

        public Builder(O owner) { this.owner = owner; }

        /**
         * Skips Minecraft's check that property and value names use only lowercase letters, digits
         * and underscores, so a badly named property is accepted here.
         */
        public Builder<O, S> m_61104_(Property<?>... add) {
            for (Property<?> property : add) {
                if (property.m_6908_().size() <= 1) throw new IllegalArgumentException(owner + " attempted use property " + property.m_61708_() + " with <= 1 possible values");
                if (properties.containsKey(property.m_61708_())) throw new IllegalArgumentException(owner + " has duplicate property: " + property.m_61708_());
                properties.put(property.m_61708_(), property);
            }
            return this;
        }

        public StateDefinition<O, S> m_61101_(Function<O, S> defaultState, Factory<O, S> factory) {
            return new StateDefinition<>(defaultState, owner, factory, new LinkedHashMap<>(properties));
        }
    }
}
