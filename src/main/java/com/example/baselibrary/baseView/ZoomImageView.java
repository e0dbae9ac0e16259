/*
 * An image view that lets the user pinch-zoom, double-tap to zoom in or back out, and pan a zoomed
 * image. The image is kept centred or edge-filling. Every touch goes to both a
 * ScaleGestureDetector and a GestureDetector. Zoom and pan edit one shared zoomMatrix, which
 * applyMatrix clamps and installs. The scale type doubles as the zoom state: FIT_CENTER means
 * unzoomed and MATRIX means zoomed. The first zoom seeds zoomMatrix and fitScale from the fitted
 * matrix.
 */
package com.example.baselibrary.baseView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放的图片：双指缩放、双击放大/还原、放大后拖动，单击通过 imageClickEvent 回调。
 * 未缩放时按 FIT_CENTER 显示，开始缩放后改用 MATRIX。
 */
public class ZoomImageView extends AppCompatImageView {

    /**
     * Upper zoom limit, as a multiple of fitScale rather than an absolute scale.
     */
    private static final float MAX_ZOOM = 4f;
    /**
     * Factor a double tap applies from the fitted size; the result is still clamped by MAX_ZOOM.
     */
    private static final float DOUBLE_TAP_ZOOM = 2f;

    private final Matrix zoomMatrix = new Matrix();
    private final float[] values = new float[9];
    /** FIT_CENTER 时的缩放比例，即最小比例 */
    private float fitScale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private imageClickEvent imageClickEvent;

    public interface imageClickEvent {
        void clickEvent();
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                performClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap while zoomed returns to the fitted view. zoomMatrix is re-seeded
                // from the fitted matrix on the next zoom.
                if (getScaleType() == ScaleType.MATRIX) {
                    setScaleType(ScaleType.FIT_CENTER);
                } else {
                    zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning applies only when zoomed. distanceX and distanceY are the previous minus
                // the current touch position, so negating them moves the image with the finger.
                if (getScaleType() == ScaleType.MATRIX) {
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }
        });
    }

    public void setImageClickEvent(imageClickEvent imageClickEvent) {
        this.imageClickEvent = imageClickEvent;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 新图片从适配屏幕的大小开始
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * 单击（含无障碍点击）回调 imageClickEvent
     */
    @Override
    public boolean performClick() {
        super.performClick();
        if (imageClickEvent != null) {
            imageClickEvent.clickEvent();
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always consuming the event keeps both detectors receiving the whole gesture.
        return true;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        // On the first zoom from FIT_CENTER, the fitted matrix becomes the starting point and its
        // x scale is kept as the minimum scale.
        if (getScaleType() != ScaleType.MATRIX) {
            // 从当前 FIT_CENTER 的矩阵开始缩放
            zoomMatrix.set(getImageMatrix());
            zoomMatrix.getValues(values);
            fitScale = values[Matrix.MSCALE_X];
            setScaleType(ScaleType.MATRIX);
        }
        zoomMatrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        // Clamps the new scale to fitScale through fitScale*MAX_ZOOM. Example: fitScale 0.5,
        // current 1.6, factor 1.5 gives 2.4, which is capped to 2.0, so the ratio applied is
        // 2.0/1.6 = 1.25.
        float target = Math.max(fitScale, Math.min(scale * factor, fitScale * MAX_ZOOM));
        // Scaling by target/scale about the focus point leaves that point fixed on screen.
        zoomMatrix.postScale(target / scale, target / scale, focusX, focusY);
        applyMatrix();
    }

    /**
     * 限制位置：图片比控件小时居中，比控件大时不留空白
     */
    private void applyMatrix() {
        // Maps the drawable's bounds through the matrix to get the image's on-screen rectangle
        // before correcting its position.
        RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        zoomMatrix.mapRect(rect);
        zoomMatrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
        setImageMatrix(zoomMatrix);
    }

    private static float offset(float start, float end, int size) {
        // Returns the shift along one axis. If the image fits, it is centred: size 1000 with the
        // image at 200..600 gives (1000-600-200)/2 = 100, moving it to 300..700.
        if (end - start <= size) {
            return (size - end - start) / 2;
        }
        // A larger image with a gap at its start is shifted back by that gap.
        if (start > 0) {
            return -start;
        }
        // A gap at the end is closed by shifting forward; with no gap on either side the image
        // stays put.
        return end < size ? size - end : 0;
    }
}
