// Stand-in for Minecraft's MeshDefinition (net.minecraft.client.model.geom.builders), written from this mod's calls.
package net.minecraft.client.model.geom.builders;

import java.util.List;
import net.minecraft.client.model.geom.PartPose;

public class MeshDefinition {
    private final PartDefinition root = new PartDefinition(List.of(), PartPose.m_171419_(0F, 0F, 0F));

    public PartDefinition m_171576_() {
        return root;
    }
}
