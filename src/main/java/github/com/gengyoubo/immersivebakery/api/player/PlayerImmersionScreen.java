/*
 * Base screen for an immersion drawn in front of the player's view. Subclasses receive server
 * state through onState and draw into the hand render pass through renderScene. renderHands places
 * the scene at origin(), sinks it by BELOW while shown is below 1, and tilts it by viewPitch(). It
 * then keeps the inverse of projection times model so that ray() and pointOn() can turn mouse
 * positions into scene-space rays. A session token attached from outside gates sendAction, and
 * taking the screen down asks the server to close that session.
 */
package github.com.gengyoubo.immersivebakery.api.player;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.RenderHandEvent;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public abstract class PlayerImmersionScreen extends Screen {
    private static final Vector3f ORIGIN = new Vector3f(0.0F, -0.06F, -1.0F);
    private static final float PITCH = 35.0F;
    private static final float BELOW = 0.7F;

    @Nullable
    private UUID token;
    @Nullable
    private Matrix4f toScene;

    protected PlayerImmersionScreen(Component title) {
        super(title);
    }

    protected abstract void onState(CompoundTag state);

    protected void renderScene(Scene scene) {
    }

    protected float viewPitch() {
        return PITCH;
    }

    protected Vector3f origin() {
        return ORIGIN;
    }

    protected final Optional<Vector3f> pointOn(double mouseX, double mouseY, float height) {
        return ray(mouseX, mouseY).flatMap(ray -> ray.onLevel(height));
    }

    final Optional<Ray> ray(double mouseX, double mouseY) {
        // The result is empty until renderHands has stored a matrix, and while the screen has zero
        // width or height.
        if (toScene == null || f_96543_ == 0 || f_96544_ == 0) {
            return Optional.empty();
        }
        // mouse position in normalized device coordinates, unprojected at the near and far planes
        float x = (float) (2.0 * mouseX / f_96543_ - 1.0);
        // Example: on a 200-wide screen, mouseX 50 gives x = -0.5; y is flipped, so mouseY 0 maps
        // to 1.
        float y = (float) (1.0 - 2.0 * mouseY / f_96544_);
        Vector3f near = toScene.transformProject(new Vector3f(x, y, -1.0F));
        // way runs from the near-plane point to the far-plane point, so it is not unit length.
        return Optional.of(new Ray(near, toScene.transformProject(new Vector3f(x, y, 1.0F)).sub(near)));
    }

    record Ray(Vector3f from, Vector3f way) {
        Optional<Vector3f> onLevel(float height) {
            // share is how far along way the given height is reached; for example, from.y 0.2,
            // way.y -0.4 and height 0 give share 0.5. Near-horizontal rays and hits behind from
            // give empty.
            float share = (height - from.y) / way.y;
            return Math.abs(way.y) < 1.0E-5F || share < 0.0F ? Optional.empty() : Optional.of(new Vector3f(way).mul(share).add(from));
        }

        Ray in(Matrix4f space) {
            // The position takes the matrix translation, and the direction does not.
            return new Ray(space.transformPosition(new Vector3f(from)), space.transformDirection(new Vector3f(way)));
        }
    }

    final void renderHands(RenderHandEvent event, float shown) {
        Vector3f origin = origin();
        PoseStack pose = event.getPoseStack();
        pose.m_85836_();
        // With shown 0 the scene sits BELOW = 0.7 lower than origin, and it rises to origin at
        // shown 1.
        pose.m_252880_(origin.x, origin.y - BELOW * (1.0F - shown), origin.z);
        pose.m_252781_(Axis.f_252529_.m_252977_(viewPitch()));
        // Projection times the current model matrix, inverted, maps clip coordinates back into the
        // scene's space; it is rebuilt on every call, so rays follow the latest frame.
        toScene = new Matrix4f(RenderSystem.getProjectionMatrix())
                .mul(pose.m_85850_().m_252922_())
                .invert();
        renderScene(new Scene(pose, event.getMultiBufferSource(), event.getPackedLight(), event.getPartialTick()));
        // This pop matches the push above, so later hand rendering starts from the unchanged
        // stack.
        pose.m_85849_();
    }

    public record Scene(
            PoseStack pose,
            MultiBufferSource buffers,
            int light,
            float partialTick
    ) {
    }

    protected final void sendAction(String action) {
        // Sends only while a token is attached and this instance is the one stored in the client's
        // f_91080_.
        if (token != null && Minecraft.m_91087_().f_91080_ == this) {
            PlayerImmersionNetwork.action(token, action);
        }
    }

    final void attach(UUID value) {
        token = value;
    }

    final boolean hasToken(UUID value) {
        // Returns false while detached; value itself must not be null.
        return value.equals(token);
    }

    final void detach() {
        token = null;
    }

    @Override
    public void m_7861_() {
        // Asks the server to close only when attached and m_91403_ is non-null; detaching
        // afterwards means a repeat call sends nothing.
        if (token != null && Minecraft.m_91087_().m_91403_() != null) {
            PlayerImmersionNetwork.requestClose(token);
        }
        detach();
        super.m_7861_();
    }

    @Override
    public final boolean m_7043_() {
        // The method is final, so every subclass returns false here.
        return false;
    }
}
