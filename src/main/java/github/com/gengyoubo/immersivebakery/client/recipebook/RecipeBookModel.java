/*
 * Builds and poses a small book model made of a spine, two covers, two page blocks and two flat
 * flip sheets. bake() turns the layer definition into a part tree, and the constructor keeps six
 * named children from it. setupAnim writes their rotation and offset fields from one open amount,
 * and render draws the whole tree under a half turn. The pose is stored in the parts themselves,
 * so setupAnim has to run before render for the new pose to show.
 */
package github.com.gengyoubo.immersivebakery.client.recipebook;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Quaternionf;

final class RecipeBookModel {
    static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("immersive_bakery", "textures/entity/recipe_book.png");

    /**
     * A half turn about Z sends (x, y) to (-x, -y), so covers built toward -x end up on +x and the
     * edge at y -5 lands at +5.
     */
    private static final Quaternionf FROM_EXPORT = new Quaternionf().rotationZ(3.1415927F);

    private final ModelPart root;

    private final ModelPart frontCover;

    private final ModelPart backCover;

    private final ModelPart frontPages;

    private final ModelPart backPages;

    private final ModelPart frontFlip;

    private final ModelPart backFlip;

    /**
     * Each name must match a part that createBodyLayer adds. The spine is not kept because nothing
     * here moves it.
     */
    private RecipeBookModel(ModelPart root) {
        this.root = root;
        this.frontCover = root.m_171324_("front_cover");
        this.backCover = root.m_171324_("back_cover");
        this.frontPages = root.m_171324_("front_pages");
        this.backPages = root.m_171324_("back_pages");
        this.frontFlip = root.m_171324_("front_flip");
        this.backFlip = root.m_171324_("back_flip");
    }

    /**
     * Each call builds a fresh definition and part tree, so two models share no pose.
     */
    static RecipeBookModel bake() {
        return new RecipeBookModel(createBodyLayer().m_171564_());
    }

    private static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition book = mesh.m_171576_();
        // The spine is a 0.25 by 10 by 2 block spanning z -1 to 1. Three 0.5-tall bands at y
        // -3.25, -0.25 and 2.75 stand 0.25 proud in x and reach 0.25 past each face in z.
        book.m_171599_(
                "spine",
                CubeListBuilder.m_171558_()
                        .m_171514_(28, 0)
                        .m_171488_(0.0F, -5.0F, -1.0F, 0.25F, 10.0F, 2.0F, new CubeDeformation(0.0F))
                        .m_171514_(0, 12)
                        .m_171488_(0.25F, -3.25F, -1.25F, 0.25F, 0.5F, 2.5F, new CubeDeformation(0.0F))
                        .m_171514_(7, 12)
                        .m_171488_(0.25F, -0.25F, -1.25F, 0.25F, 0.5F, 2.5F, new CubeDeformation(0.0F))
                        .m_171514_(14, 12)
                        .m_171488_(0.25F, 2.75F, -1.25F, 0.25F, 0.5F, 2.5F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 0.0F, 0.0F)
        );
        // Placed at z 1, on the spine's front face, the front cover runs 6.25 units toward -x. Its
        // 1 by 1 corner pieces use inflation 0.05 against the cover's 0.01, which puts them just
        // outside it.
        book.m_171599_(
                "front_cover",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0)
                        .m_171488_(-6.0F, -5.0F, 0.0F, 6.25F, 10.0F, 0.25F, new CubeDeformation(0.01F))
                        .m_171514_(21, 12)
                        .m_171488_(-6.0F, -5.0F, 0.0F, 1.0F, 1.0F, 0.25F, new CubeDeformation(0.05F))
                        .m_171514_(24, 12)
                        .m_171488_(-6.0F, 4.0F, 0.0F, 1.0F, 1.0F, 0.25F, new CubeDeformation(0.05F)),
                PartPose.m_171419_(0.0F, 0.0F, 1.0F)
        );
        // Mirror of the front cover at z -1, with boxes from -0.25 to 0, so it lies outside the
        // spine's back face.
        book.m_171599_(
                "back_cover",
                CubeListBuilder.m_171558_()
                        .m_171514_(14, 0)
                        .m_171488_(-6.0F, -5.0F, -0.25F, 6.25F, 10.0F, 0.25F, new CubeDeformation(0.01F))
                        .m_171514_(21, 14)
                        .m_171488_(-6.0F, -5.0F, -0.25F, 1.0F, 1.0F, 0.25F, new CubeDeformation(0.05F))
                        .m_171514_(24, 14)
                        .m_171488_(-6.0F, 4.0F, -0.25F, 1.0F, 1.0F, 0.25F, new CubeDeformation(0.05F)),
                PartPose.m_171419_(0.0F, 0.0F, -1.0F)
        );
        // Page blocks are 6 by 8, one unit shorter than the covers at each end. The front block
        // fills z 0 to 1 and the back block z -1 to 0, together filling the gap between the
        // covers.
        book.m_171599_(
                "front_pages",
                CubeListBuilder.m_171558_()
                        .m_171514_(34, 0)
                        .m_171488_(-6.0F, -4.0F, 0.0F, 6.0F, 8.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 0.0F, 0.0F)
        );
        book.m_171599_(
                "back_pages",
                CubeListBuilder.m_171558_()
                        .m_171514_(49, 0)
                        .m_171488_(-6.0F, -4.0F, -1.0F, 6.0F, 8.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 0.0F, 0.0F)
        );
        // The flip sheets have zero depth: single planes at z 0 between the page blocks.
        book.m_171599_(
                "front_flip",
                CubeListBuilder.m_171558_()
                        .m_171514_(34, 10)
                        .m_171488_(-6.0F, -4.0F, 0.0F, 6.0F, 8.0F, 0.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 0.0F, 0.0F)
        );
        book.m_171599_(
                "back_flip",
                CubeListBuilder.m_171558_()
                        .m_171514_(49, 10)
                        .m_171488_(-6.0F, -4.0F, 0.0F, 6.0F, 8.0F, 0.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 0.0F, 0.0F)
        );
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    /**
     * Every field is overwritten on each call, so the pose depends only on the latest openAmount.
     * Front parts take +openAmount in f_104204_ and back parts its negation, so the two halves
     * move as mirror images. Only the four page parts get the shared f_104200_ offset.
     */
    void setupAnim(float openAmount) {
        float radius = -Mth.m_14031_(openAmount);
        this.frontCover.f_104204_ = openAmount;
        this.backCover.f_104204_ = -openAmount;
        this.frontPages.f_104200_ = radius;
        this.frontPages.f_104204_ = openAmount;
        this.backPages.f_104200_ = radius;
        this.backPages.f_104204_ = -openAmount;
        this.frontFlip.f_104200_ = radius;
        this.frontFlip.f_104204_ = openAmount;
        this.backFlip.f_104200_ = radius;
        this.backFlip.f_104204_ = -openAmount;
    }

    /**
     * Push and pop keep the half turn out of the caller's PoseStack. light and overlay reach every
     * part unchanged.
     */
    void render(PoseStack poseStack, VertexConsumer builder, int light, int overlay) {
        poseStack.m_85836_();
        poseStack.m_252781_(FROM_EXPORT);
        this.root.m_104301_(poseStack, builder, light, overlay);
        poseStack.m_85849_();
    }
}
