/*
 * Client adapter that hosts a RecipeBook inside a player-immersion screen by posing as one scene
 * node named book_open. The constructor builds that node's definition from JSON and gives the book
 * a StationView. The StationView and the NodeView the book receives are both dynamic proxies whose
 * calls land in station and node, which read or change this object's placement, visibility, scale
 * and tooltip. Each render measures the frame time, converts the mouse to screen coordinates, lets
 * the book animate, rebuilds the placement matrix and draws. Key and character input always go to
 * the book; clicks and scrolls go only while the pointer ray hits the open-book area.
 */
package github.com.gengyoubo.immersivebakery.api.player;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.JsonOps;
import com.pockyl.diegesis.api.client.NodeView;
import com.pockyl.diegesis.api.client.StationView;
import com.pockyl.diegesis.api.scene.NodeDefinition;
import com.pockyl.diegesis.api.scene.Transform;

import github.com.gengyoubo.immersivebakery.client.recipebook.RecipeBook;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Optional;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Client binding that shows the recipe book as a node inside a player scene. */
public final class PlayerImmersionBook {
    private static final String NODE = "book_open";
    /**
     * Caps the seconds per frame at 0.1 so that a pause or hitch does not make the book's
     * animation jump.
     */
    private static final float LONGEST_FRAME = 0.1F;
    // Half extents of the open book's hover area, in pixels.
    private static final float HALF_WIDE = 5.3F;
    private static final float HALF_DEEP = 3.9F;

    private final PlayerImmersionScreen screen;
    private final RecipeBook book;
    private final BlockPos pos;
    private final NodeDefinition definition;
    /**
     * Both proxies are built by field initialisers, before the constructor body runs, so
     * book.opened(station) in the constructor already gets working views.
     */
    private final StationView station = proxy(StationView.class, this::station);
    private final NodeView node = proxy(NodeView.class, this::node);
    /**
     * Model matrix of the node in pixel space, rebuilt by place() from the definition plus the
     * moved, turned and scale values the book sets through the node proxy.
     */
    private final Matrix4f place = new Matrix4f();
    private final Vector3f moved = new Vector3f();
    private final Vector3f turned = new Vector3f();
    private float scale = 1;
    private boolean visible;
    private Component tooltip = Component.m_237119_();
    private double mouseX;
    private double mouseY;
    private long lastFrame = Util.m_137550_();

    public PlayerImmersionBook(PlayerImmersionScreen screen, RecipeBook.Source source, Vector3f at, float turn, float size) {
        this.screen = screen;
        book = new RecipeBook(source);
        // With no local player the position falls back to the origin constant.
        pos = Minecraft.m_91087_().f_91074_ == null ? BlockPos.f_121853_ : Minecraft.m_91087_().f_91074_.m_20183_();
        // Example of the position conversion: at (0.5, 1, -0.25) becomes pos (-8, 16, 4).
        JsonObject json = new JsonObject();
        json.addProperty("id", NODE);
        // Node positions are in pixels, mirrored on x and z.
        json.add("pos", array(-16 * at.x, 16 * at.y, -16 * at.z));
        json.add("rotation", array(turn, 0, 0));
        json.addProperty("scale", size);
        // getOrThrow with a consumer that does nothing throws if the built JSON does not parse as
        // a node definition.
        definition = NodeDefinition.CODEC.parse(JsonOps.INSTANCE, json).getOrThrow(false, s -> {
        });
        // Called last, because the node proxy hands out definition, which must already be set.
        book.opened(station);
    }

    private static JsonArray array(float... values) {
        JsonArray array = new JsonArray();
        for (float value : values) array.add(value);
        return array;
    }

    /** Advances and draws the recipe book in the scene. */
    public void render(PlayerImmersionScreen.Scene scene) {
        long now = Util.m_137550_();
        // Example: 40 ms since the last frame gives 0.04 s, while a 2 s gap is capped at 0.1 s.
        float seconds = Math.min(LONGEST_FRAME, (now - lastFrame) / 1000F);
        lastFrame = now;
        Minecraft minecraft = Minecraft.m_91087_();
        // The raw mouse position is scaled by screen width over window width (and height over
        // height), and Math.max(1, ...) avoids dividing by zero. For example, mouse x 960 on a
        // 1920-wide window with a 480-wide screen gives 240.
        mouseX = minecraft.f_91067_.m_91589_() * screen.f_96543_ / Math.max(1, minecraft.m_91268_().m_85443_());
        mouseY = minecraft.f_91067_.m_91594_() * screen.f_96544_ / Math.max(1, minecraft.m_91268_().m_85444_());
        // place() runs before the frame so the book's hover and pointer queries use the current
        // matrix, and again after it so drawing shows any move, turn or scale the frame just set.
        place();
        book.frame(station, seconds);
        place();
        // After the book calls setVisible(false), nothing is drawn, and isHovered also answers
        // false.
        if (!visible) return;
        PoseStack pose = scene.pose();
        pose.m_85836_();
        // Draws in pixel units by scaling by 1/16 and turning half a turn about Y, the inverse of
        // toPixels, so the node's pixel coordinates line up with the scene.
        pose.m_85841_(1 / 16F, 1 / 16F, 1 / 16F);
        pose.m_252781_(new Quaternionf().rotationY((float) Math.PI));
        pose.m_252931_(place);
        // The normal matrix gets only the rotation part of place, so lighting normals follow the
        // turn but not the scale.
        pose.m_85850_().m_252943_().mul(place.getNormalizedRotation(new Quaternionf()).get(new Matrix3f()));
        book.paint(pose, scene.buffers(), scene.light());
        pose.m_85849_();
    }

