/*
 * Draws one dot per page in a horizontally centred row, with the current page filled and the
 * others outlined. Dots use a 3dp radius and a 6dp gap. ViewFlow feeds it the page count and
 * current page through setPages.
 */
package com.example.baselibrary.baseView.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.example.baselibrary.baseTools.DeviceUtils;

/**
 * ViewFlow 的圆点指示器：每页一个圆点，当前页实心，其他空心
 */
public class CircleFlowIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int count;
    private int current;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = DeviceUtils.dip2px(3, context);
        spacing = DeviceUtils.dip2px(6, context);
        paint.setColor(Color.WHITE);
        // The stroke width is a third of the radius, so outlined dots reach slightly past the
        // radius; onMeasure adds it to the height.
        paint.setStrokeWidth(radius / 3);
    }

    /**
     * 设置页数和当前页
     */
    void setPages(int count, int current) {
        boolean sizeChanged = this.count != count;
        this.count = count;
        this.current = current;
        // Only a change of page count alters the measured width, so only then is a new layout
        // requested; every call redraws.
        if (sizeChanged) {
            requestLayout();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 3 pages at radius 6px and spacing 12px gives 3*12 + 2*12 = 60px, plus padding.
        int width = (int) (count * 2 * radius + Math.max(count - 1, 0) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius + paint.getStrokeWidth()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 圆点整体在控件内居中
        float total = count * 2 * radius + Math.max(count - 1, 0) * spacing;
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + spacing;
        }
    }
}
