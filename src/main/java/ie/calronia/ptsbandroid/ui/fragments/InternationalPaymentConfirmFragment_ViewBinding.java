/*
 * Connects the confirm fragment's fields and button handlers to an inflated layout, and later
 * disconnects them. The constructor looks up each required view by id and assigns it to the
 * matching fragment field. It wires the cancel, edit and action buttons to buttonCancelClick,
 * buttonEditClick and buttonReviewClick, and keeps each button view so its listener can be removed
 * later. unbind nulls every field it set and every listener it added.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class InternationalPaymentConfirmFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and null after unbind. A null target marks the binding as already
     * cleared.
     */
    private InternationalPaymentConfirmFragment target;
    /**
     * These button views are kept only so unbind can detach their click listeners.
     */
    private View viewCancel;
    private View viewEdit;
    private View viewAction;

    public InternationalPaymentConfirmFragment_ViewBinding(final InternationalPaymentConfirmFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent from source or the view has another
        // type. The quoted text names the field in that error.
        target.mContainerActionButton = Utils.findRequiredViewAsType(source, R.id.actionButtonContainer, "field 'mContainerActionButton'", FrameLayout.class);
        target.mContainerFooter = Utils.findRequiredViewAsType(source, R.id.containerFooter, "field 'mContainerFooter'", FrameLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        View view;
        // A single lookup serves both the field and the click handler. castView checks that the
        // view is a RelativeLayout before assigning it.
        view = Utils.findRequiredView(source, R.id.buttonCancel, "field 'mBtnCancel' and method 'buttonCancelClick'");
        target.mBtnCancel = Utils.castView(view, R.id.buttonCancel, "field 'mBtnCancel'", RelativeLayout.class);
        viewCancel = view;
        // DebouncingOnClickListener drops clicks that follow one another immediately, so a double
        // tap runs buttonCancelClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buttonCancelClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonEdit, "field 'mBtnEdit' and method 'buttonEditClick'");
        target.mBtnEdit = Utils.castView(view, R.id.buttonEdit, "field 'mBtnEdit'", RelativeLayout.class);
        viewEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buttonEditClick();
            }
        });
        target.mTvTitleRow1 = Utils.findRequiredViewAsType(source, R.id.textViewTitleRow1, "field 'mTvTitleRow1'", TextView.class);
        target.mTvTitleRow2 = Utils.findRequiredViewAsType(source, R.id.textViewTitleRow2, "field 'mTvTitleRow2'", TextView.class);
        target.mTvTitleRow3 = Utils.findRequiredViewAsType(source, R.id.textViewTitleRow3, "field 'mTvTitleRow3'", TextView.class);
        target.mTvTitleRow4 = Utils.findRequiredViewAsType(source, R.id.textViewTitleRow4, "field 'mTvTitleRow4'", TextView.class);
        target.mTvValueRow1 = Utils.findRequiredViewAsType(source, R.id.textViewValueRow1, "field 'mTvValueRow1'", TextView.class);
        target.mTvValueRow2 = Utils.findRequiredViewAsType(source, R.id.textViewValueRow2, "field 'mTvValueRow2'", TextView.class);
        target.mTvValueRow3 = Utils.findRequiredViewAsType(source, R.id.textViewValueRow3, "field 'mTvValueRow3'", TextView.class);
        target.mTvValueRow4 = Utils.findRequiredViewAsType(source, R.id.textViewValueRow4, "field 'mTvValueRow4'", TextView.class);
        // The action button has no fragment field. Only its view is kept, so unbind can remove its
        // listener.
        view = Utils.findRequiredView(source, R.id.buttonAction, "method 'buttonReviewClick'");
        viewAction = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buttonReviewClick();
            }
        });
    }

    /**
     * Clears the bound fields and click listeners; a second call throws.
     */
    @Override
    public void unbind() {
        // The local copy lets this.target be nulled before the fragment's fields are cleared
        // through it.
        InternationalPaymentConfirmFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainerActionButton = null;
        target.mContainerFooter = null;
        target.mProgressBar = null;
        target.mBtnCancel = null;
        target.mBtnEdit = null;
        target.mTvTitleRow1 = null;
        target.mTvTitleRow2 = null;
        target.mTvTitleRow3 = null;
        target.mTvTitleRow4 = null;
        target.mTvValueRow1 = null;
        target.mTvValueRow2 = null;
        target.mTvValueRow3 = null;
        target.mTvValueRow4 = null;

        // Removing the listeners drops the references that the anonymous listeners hold to the
        // fragment, so the button views no longer reach it.
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewEdit.setOnClickListener(null);
        viewEdit = null;
        viewAction.setOnClickListener(null);
        viewAction = null;
    }
}
