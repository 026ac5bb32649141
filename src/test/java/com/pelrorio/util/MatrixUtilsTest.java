/*
 * Tests MatrixUtils by mapping points through the matrices it builds and comparing coordinates
 * within 0.001. One case fixes the order of translate and scale in a combined matrix. The other
 * case runs a 100x50 bitmap through each zoom type with a different layout type and checks where
 * its far corner lands.
 */
package com.pelrorio.util;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatrixUtilsTest {

    private static float[] map(Matrix matrix, float x, float y) {
        float[] point = {x, y};
        matrix.mapPoints(point);
        return point;
    }

    @Test
    public void translateComesBeforeScaleSoTheOffsetIsScaled() {
        // The origin maps to (20, 15), i.e. (10 * 2, 5 * 3), so the offset is multiplied by the
        // scale.
        Matrix matrix = MatrixUtils.createTranslateScaleMatrix(10, 5, 2f, 3f);
        assertArrayEquals(new float[]{20f, 15f}, map(matrix, 0, 0), 0.001f);
    }

    @Test
    public void zoomTypesPickTheScaleAndLayoutTypesTheOffset() {
        Bitmap bmp = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        // 100x50 into 200x400: x scale 2, y scale 8; the offsets place the scaled source.
        Matrix crop = MatrixUtils.createBitmapMatrix(bmp, 200, 400, 1000, 1000,
                MatrixUtils.ZoomType.CENTER_CROP, MatrixUtils.LayoutType.CENTER);
        // CENTER_CROP uses the larger scale, 8: the corner (100, 50) becomes (800, 400), and
        // CENTER adds (1000 - 800) / 2 = 100 and (1000 - 400) / 2 = 300.
        assertArrayEquals(new float[]{100f + 800f, 300f + 400f}, map(crop, 100, 50), 0.001f);

        Matrix inside = MatrixUtils.createBitmapMatrix(bmp, 200, 400, 1000, 1000,
                MatrixUtils.ZoomType.CENTER_INSIDE, MatrixUtils.LayoutType.CENTER_TOP_3);
        // CENTER_INSIDE uses the smaller scale, 2, giving (200, 100). CENTER_TOP_3 then adds (1000
        // - 200) / 2 = 400 across and (1000 - 100) / 3 = 300 down.
        assertArrayEquals(new float[]{400f + 200f, 300f + 100f}, map(inside, 100, 50), 0.001f);

        Matrix fit = MatrixUtils.createBitmapMatrix(bmp, 200, 400, 1000, 1000,
                MatrixUtils.ZoomType.FIT_XY, MatrixUtils.LayoutType.DEFAULT);
        // FIT_XY scales each axis on its own to 200x400, and DEFAULT here offsets the corner by
        // (400, 600).
        assertArrayEquals(new float[]{400f + 200f, 600f + 400f}, map(fit, 100, 50), 0.001f);

        Matrix origin = MatrixUtils.createBitmapMatrix(bmp, 200, 400, 1000, 1000,
                MatrixUtils.ZoomType.ORIGIN, MatrixUtils.LayoutType.CENTER_TOP_6);
        // ORIGIN keeps scale 1. CENTER_TOP_6 adds (1000 - 100) / 2 = 450 across and (1000 - 50) /
        // 6 down.
        assertArrayEquals(new float[]{450f + 100f, 950f / 6 + 50f}, map(origin, 100, 50), 0.001f);
    }
}
