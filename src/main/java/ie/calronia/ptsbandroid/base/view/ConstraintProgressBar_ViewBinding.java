/*
 * Binder that fills ConstraintProgressBar.mMargin from resources; the View-based constructor
 * delegates to the Context-based one, and unbind has nothing to release.
 */
package ie.calronia.ptsbandroid.base.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import ie.calronia.ptsbandroid.res.DimenRes;

public class ConstraintProgressBar_ViewBinding implements Unbinder {
    @Deprecated
    public ConstraintProgressBar_ViewBinding(ConstraintProgressBar target, View source) {
        // Only the view's context is used, so both constructors give the same result.
        this(target, source.getContext());
    }

    public ConstraintProgressBar_ViewBinding(ConstraintProgressBar target, Context context) {
        Resources r=context.getResources();
        // getDimensionPixelSize converts the dimension to whole pixels for the current display
        // density.
        target.mMargin = r.getDimensionPixelSize(DimenRes.progressBarMargin);
    }

    @Override
    public void unbind() {
    }
}
