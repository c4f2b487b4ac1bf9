/*
 * A progress bar that draws itself shifted upward by a margin dimension, which ButterKnife injects
 * into mMargin when the constructor calls init.
 */
package ie.calronia.ptsbandroid.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import butterknife.BindDimen;
import butterknife.ButterKnife;
import ie.calronia.ptsbandroid.res.DimenRes;

public class ConstraintProgressBar extends ProgressBar {
    /**
     * Pixel offset used by onDraw, filled in from the dimension resource by the binding class
     * during init.
     */
    @BindDimen(DimenRes.progressBarMargin)
    int mMargin;

    public ConstraintProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ButterKnife.bind(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Shift the bar up by the bound margin
        canvas.translate(0, -mMargin);
        // Translating first means the superclass paints into the shifted canvas, so with a margin
        // of 8 px the bar appears 8 px higher.
        super.onDraw(canvas);
    }
}
