/*
 * Orthographic camera whose combined matrix can be rebuilt with a per-axis offset scaled by the
 * caller, so anything drawn with that matrix appears shifted while the camera's own position stays
 * unchanged.
 */
package com.vm.wallpaper;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public final class WallpaperCamera extends OrthographicCamera {
    /**
     * Offsets camera for custom layouts
     */
    private float offsetX = 0;
    private float offsetY = 0;

    Matrix4 viewMatrix = new Matrix4();
    Matrix4 combinedMatrix = new Matrix4();
    Vector3 targetPosition = new Vector3();
    Vector3 tempVector = new Vector3();

    public WallpaperCamera() {
        super(960.0f, 960.0f);
    }

    /**
     * Refreshes the base matrices first, then looks along the camera direction from the position
     * moved by offset times scale; for example offsetX 10 with scaleX 0.5 moves x by 5. The same
     * matrix object is reused and returned on every call.
     */
    public final Matrix4 computeCombined(float scaleX, float scaleY) {
        update();
        targetPosition.set(position);
        targetPosition.x += offsetX * scaleX;
        targetPosition.y += offsetY * scaleY;
        viewMatrix.setToLookAt(targetPosition, tempVector.set(targetPosition).add(direction), up);
        combinedMatrix.set(projection);
        Matrix4.mul(combinedMatrix.val, viewMatrix.val);
        return combinedMatrix;
    }

    public final void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }
}