    /** Draws the book's tooltip at the given position while it is hovered. */
    public void renderTooltip(GuiGraphics graphics, int x, int y) {
        // Nothing is drawn while the tooltip text is empty.
        if (isHovered() && !tooltip.getString().isEmpty())
            graphics.m_280557_(Minecraft.m_91087_().f_91062_, tooltip, x, y);
    }

    /** Routes one click to the recipe book while the pointer hovers it. */
    public boolean mouseClicked(int button) {
        // Returns false when the book is not hovered, leaving the click to the caller.
        if (!isHovered()) return false;
        book.click(station, button);
        return true;
    }

    /** Scrolls the recipe book while the pointer hovers it. */
    public boolean mouseScrolled(double amount) {
        return isHovered() && book.scroll(amount);
    }

    /** Routes one key press to the recipe book. */
    public boolean keyPressed(int keyCode, int modifiers) {
        return book.key(station, keyCode, modifiers);
    }

    /** Routes one typed character to the recipe book. */
    public boolean charTyped(char character) {
        return book.typed(station, character);
    }

    /** Whether the pointer rests on the visible open book page rather than the surrounding world. */
    public boolean isHovered() {
        // The pointer ray is intersected with the plane at height 0 in the node's local space, and
        // a hit counts only within ±5.3 on x and ±3.9 on z. For example, local (4, 0, -3) hovers
        // while (6, 0, 0) does not.
        return visible && pointer(0).filter(at -> Math.abs(at.x) < HALF_WIDE && Math.abs(at.z) < HALF_DEEP)
                .isPresent();
    }

    private void place() {
        Transform own = definition.transform();
        place.translation(new Vector3f(own.pos()).add(moved))
                .rotate(own.quaternion())
                .rotate(Transform.toQuaternion(turned, new Quaternionf()))
                .scale(own.scale().x() * scale);
    }

    private Optional<Vector3f> pointer(float height) {
        // The mouse ray from the screen is moved into pixel space, then into the node's local
        // space through the inverse of place, then intersected with the plane at the given height;
        // the result is empty when any step gives nothing.
        return screen.ray(mouseX, mouseY).map(ray -> ray.in(toPixels()))
                .map(ray -> ray.in(new Matrix4f(place).invert()))
                .flatMap(ray -> ray.onLevel(height));
    }

    private static Matrix4f toPixels() {
        return new Matrix4f().rotationY((float) Math.PI).scale(16);
    }

    // Answers StationView calls made by the recipe book.
    private Object station(Method method, Object[] arguments) {
        // Each recognised method name gets a direct answer; null means no answer, so the proxy's
        // fallback decides the result.
        return switch (method.getName()) {
            case "node" -> NODE.equals(arguments[0]) ? Optional.of(node) : Optional.empty();
            case "pos" -> pos;
            case "level" -> Minecraft.m_91087_().f_91073_;
            // Both focus and in-use mean that this screen is Minecraft's current screen.
            case "isFocused", "isInUse" -> Minecraft.m_91087_().f_91080_ == screen;
            // pointerOn takes the plane height from its second argument and uses the book's local
            // space.
            case "pointerOn" -> pointer((float) arguments[1]);
            // screenOn takes fractions of the screen's width and height plus a plane height; for
            // example (0.5, 0.5, 0) aims at the screen centre and stops in pixel space, not the
            // node's space.
            case "screenOn" -> screen.ray((float) arguments[0] * screen.f_96543_, (float) arguments[1] * screen.f_96544_)
                    .map(ray -> ray.in(toPixels())).flatMap(ray -> ray.onLevel((float) arguments[2]));
            default -> null;
        };
    }

    // Answers NodeView calls made by the recipe book.
    private Object node(Method method, Object[] arguments) {
        // The first switch applies setter calls; the second answers getters, and setters get null
        // there, so the proxy supplies the return value.
        switch (method.getName()) {
            case "setVisible" -> visible = (boolean) arguments[0];
            case "moveTo" -> moved.set((float) arguments[0], (float) arguments[1], (float) arguments[2]);
            case "rotateTo" -> turned.set((float) arguments[0], (float) arguments[1], (float) arguments[2]);
            case "scaleTo" -> scale = (float) arguments[0];
            case "setTooltip" -> tooltip = (Component) arguments[0];
            default -> {
            }
        }
        return switch (method.getName()) {
            case "id" -> NODE;
            case "definition" -> definition;
            case "isVisible" -> visible;
            case "isHovered" -> isHovered();
            // A copy is returned, so callers cannot change place.
            case "sceneMatrix" -> new Matrix4f(place);
            default -> null;
        };
    }

    /**
     * A call is answered in this order: the Answers result when it is not null, otherwise the
     * interface's default method body, otherwise false, 0F, 0 or Optional.empty() for those return
     * types, and null for any other type.
     */
    private static <T> T proxy(Class<T> type, Answers answers) {
        InvocationHandler handler = (proxy, method, arguments) -> {
            Object answer = answers.answer(method, arguments);
            if (answer != null) return answer;
            if (method.isDefault()) return InvocationHandler.invokeDefault(proxy, method, arguments);
            Class<?> wanted = method.getReturnType();
            return wanted == boolean.class ? false
                    : wanted == float.class ? 0F
                    : wanted == int.class ? 0
                    : wanted == Optional.class ? Optional.empty() : null;
        };
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
    }

    private interface Answers {
        Object answer(Method method, Object[] arguments);
    }
}
