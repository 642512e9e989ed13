// Stand-in for Bakeries' OvenModel (com.renyigesai.bakeries.client.model), written from this mod's calls.
package com.renyigesai.bakeries.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/** The oven body (root, offset 24 px) with its two temperature buttons: button1 raises, button2 lowers. */
public class OvenModel<T> {
    private final ModelPart root;

    public OvenModel() {
        MeshDefinition mesh = new MeshDefinition();
        CubeDeformation none = new CubeDeformation(0.0f);
        PartDefinition root = mesh.m_171576_().m_171599_("root", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171488_(-8.0f, -16.0f, -7.0f, 16.0f, 16.0f, 15.0f, none), PartPose.m_171419_(0.0f, 24.0f, 0.0f));
        root.m_171599_("button1", CubeListBuilder.m_171558_().m_171514_(0, 32)
                .m_171488_(-1.0f, -1.0f, -0.5f, 2.0f, 2.0f, 1.0f, none), PartPose.m_171419_(5.0f, -13.0f, -7.5f));
        root.m_171599_("button2", CubeListBuilder.m_171558_().m_171514_(8, 32)
                .m_171488_(-1.0f, -1.0f, -0.5f, 2.0f, 2.0f, 1.0f, none), PartPose.m_171419_(5.0f, -10.0f, -7.5f));
        this.root = LayerDefinition.m_171565_(mesh, 64, 64).m_171564_().m_171324_("root");
    }

    public ModelPart getAll() {
        return root;
    }

    public ModelPart getButton1() {
        return root.m_171324_("button1");
    }

    public ModelPart getButton2() {
        return root.m_171324_("button2");
    }
}
