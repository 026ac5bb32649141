/*
 * Builds android Matrix objects that scale a source (a bitmap, a drawable's bounds or wrapped
 * text) and then place it inside a container. The public create methods only measure their source
 * and pass the sizes to one shared builder. The builder picks a scale from ZoomType and then an
 * offset from LayoutType. Both steps are post-concatenated, so scaling is applied first and the
 * offset is in unscaled container units. No state is kept between calls.
 */
package com.pelrorio.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class MatrixUtils {

    /**
     * Translation comes before scale here, so the offset is scaled too: translateX 10 with scaleX
     * 2 moves the origin to x=20.
     */
    public static Matrix createTranslateScaleMatrix(int translateX, int translateY, float scaleX, float scaleY) {
        Matrix matrix = new Matrix();
        matrix.postTranslate(translateX, translateY);
        matrix.postScale(scaleX, scaleY);
        return matrix;
    }

    public static Matrix createBitmapMatrix(Bitmap bmp, float dstWidth, float dstHeight, float containerWidth, float containerHeight, ZoomType zoomType, LayoutType layoutType) {
        return buildScaleAndAlignMatrix(bmp.getWidth(), bmp.getHeight(), dstWidth, dstHeight, containerWidth, containerHeight, zoomType, layoutType);
    }

    public static Matrix createDrawableMatrix(Drawable drawable, float dstWidth, float dstHeight, float containerWidth, float containerHeight, ZoomType zoomType, LayoutType layoutType) {
        return buildScaleAndAlignMatrix(drawable.getBounds().width(), drawable.getBounds().height(), dstWidth, dstHeight, containerWidth, containerHeight, zoomType, layoutType);
    }

    /**
     * The text is wrapped to lineWidth with each line centred. The layout's own size is passed as
     * both source and destination, so a non-empty layout gets a scale of 1 and only layoutType
     * changes the result.
     */
    public static Matrix createTextMatrix(String text, TextPaint paint, int lineWidth, float containerWidth, float containerHeight, ZoomType zoomType, LayoutType layoutType) {
        int spacingChar = 0;
        float spacingMulti = 1.0f;
        boolean includePad = true;
        StaticLayout staticLayout = new StaticLayout(text, paint, lineWidth, Layout.Alignment.ALIGN_CENTER, spacingMulti, spacingChar, includePad);
        return buildScaleAndAlignMatrix(staticLayout.getWidth(), staticLayout.getHeight(), staticLayout.getWidth(), staticLayout.getHeight(), containerWidth, containerHeight, zoomType, layoutType);
    }

    /**
     * 构建变换矩阵
     * @param srcWidth 源图像宽
     * @param srcHeight 源图像高
     * @param dstWidth  缩放后的图像的宽
     * @param dstHeight 缩放后的图像的高
     * @param containerWidth 容器宽（canvas）
     * @param containerHeight   容器高（canvas）
     * @param zoomType  缩放类型
     * @param layoutType    布局类型
     */
    private static Matrix buildScaleAndAlignMatrix(float srcWidth, float srcHeight, float dstWidth, float dstHeight, float containerWidth, float containerHeight, ZoomType zoomType, LayoutType layoutType) {
        Matrix matrix = new Matrix();
        float zoomWidth = dstWidth;
        float zoomHeight = dstHeight;
        float scaleX = 1;
        float scaleY = 1;
        // Example with a 100x50 source and a 200x200 destination: scaleX is 2 and scaleY is 4.
        // CENTER_CROP uses 4 on both axes and covers the destination, while CENTER_INSIDE uses 2
        // and fits inside it. A zero source size makes the scale infinite or NaN.
        switch (zoomType){
            case CENTER_CROP:
                scaleX = zoomWidth / srcWidth;
                scaleY = zoomHeight / srcHeight;
                scaleX = scaleY = Math.max(scaleX, scaleY);
                break;
            case CENTER_INSIDE:
                scaleX = zoomWidth / srcWidth;
                scaleY = zoomHeight / srcHeight;
                scaleX = scaleY = Math.min(scaleX, scaleY);
                break;
            case FIT_XY:
                scaleX = zoomWidth / srcWidth;
                scaleY = zoomHeight / srcHeight;
                break;
            case ORIGIN:
                scaleX = scaleY = 1f;
                break;
        }
        matrix.postScale(scaleX, scaleY);
        // The offsets centre the scaled source, not the destination box.
        dstWidth = srcWidth * scaleX;
        dstHeight = srcHeight * scaleY;
        //平移
        float dx = 0;
        float dy = 0;
        // With a 1000-tall container and a source scaled to 400 tall, CENTER gives dy 300,
        // CENTER_TOP_3 gives 200 and DEFAULT gives 600 (bottom-aligned). Offsets go negative when
        // the scaled source is larger than the container.
        switch (layoutType){
            case CENTER:
                dx = (containerWidth - dstWidth) / 2F;
                dy = (containerHeight - dstHeight) / 2F;
                break;
            case CENTER_TOP_3:
                dx = (containerWidth - dstWidth) / 2F;
                dy = (containerHeight - dstHeight) / 3F;
                break;
            case CENTER_TOP_2_3:
                dx = (containerWidth - dstWidth) / 2F;
                dy = (containerHeight - dstHeight) * 2 / 3F;
                break;
            case CENTER_TOP_4_5:
                dx = (containerWidth - dstWidth) / 2F;
                dy = (containerHeight - dstHeight) * 4 / 5F;
                break;
            case CENTER_TOP_6:
                dx = (containerWidth - dstWidth) / 2F;
                dy = (containerHeight - dstHeight) / 6F;
                break;
            default:
                dx = (containerWidth - dstWidth) / 2F;
                dy = (containerHeight - dstHeight);
                break;
        }
        // This is added after the scale, so dx and dy are not multiplied by it.
        matrix.postTranslate(dx, dy);
        return matrix;
    }

    public enum ZoomType{
        ORIGIN,      //原图大小显示
        FIT_XY,     //拉伸显示
        CENTER_INSIDE,    //等比例缩放，完整显示在目标区域内
        CENTER_CROP,    //按比例扩大图片的size居中显示填充整个画布填充区域大于画布
    }

    /**
     * Each name gives the share of free vertical space left above the content: 1/2, 1/3, 2/3, 4/5
     * or 1/6. DEFAULT falls to the builder's bottom-aligned branch.
     */
    public enum LayoutType{
        DEFAULT,
        CENTER,
        CENTER_TOP_3,
        CENTER_TOP_2_3,
        CENTER_TOP_4_5,
        CENTER_TOP_6,
    }
}
