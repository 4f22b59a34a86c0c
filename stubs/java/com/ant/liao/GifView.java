/*
 * Small working replacement of GifView (com.ant.liao, not served from Maven Central): a view that
 * shows an animated picture at a given size. It shows the drawable given to setGifImage and runs
 * it when it animates (an animation-list of frames).
 */
package com.ant.liao;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class GifView extends ImageView {

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImage(int resId) {
        setImageResource(resId);
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }

    /** The size the picture is shown at, in pixels. */
    public void setShowDimension(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = width;
            lp.height = height;
            setLayoutParams(lp);
        }
    }
}
