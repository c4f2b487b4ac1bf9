/*
 * Binding class that ButterKnife pairs with PtsbStageView by name: it reads the two divider
 * colours and the stage margin from resources into the view's fields, with the margin rounded to
 * whole pixels. The View constructor forwards to the Context one, and unbind has nothing to
 * release.
 */
package ie.calronia.ptsbandroid.base.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import ie.calronia.ptsbandroid.res.ColorRes;
import ie.calronia.ptsbandroid.res.DimenRes;

public class PtsbStageView_ViewBinding implements Unbinder {

    @Deprecated
    public PtsbStageView_ViewBinding(PtsbStageView target, View source) {
        this(target, source.getContext());
    }

    public PtsbStageView_ViewBinding(PtsbStageView target, Context context) {
        Resources res = context.getResources();

        target.mDividerColorOff = ContextCompat.getColor(context, ColorRes.stageDividerOff);
        target.mDividerColorOn = ContextCompat.getColor(context, ColorRes.stageDividerOn);
        target.mMargin = res.getDimensionPixelSize(DimenRes.stageMargin);

    }

    @Override
    public void unbind() {
    }
}
