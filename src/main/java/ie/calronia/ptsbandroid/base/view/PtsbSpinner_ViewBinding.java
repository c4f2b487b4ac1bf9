/*
 * Binding class that ButterKnife pairs with PtsbSpinner by name: it loads the spinner's drawable
 * into the view's field. The View constructor forwards to the Context one, and unbind has nothing
 * to release.
 */
package ie.calronia.ptsbandroid.base.view;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import ie.calronia.ptsbandroid.res.DrawableRes;

public class PtsbSpinner_ViewBinding implements Unbinder {
    @Deprecated
    public PtsbSpinner_ViewBinding(PtsbSpinner target, View source) {
        this(target, source.getContext());
    }

    public PtsbSpinner_ViewBinding(PtsbSpinner target, Context context) {

        target.mMainDrawable = ContextCompat.getDrawable(context, DrawableRes.spinnerMain);
    }

    @Override
    public void unbind() {
    }
}
