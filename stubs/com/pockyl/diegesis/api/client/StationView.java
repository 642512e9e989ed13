// Stand-in for Diegesis' StationView (com.pockyl.diegesis.api.client), written from this mod's calls.
package com.pockyl.diegesis.api.client;

import com.pockyl.diegesis.api.state.StationState;
import com.pockyl.diegesis.api.station.StationType;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface StationView {
    Optional<NodeView> node(String id);

    BlockPos pos();

    Level level();

    Direction facing();

    StationType type();

    StationState state();

    boolean isFocused();

    boolean isInUse();

    boolean isBlockHidden();

    boolean isShiftDown();

    void sendAction(String action, CompoundTag data);

    void setInventoryFilter(Predicate<ItemStack> filter);

    void showCaption(Component text, float seconds);

    void playSound(SoundEvent sound, String node, float volume, float pitch);

    void loopSound(String key, SoundEvent sound, float volume, float pitch);

    void putAwayCarried();

    void moveCamera(float x, float y, float z);

    boolean glance(String name);

    void glanceBack();

    Optional<String> currentGlance();

    Optional<Vector3f> pointerOn(String node, float height);

    Optional<Vector3f> screenOn(float x, float y, float height);

    Vec3 toWorld(float x, float y, float z);

    void setSurfaceTransform(int surface, Matrix4f transform);

    void setSurfaceVisible(int surface, boolean visible);

    void setPlacingVisible(boolean visible);

    void setPlacingReachable(boolean reachable);
}
