// Stand-in for Bakeries' FermentationBoxModel (com.renyigesai.bakeries.client.model), written from this mod's calls.
package com.renyigesai.bakeries.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * The fermentation box cabinet (root, offset 24 px) with its two duration knobs on the front face
 * (minZ -8: left at minX -6 shortens, right at minX 4 lengthens) and the thermometer needle "cube_r1".
 */
public class FermentationBoxModel<T> {
    private final ModelPart root;

    public FermentationBoxModel() {
        MeshDefinition mesh = new MeshDefinition();
        CubeDeformation none = new CubeDeformation(0.0f);
        PartDefinition root = mesh.m_171576_().m_171599_("root", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171488_(-8.0f, -16.0f, -7.0f, 16.0f, 16.0f, 15.0f, none)
                .m_171514_(0, 32).m_171488_(-6.0f, -4.0f, -8.0f, 2.0f, 2.0f, 1.0f, none)
                .m_171514_(8, 32).m_171488_(4.0f, -4.0f, -8.0f, 2.0f, 2.0f, 1.0f, none), PartPose.m_171419_(0.0f, 24.0f, 0.0f));
        root.m_171599_("cube_r1", CubeListBuilder.m_171558_().m_171514_(16, 32)
                .m_171488_(-0.5f, -3.0f, -0.5f, 1.0f, 3.0f, 1.0f, none), PartPose.m_171419_(0.0f, -12.0f, -7.5f));
        this.root = LayerDefinition.m_171565_(mesh, 64, 64).m_171564_().m_171324_("root");
    }

    public ModelPart getAll() {
        return root;
    }
}
