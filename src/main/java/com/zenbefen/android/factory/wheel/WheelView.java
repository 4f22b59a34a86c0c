package com.zenbefen.android.factory.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenbefen.android.factory.util.Util;

/**
 * A wheel of texts that a finger turns up and down: it shows visibleItems rows, the current item
 * in the middle between two lines. A cyclic wheel goes round (after the last item, the first).
 * Subclasses give the items and hear of a change in onItemChanged.
 */
public abstract class WheelView extends View {

    protected int currentItem;
    protected int visibleItems = 5;
    protected int itemHeight = Util.toDip(36);
    /** How far the items stand from their resting place, in pixels (positive: towards the next ones). */
    protected float scrollOffset;
    protected boolean cyclic;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(Util.toDip(16));
        linePaint.setColor(0xffcccccc);
    }

    protected abstract int getItemsCount();

    protected abstract String getItemText(int index);

    /** The wheel turned from the item oldValue to newValue. */
    protected void onItemChanged(int oldValue, int newValue) {
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Turns the wheel to the item (an item beyond the ends of a wheel that is not cyclic is ignored). */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (cyclic && count > 0) {
            // Wraps any index into 0..count-1, negatives too: with 10 items, -1 gives 9 and 23
            // gives 3.
            index = (index % count + count) % count;
        }
        // An empty wheel ignores every index. Setting the current item again does not call
        // onItemChanged.
        if (index < 0 || index >= count || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        onItemChanged(old, index);
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to 24dip wide and visibleItems rows high, e.g. 5 x 36dip = 180dip.
        setMeasuredDimension(resolveSize(Util.toDip(24), widthMeasureSpec), resolveSize(visibleItems * itemHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        float centerY = getHeight() / 2f;
        if (visibleItems > 1) {
            canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
            canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        }
        // The fractional item at the centre: item 3 with an offset of 18dip on 36dip rows gives
        // 3.5.
        float position = currentItem + scrollOffset / itemHeight;
        // Starts one row above the top visible row and runs visibleItems + 2 rows further, so rows
        // cut by either edge are drawn as well.
        int first = (int) Math.floor(position) - visibleItems / 2 - 1;
        for (int k = first; k <= first + visibleItems + 2; k++) {
            int index = cyclic && count > 0 ? (k % count + count) % count : k;
            if (index < 0 || index >= count) {
                continue;
            }
            // The row nearest the centre is drawn dark.
            textPaint.setColor(k == Math.round(position) ? 0xff333333 : 0xff999999);
            // ascent is negative, so subtracting (ascent + descent) / 2 lowers the baseline until
            // the text's middle sits on the row's centre.
            float y = centerY + (k - position) * itemHeight - (textPaint.ascent() + textPaint.descent()) / 2;
            canvas.drawText(getItemText(index), getWidth() / 2f, y, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastY = event.getY();
            // Keeps a scrolling parent from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        case MotionEvent.ACTION_MOVE:
            scrollOffset += lastY - event.getY();
            lastY = event.getY();
            int count = getItemsCount();
            // Each half row dragged moves one item and takes a whole row off the offset, which
            // keeps the offset within half a row. A wheel that is not cyclic stops at its ends,
            // and there the offset grows.
            while (scrollOffset > itemHeight / 2f && (cyclic || currentItem + 1 < count)) {
                scrollOffset -= itemHeight;
                setCurrentItem(currentItem + 1);
            }
            while (scrollOffset < -itemHeight / 2f && (cyclic || currentItem > 0)) {
                scrollOffset += itemHeight;
                setCurrentItem(currentItem - 1);
            }
            invalidate();
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // On release the wheel snaps to the current item, without animation.
            scrollOffset = 0;
            invalidate();
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }
}
