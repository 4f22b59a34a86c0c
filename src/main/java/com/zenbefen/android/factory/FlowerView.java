package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The gold that rains over the shake page while a shake's result is awaited: addRect drops a
 * shower of coins from above the top, and each inva moves them down a step (falling off the
 * bottom, a coin starts again at the top). recly clears the shower.
 */
public class FlowerView extends View {

    private static final int COUNT = 30;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    /** Each coin: x, y and its fall per step, in pixels. */
    private final List<float[]> coins = new ArrayList<float[]>();
    private int width;
    private int height;
    private float radius;
    /**
     * Starts true, so the view reports recycled until loadFlower or addRect.
     */
    private boolean recycled = true;

    public FlowerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The area the coins fall over, and the screen's density. */
    public void setWH(int width, int height, float density) {
        this.width = width;
        this.height = height;
        // The coin radius is 8 dp. At density 2 it is 16 px.
        radius = 8 * density;
    }

    /** Readies the coins' gold. */
    public void loadFlower() {
        paint.setColor(0xffffc107);
        recycled = false;
    }

    public void addRect() {
        recycled = false;
        coins.clear();
        for (int i = 0; i < COUNT; i++) {
            // Call setWH first, or every coin sits at 0. Coins start between a screen-height above
            // the top and the top, so they enter at staggered times. Each coin falls radius/4 to
            // 3·radius/4 per step: 4 to 12 px at radius 16.
            coins.add(new float[]{random.nextFloat() * width, -random.nextFloat() * height, radius / 4 * (1 + 2 * random.nextFloat())});
        }
    }

    public void inva() {
        for (float[] coin : coins) {
            // Past the bottom by more than a radius, a coin restarts just above the top at the
            // same x.
            coin[1] = coin[1] > height + radius ? -radius : coin[1] + coin[2];
        }
        // Coins move and redraw only when inva is called, so the caller must call it repeatedly.
        invalidate();
    }

    public boolean isRecycled() {
        return recycled;
    }

    public void recly() {
        coins.clear();
        recycled = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (float[] coin : coins) {
            canvas.drawCircle(coin[0], coin[1], radius, paint);
        }
    }
}
