/*
 * Draws a horizontal step indicator. setNumberStages builds, for N stages, N vertical guidelines
 * evenly spaced across the width, a numbered tick view centred on each, a divider between
 * neighbouring ticks and a two-line label under each. Children find each other by id: guidelines
 * use 1..N and ticks use N+1..2N. setActiveStage then ticks earlier stages, marks the current one
 * active and colours the dividers before it. Stages are 1-based, and setActiveStage and
 * setStageText have nothing to update until setNumberStages has run.
 */
package ie.calronia.ptsbandroid.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.ButterKnife;

import ie.calronia.ptsbandroid.res.ColorRes;
import ie.calronia.ptsbandroid.res.DimenRes;

import java.util.ArrayList;

public class PtsbStageView extends ConstraintLayout {
    private int numberOfStages;

    ArrayList<PtsbTickableCharacterView> tickViews = new ArrayList<>();
    ArrayList<TextView> stageLabels = new ArrayList<>();
    ArrayList<Guideline> guidelines = new ArrayList<>();
    ArrayList<View> dividers = new ArrayList<>();

    @BindColor(ColorRes.stageDividerOff)
    int mDividerColorOff;

    @BindColor(ColorRes.stageDividerOn)
    int mDividerColorOn;

    @BindDimen(DimenRes.stageMargin)
    int mMargin;

    int activeStage = 0;
    private int tickSize;

    public PtsbStageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private void buildViews() {
        // N stages split the width into N+1 gaps so no tick sits on an edge, e.g. 3 stages put
        // guidelines at 25%, 50% and 75%.
        float stageGap = 1f / (numberOfStages + 1);

        // Every child is built here, so a new count first drops the views of the earlier one.
        removeAllViews();
        guidelines.clear();

        for (int i = 0; i < numberOfStages; i++) {
            Guideline g = new Guideline(getContext());
            // Ids 1..N; the ticks and labels below refer to guidelines by these numbers.
            g.setId(i + 1);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.MATCH_PARENT);

            params.orientation = ConstraintLayout.LayoutParams.VERTICAL;
            params.guidePercent = (i + 1) * stageGap;

            g.setLayoutParams(params);
            addView(g);
            guidelines.add(g);
        }

        tickViews.clear();

        for (int i = 0; i < numberOfStages; i++) {
            PtsbTickableCharacterView pv = new PtsbTickableCharacterView(getContext());
            // Ticks take ids N+1..2N so the dividers and labels can anchor to them.
            pv.setId(numberOfStages + i + 1);
            pv.setCharacter(Character.forDigit(i + 1, 10));

            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(tickSize, tickSize);

            params.setMargins(0, mMargin, 0, 0);
            // Pinning both start and end to the same guideline centres the tick on it.
            params.startToStart = (i + 1);
            params.endToStart = (i + 1);

            pv.setLayoutParams(params);
            addView(pv);
            tickViews.add(pv);
        }

        dividers.clear();

        // N−1 dividers, each stretching (width 0) from the end of one tick to the start of the
        // next and vertically centred on the left tick.
        for (int i = 0; i < numberOfStages - 1; i++) {
            View divider = new View(getContext());
            divider.setBackgroundColor(mDividerColorOff);

            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, getResources().getDimensionPixelSize(DimenRes.stageDividerHeight));
            params.setMargins(mMargin, 0, mMargin, 0);

            params.startToEnd = numberOfStages + i + 1;
            params.endToStart = numberOfStages + i + 2;

            params.topToTop = numberOfStages + i + 1;
            params.bottomToBottom = numberOfStages + i + 1;

            divider.setLayoutParams(params);

            addView(divider);
            dividers.add(divider);
        }

        stageLabels.clear();
        for (int i = 0; i < numberOfStages; i++) {
            TextView tv = new TextView(getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenRes.stageLabelTextSize));
            tv.setTextColor(ContextCompat.getColor(getContext(), ColorRes.stageLabelText));
            tv.setPadding(0, mMargin, 0, mMargin);
            tv.setLines(2);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            // Each label sits under its tick and is centred on the same guideline.
            params.topToBottom = numberOfStages + i + 1;
            params.startToStart = (i + 1);
            params.endToStart = (i + 1);

            tv.setLayoutParams(params);
            addView(tv);
            stageLabels.add(tv);
        }

    }

    private void init(Context context) {
        ButterKnife.bind(this);
        tickSize = context.getResources().getDimensionPixelSize(DimenRes.stageTickSize);
    }

    public int getActiveStage() {
        return activeStage;
    }

    public int getNumberOfStages() {
        return numberOfStages;
    }

    /**
     * Stages are 1-based, so the initial value 0 counts as neither first nor last (unless there
     * are zero stages).
     */
    public boolean isFirstStage() {
        return activeStage == 1;
    }

    public boolean isLastStage() {
        return activeStage == numberOfStages;
    }

    /**
     * E.g. stage 2 of 3 leaves tick 1 active and ticked, tick 2 active and unticked, tick 3
     * inactive, divider 1 on and divider 2 off.
     */
    public void setActiveStage(int stage) {
        activeStage = stage;

        for (int i = 0; i < tickViews.size(); i++) {
            if (stage - 1 > i) {
                tickViews.get(i).setActive(true);
                tickViews.get(i).setTicked(true);
            } else if (stage - 1 == i) {
                tickViews.get(i).setActive(true);
                tickViews.get(i).setTicked(false);
            } else {
                tickViews.get(i).setActive(false);
                tickViews.get(i).setTicked(false);
            }
        }

        for (int i = 0; i < numberOfStages - 1; i++) {
            dividers.get(i).setBackgroundColor(i < stage - 1 ? mDividerColorOn : mDividerColorOff);
        }
    }

    public void setNumberStages(int numberStages) {
        this.numberOfStages = numberStages;
        buildViews();
    }

    public void setStageText(int stage, int stringResId) {
        // Stages beyond the count are ignored; stage must be at least 1.
        if (stageLabels.size() >= stage) {
            stageLabels.get(stage - 1).setText(stringResId);
        }
    }
}
