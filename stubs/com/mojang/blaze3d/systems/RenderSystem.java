// Stand-in for Mojang's RenderSystem (com.mojang.blaze3d.systems): holds the matrices, draws nothing.
package com.mojang.blaze3d.systems;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class RenderSystem {
    /**
     * Starts as a 70-degree perspective, whereas the real RenderSystem starts with identity.
     */
    private static final Matrix4f projectionMatrix = new Matrix4f().perspective((float) Math.toRadians(70), 854F / 480F, 0.05F, 1024F);
    private static final Matrix3f inverseViewRotationMatrix = new Matrix3f();

    public static void setProjectionMatrix(Matrix4f matrix) {
        projectionMatrix.set(matrix);
    }

    public static void setInverseViewRotationMatrix(Matrix3f matrix) {
        inverseViewRotationMatrix.set(matrix);
    }

    public static Matrix4f getProjectionMatrix() {
        return projectionMatrix;
    }

    public static Matrix3f getInverseViewRotationMatrix() {
        return inverseViewRotationMatrix;
    }
}
