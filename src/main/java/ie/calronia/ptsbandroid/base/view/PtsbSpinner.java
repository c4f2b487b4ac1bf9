/*
 * Draws a looping loading animation in which three circles pulse in turn, then rise and grow while
 * a drawable slides up from the bottom, hold, and finally shrink back as the drawable fades. An
 * endlessly repeating ObjectAnimator drives setProgress up to 4420 over 4420 ms, one unit per
 * millisecond. Each change calls updateFrame, which maps progress to one of six phases and writes
 * circle positions, radii and drawable bounds into fields. onDraw only paints those fields.
 * ButterKnife must fill the drawable before initDimensions reads its intrinsic size, which also
 * fixes the measured size.
 */
package ie.calronia.ptsbandroid.base.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import butterknife.BindDrawable;
import butterknife.ButterKnife;

import ie.calronia.ptsbandroid.res.ColorRes;
import ie.calronia.ptsbandroid.res.DrawableRes;

public class PtsbSpinner extends View {

    @BindDrawable(DrawableRes.spinnerMain)
    Drawable mMainDrawable;

    /**
     * For each circle, startSpan plus endSpan is its final y in phases 4 to 6, and endSpan is its
     * final radius.
     */
    float startSpan1, startSpan2, startSpan3, endSpan1, endSpan2, endSpan3;
    float minRadius, maxRadius;
    int drawableHeight, drawableWidth;
    int drawableGap;

    int viewHeight;

    Paint paint;

    int circleY1, circleY2, circleY3;
    int circleX1, circleX2, circleX3;
    float radius1, radius2, radius3;

    /**
     * Circle x positions while pulsing (start) and when raised (end).
     */
    int startX1, startX2, startX3;
    float endX1, endX2, endX3;

    int centerY;

    int progress = 0;

    OvershootInterpolator interpolator;

    /**
     * Set only in phases 4 to 6, when the drawable is on screen.
     */
    boolean drawMainDrawable;

    ObjectAnimator progressAnimator;

