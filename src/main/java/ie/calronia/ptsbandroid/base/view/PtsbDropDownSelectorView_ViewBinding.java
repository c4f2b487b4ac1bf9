/*
 * Binder used by ButterKnife for PtsbDropDownSelectorView. It finds the edit text, caret and
 * progress bar by id, attaches click listeners that call clickEdit and clickArrow, and loads the
 * loading and error hint strings. The constructor does all the work; unbind does nothing.
 */
package ie.calronia.ptsbandroid.base.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ie.calronia.ptsbandroid.res.IdRes;
import ie.calronia.ptsbandroid.res.StringRes;

public class PtsbDropDownSelectorView_ViewBinding implements Unbinder {
    public PtsbDropDownSelectorView_ViewBinding(final PtsbDropDownSelectorView target, View source) {
        View view;
        // The view is looked up once and reused for both the field cast and the listener, so the
        // field and the click target are the same child.
        view = Utils.findRequiredView(source, IdRes.editText, "field 'mEditText' and method 'clickEdit'");
        target.mEditText = Utils.castView(view, IdRes.editText, "field 'mEditText'", EditText.class);
        // ButterKnife's DebouncingOnClickListener ignores repeat clicks that arrive before it
        // re-enables itself, then forwards the accepted click to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEdit();
            }
        });
        view = Utils.findRequiredView(source, IdRes.ivCaret, "field 'mCaret' and method 'clickArrow'");
        target.mCaret = Utils.castView(view, IdRes.ivCaret, "field 'mCaret'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickArrow();
            }
        });
        target.mProgress = Utils.findRequiredViewAsType(source, IdRes.progress, "field 'mProgress'", ProgressBar.class);

        // The strings come from the source view's context resources, so they follow its
        // configuration.
        Resources res = source.getContext().getResources();
        target.mLoadingHint = res.getString(StringRes.drop_down_loading_hint);
        target.mErrorHint = res.getString(StringRes.drop_down_error_hint);
    }

    @Override
    public void unbind() {
    }
}
