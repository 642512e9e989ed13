// Stand-in for Bakeries' MokaPotModel (com.renyigesai.bakeries.client.model), written from this mod's calls.
package com.renyigesai.bakeries.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/** The moka pot (root, offset 24 px): root cubes above y -6.5 are the lid, the rest and the handle the pot. */
public class MokaPotModel<T> {
    private final ModelPart root;

    public MokaPotModel() {
        MeshDefinition mesh = new MeshDefinition();
        CubeDeformation none = new CubeDeformation(0.0f);
        PartDefinition root = mesh.m_171576_().m_171599_("root", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171488_(-3.0f, -6.0f, -3.0f, 6.0f, 6.0f, 6.0f, none)
                .m_171514_(0, 12).m_171488_(-3.0f, -8.0f, -3.0f, 6.0f, 2.0f, 6.0f, none), PartPose.m_171419_(0.0f, 24.0f, 0.0f));
        root.m_171599_("handle", CubeListBuilder.m_171558_().m_171514_(24, 0)
                .m_171488_(3.0f, -5.0f, -0.5f, 2.0f, 4.0f, 1.0f, none), PartPose.m_171419_(0.0f, 0.0f, 0.0f));
        this.root = LayerDefinition.m_171565_(mesh, 32, 32).m_171564_().m_171324_("root");
    }

    public ModelPart getAll() {
        return root;
    }
}
