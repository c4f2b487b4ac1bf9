/*
 * Looks up the two label text views by id on the inflated content and assigns them to the button's
 * fields. unbind has nothing to release.
 */
package ie.calronia.ptsbandroid.base.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.calronia.ptsbandroid.res.IdRes;

public class TwoLabelButton_ViewBinding implements Unbinder {
    public TwoLabelButton_ViewBinding(TwoLabelButton target, View source) {
        // The description string names the field in the error raised when the view is missing or
        // of another type.
        target.mTextView1 = Utils.findRequiredViewAsType(source, IdRes.text_view_1, "field 'mTextView1'", TextView.class);
        target.mTextView2 = Utils.findRequiredViewAsType(source, IdRes.text_view_2, "field 'mTextView2'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
