package ie.calronia.ptsbandroid.base.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's layout width from its width when the animation starts to the target width.
 * The width is written to the view's layout parameters, so it stays after the animation ends.
 */
public class WidthAnimation extends Animation {

    private final View view;
    private int startWidth;
    private int targetWidth;

    public WidthAnimation(View view) {
        this.view = view;
    }

    public void setTargetWidth(int targetWidth) {
        this.targetWidth = targetWidth;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        startWidth = view.getWidth();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = startWidth + Math.round((targetWidth - startWidth) * interpolatedTime);
        view.setLayoutParams(params);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
