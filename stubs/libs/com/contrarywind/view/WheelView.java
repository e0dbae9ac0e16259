// Stand-in for the wheel-view library's WheelView: shows its adapter's items around the current
// one (current in the middle, highlighted); a vertical drag moves the current item by whole rows
// and reports the new index to the OnItemSelectedListener.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * Unlike the library's WheelView, a released drag snaps at once by whole rows, with no fling or
 * smooth scroll, and the new index goes straight to the listener.
 */
public class WheelView extends View {
    private static final int HALF = 2; // rows shown above and below the current one
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private int current;
    private float downY, dragY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        rowHeight = paint.getTextSize() * 2.2f;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        current = 0;
        invalidate();
    }

    /**
     * Ignored here, so the wheel always stops at its first and last item, whereas the library's
     * WheelView loops its items when cyclic.
     */
    public void setCyclic(boolean cyclic) {
    }

    public void setCurrentItem(int index) {
        current = index;
        invalidate();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** The index shift rows away from current, or -1 past the ends of the wheel. */
    private int indexAt(int shift) {
        int i = current + shift;
        return i < 0 || i >= count() ? -1 : i;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (rowHeight * (HALF * 2 + 1)), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float mid = getHeight() / 2f;
        for (int shift = -HALF - 1; shift <= HALF + 1; shift++) {
            int i = indexAt(shift);
            if (i < 0) {
                continue;
            }
            float y = mid + shift * rowHeight + dragY;
            paint.setColor(shift == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(adapter.getItem(i)), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, mid - rowHeight / 2, getWidth(), mid - rowHeight / 2, paint);
        canvas.drawLine(0, mid + rowHeight / 2, getWidth(), mid + rowHeight / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                dragY = event.getY() - downY;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                dragY = 0;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                int steps = Math.round((downY - event.getY()) / rowHeight);
                dragY = 0;
                int n = count();
                if (steps != 0 && n > 0) {
                    int target = Math.max(0, Math.min(n - 1, current + steps));
                    if (target != current) {
                        current = target;
                        if (listener != null) {
                            listener.onItemSelected(current);
                        }
                    }
                }
                invalidate();
                break;
        }
        return true;
    }
}