    public PtsbSpinner(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private float dpToPx(float dp) {
        return dp * getContext().getResources().getDisplayMetrics().density;
    }

    private void init() {
        ButterKnife.bind(this);

        paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), ColorRes.spinnerCircle));
        paint.setAntiAlias(true);

        initDimensions();
        setProgress(0);

        interpolator = new OvershootInterpolator(2.1f);
        AccelerateDecelerateInterpolator spinInterpolator = new AccelerateDecelerateInterpolator();

        // Target and duration are both 4420, and LinearInterpolator keeps progress at one unit per
        // millisecond, restarting forever.
        progressAnimator = ObjectAnimator.ofInt(this, "progress", 1000 + 1000 + 1000 + 300 + 1000 + 120);
        progressAnimator.setDuration(1000 + 1000 + 1000 + 300 + 1000 + 120);
        progressAnimator.setRepeatMode(ValueAnimator.RESTART);
        progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
        progressAnimator.setAutoCancel(false);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
    }


    private void initDimensions() {
        endSpan1 = dpToPx(9.05f);
        endSpan2 = dpToPx(11.3f);
        endSpan3 = dpToPx(7.9f);


        startSpan1 = dpToPx(13.5f);
        startSpan2 = dpToPx(0);
        startSpan3 = dpToPx(15.7f);

        drawableGap = (int) dpToPx(14.7f);
        minRadius = dpToPx(4f);
        maxRadius = dpToPx(11f);

        centerY = (int) dpToPx(55f);

        startX1 = (int) dpToPx(21f);
        startX2 = (int) dpToPx(57f);
        startX3 = (int) dpToPx(89f);

        endX1 = dpToPx(22f);
        endX2 = dpToPx(60f);
        endX3 = dpToPx(94f);

        drawableWidth = mMainDrawable.getIntrinsicWidth();
        drawableHeight = mMainDrawable.getIntrinsicHeight();

        // Tall enough for the drawable, the gap and the diameter of the largest final circle (2 ×
        // 11.3 dp).
        viewHeight = drawableHeight + drawableGap + (int) (endSpan2 * 2f);

    }

    private void updateFrame() {

        int frameLength;
        int animPhase;
        int animProgress;


        // Phases 1 to 3 last 1000 ms each, phase 4 lasts 300, phase 5 lasts 1000 and phase 6 lasts
        // 120, adding up to the animator's 4420.
        if (progress <= 1000) {
            frameLength = 1000;
            animPhase = 1;
            animProgress = progress;
        } else if (progress <= 1000 + 1000) {
            frameLength = 1000;
            animPhase = 2;
            animProgress = progress - 1000;
        } else if (progress <= 1000 + 1000 + 1000) {
            frameLength = 1000;
            animPhase = 3;
            animProgress = progress - 2000;
        } else if (progress <= 1000 + 1000 + 1000 + 300) {
            frameLength = 300;
            animPhase = 4;
            animProgress = progress - 3000;
        } else if (progress <= 1000 + 1000 + 1000 + 300 + 1000) {
            frameLength = 1000;
            animPhase = 5;
            animProgress = progress - 3300;
        } else {
            frameLength = 120;
            animPhase = 6;
            animProgress = progress - 4300;
        }


        // Each frame starts from the resting layout: circles at their start x, centerY and minimum
        // radius, with the drawable hidden; the phase branch then overrides it.
        radius1 = minRadius;
        radius2 = minRadius;
        radius3 = minRadius;

        circleY1 = centerY;
        circleY2 = centerY;
        circleY3 = centerY;

        circleX1 = startX1;
        circleX2 = startX2;
        circleX3 = startX3;

        float animationFraction = animProgress / (float) frameLength;

        drawMainDrawable = false;

        if (animPhase < 4) {

            // With frameLength/3 ≈ 333.3, animProgress 0–333 picks circle 1, 334–666 picks circle
            // 2 and 667–999 picks circle 3; exactly 1000 gives 4, which no case matches, so all
            // circles stay at minimum size.
            int circleNumber = (int) (animProgress / ((float) frameLength / 3)) + 1;
            int alignedProgress = (animProgress % (circleNumber - ((int) ((float) frameLength / 3) * 1)));

            float circleNumberRadius;
            // The radius grows linearly from minRadius to maxRadius as alignedProgress goes from 0
            // to 166, then shrinks back toward 333; at 83 it is 7.5 dp, halfway between 4 and 11.
            if (alignedProgress < 166) {
                circleNumberRadius = ((maxRadius - minRadius) / 166f) * alignedProgress + minRadius;
            } else {
                circleNumberRadius = ((maxRadius - minRadius) / 166f) * (333 - alignedProgress) + minRadius;
            }

            switch (circleNumber) {
                case 1:
                    radius1 = circleNumberRadius;
                    break;
                case 2:
                    radius2 = circleNumberRadius;
                    break;
                case 3:
                    radius3 = circleNumberRadius;
                    break;
            }

        } else if (animPhase == 4) {

            // The overshoot interpolator briefly pushes the drawable above its full height before
            // it settles.
            int contHeight = (int) (drawableHeight * interpolator.getInterpolation(animationFraction));

            mMainDrawable.setBounds(new Rect(0, getHeight() - contHeight, getWidth(), getHeight()));
            mMainDrawable.setAlpha(255);
            drawMainDrawable = true;

            // The circles finish moving in the first half of the phase, e.g. fraction 0.25 gives
            // 0.5, and hold from 0.5 on.
            float mainDrawableFraction = animationFraction <= 0.5f ? 2f * animationFraction : 1f;
            circleY1 = centerY - (int) ((centerY - (startSpan1 + endSpan1)) * mainDrawableFraction);
            circleY2 = centerY - (int) ((centerY - (startSpan2 + endSpan2)) * mainDrawableFraction);
            circleY3 = centerY - (int) ((centerY - (startSpan3 + endSpan3)) * mainDrawableFraction);

            radius1 = (endSpan1 - minRadius) * mainDrawableFraction + minRadius;
            radius2 = (endSpan2 - minRadius) * mainDrawableFraction + minRadius;
            radius3 = (endSpan3 - minRadius) * mainDrawableFraction + minRadius;

            circleX1 = (int) (startX1 + (endX1 - startX1) * mainDrawableFraction);
            circleX2 = (int) (startX2 + (endX2 - startX2) * mainDrawableFraction);
            circleX3 = (int) (startX3 + (endX3 - startX3) * mainDrawableFraction);

        } else if (animPhase == 5) {

            mMainDrawable.setBounds(new Rect(0, getHeight() - drawableHeight, getWidth(), getHeight()));
            mMainDrawable.setAlpha(255);
            drawMainDrawable = true;

            // This resolves to startSpan + endSpan, the fully raised position.
            circleY1 = centerY - (int) ((centerY - (startSpan1 + endSpan1)));
            circleY2 = centerY - (int) ((centerY - (startSpan2 + endSpan2)));
            circleY3 = centerY - (int) ((centerY - (startSpan3 + endSpan3)));

            radius1 = endSpan1;
            radius2 = endSpan2;
            radius3 = endSpan3;

            circleX1 = (int) endX1;
            circleX2 = (int) endX2;
            circleX3 = (int) endX3;

        } else if (animPhase == 6) {

            // Reverses phase 4 over 120 ms while also fading, e.g. 60 ms in gives inverseFraction
            // 0.5 and alpha 127.
            float inverseFraction = 1 - animationFraction;

            int contHeight = (int) (drawableHeight * inverseFraction);
            mMainDrawable.setBounds(new Rect(0, getHeight() - contHeight, getWidth(), getHeight()));
            mMainDrawable.setAlpha((int) (255 * inverseFraction));
            drawMainDrawable = true;

            circleY1 = centerY - (int) ((centerY - (startSpan1 + endSpan1)) * inverseFraction);
            circleY2 = centerY - (int) ((centerY - (startSpan2 + endSpan2)) * inverseFraction);
            circleY3 = centerY - (int) ((centerY - (startSpan3 + endSpan3)) * inverseFraction);

            radius1 = (endSpan1 - minRadius) * inverseFraction + minRadius;
            radius2 = (endSpan2 - minRadius) * inverseFraction + minRadius;
            radius3 = (endSpan3 - minRadius) * inverseFraction + minRadius;

            circleX1 = (int) (startX1 + (endX1 - startX1) * inverseFraction);
            circleX2 = (int) (startX2 + (endX2 - startX2) * inverseFraction);
            circleX3 = (int) (startX3 + (endX3 - startX3) * inverseFraction);
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawCircle(circleX1, circleY1, radius1, paint);
        canvas.drawCircle(circleX2, circleY2, radius2, paint);
        canvas.drawCircle(circleX3, circleY3, radius3, paint);

        // The drawable is painted after the circles, so it sits on top of them.
        if (drawMainDrawable) {
            mMainDrawable.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and always takes the drawable's width and viewHeight.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(drawableWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only if the animator was stopped, for example by a detach, and the spinner is
        // visible.
        if (progressAnimator != null && getVisibility() == VISIBLE && !progressAnimator.isStarted()) {
            progressAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (progressAnimator != null) {
            // Stops the endless animator while the view is off the window.
            progressAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Kept from code shrinking because ObjectAnimator finds this setter by reflection from the
     * name "progress"; equal values skip the recompute and redraw.
     */
    @Keep
    public void setProgress(int progress) {
        if (progress != this.progress) {
            this.progress = progress;
            updateFrame();
            invalidate();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The null check covers calls made before init has created the animator; hiding pauses the
        // animation, and showing calls start again.
        if (progressAnimator != null) {
            if (visibility == VISIBLE) {
                progressAnimator.start();
            } else {
                progressAnimator.pause();
            }
        }
    }
}
