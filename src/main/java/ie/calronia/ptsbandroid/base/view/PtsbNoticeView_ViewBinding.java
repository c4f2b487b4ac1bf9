/*
 * Binder used by ButterKnife for PtsbNoticeView. It assigns the title and message views by id,
 * with the message required to be a PtsbTextView, and reads the four padding dimensions as whole
 * pixels from the source view's resources. All assignments happen in the constructor; unbind does
 * nothing.
 */
package ie.calronia.ptsbandroid.base.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.calronia.ptsbandroid.res.DimenRes;
import ie.calronia.ptsbandroid.res.IdRes;

public class PtsbNoticeView_ViewBinding implements Unbinder {
    public PtsbNoticeView_ViewBinding(PtsbNoticeView target, View source) {
        target.mTvTitle = Utils.findRequiredViewAsType(source, IdRes.tvTitle, "field 'mTvTitle'", TextView.class);
        // The cast fails at bind time if the layout's message view is not a PtsbTextView.
        target.mTvMessage = Utils.findRequiredViewAsType(source, IdRes.tvMessage, "field 'mTvMessage'", PtsbTextView.class);

        Resources res = source.getContext().getResources();
        target.mPaddTop = res.getDimensionPixelSize(DimenRes.noticePaddingTop);
        target.mPaddLeft = res.getDimensionPixelSize(DimenRes.noticePaddingLeft);
        target.mPaddRight = res.getDimensionPixelSize(DimenRes.noticePaddingRight);
        target.mPaddBottom = res.getDimensionPixelSize(DimenRes.noticePaddingBottom);
    }

    @Override
    public void unbind() {
    }
}
