/*
 * Binds a ReviewConfirmationFragment to its inflated layout using ButterKnife helpers. The
 * constructor finds each view under the source root by resource id, checks that it has the
 * expected widget type and stores it in the matching field of the target. It then attaches click
 * listeners that forward taps to the target's handler methods. Lookups run in the order written,
 * so the first id that is missing from the layout, or that points at another widget type, stops
 * binding with an exception whose message carries the quoted description.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

/**
 * Implements Unbinder so the owner can keep this object and call unbind when the view goes away;
 * that call leaves every field and listener set here in place.
 */
public class ReviewConfirmationFragment_ViewBinding implements Unbinder {

    /**
     * The source must be the root of the inflated review layout, and the target an existing
     * fragment instance. The target is final because the anonymous listeners below capture it, so
     * each listener keeps the fragment reachable for as long as its view exists.
     */
    public ReviewConfirmationFragment_ViewBinding(final ReviewConfirmationFragment target, View source) {
        View view;
        // Eleven title views and eleven value views follow one pattern, and the number in each id
        // matches the field suffix. A row added to the layout also needs a field on the fragment
        // and a line here, or it is never bound.
        target.mTvTitleRow1 = Utils.findRequiredViewAsType(source, R.id.textViewTitleRow1, "field 'mTvTitleRow1'", TextView.class);
        target.mTvTitleRow2 = Utils.findRequiredViewAsType(source, R.id.textViewTitleRow2, "field 'mTvTitleRow2'", TextView.class);
        target.mTvTitleRow3 = Utils.findRequiredViewAsType(source, R.id.textViewTitleRow3, "field 'mTvTitleRow3'", TextView.class);
        target.mTvTitleRow4 = Utils.findRequiredViewAsType(source, R.id.textViewTitleRow4, "field 'mTvTitleRow4'", TextView.class);
        target.mTvTitleRow5 = Utils.findRequiredViewAsType(source, R.id.textViewTitleRow5, "field 'mTvTitleRow5'", TextView.class);
        target.mTvTitleRow6 = Utils.findRequiredViewAsType(source, R.id.textViewTitleRow6, "field 'mTvTitleRow6'", TextView.class);
        target.mTvTitleRow7 = Utils.findRequiredViewAsType(source, R.id.textViewTitleRow7, "field 'mTvTitleRow7'", TextView.class);
        target.mTvTitleRow8 = Utils.findRequiredViewAsType(source, R.id.textViewTitleRow8, "field 'mTvTitleRow8'", TextView.class);
        target.mTvTitleRow9 = Utils.findRequiredViewAsType(source, R.id.textViewTitleRow9, "field 'mTvTitleRow9'", TextView.class);
        target.mTvTitleRow10 = Utils.findRequiredViewAsType(source, R.id.textViewTitleRow10, "field 'mTvTitleRow10'", TextView.class);
        target.mTvTitleRow11 = Utils.findRequiredViewAsType(source, R.id.textViewTitleRow11, "field 'mTvTitleRow11'", TextView.class);
        target.mTvValueRow1 = Utils.findRequiredViewAsType(source, R.id.textViewValueRow1, "field 'mTvValueRow1'", TextView.class);
        target.mTvValueRow2 = Utils.findRequiredViewAsType(source, R.id.textViewValueRow2, "field 'mTvValueRow2'", TextView.class);
        target.mTvValueRow3 = Utils.findRequiredViewAsType(source, R.id.textViewValueRow3, "field 'mTvValueRow3'", TextView.class);
        target.mTvValueRow4 = Utils.findRequiredViewAsType(source, R.id.textViewValueRow4, "field 'mTvValueRow4'", TextView.class);
        target.mTvValueRow5 = Utils.findRequiredViewAsType(source, R.id.textViewValueRow5, "field 'mTvValueRow5'", TextView.class);
        target.mTvValueRow6 = Utils.findRequiredViewAsType(source, R.id.textViewValueRow6, "field 'mTvValueRow6'", TextView.class);
        target.mTvValueRow7 = Utils.findRequiredViewAsType(source, R.id.textViewValueRow7, "field 'mTvValueRow7'", TextView.class);
        target.mTvValueRow8 = Utils.findRequiredViewAsType(source, R.id.textViewValueRow8, "field 'mTvValueRow8'", TextView.class);
        target.mTvValueRow9 = Utils.findRequiredViewAsType(source, R.id.textViewValueRow9, "field 'mTvValueRow9'", TextView.class);
        target.mTvValueRow10 = Utils.findRequiredViewAsType(source, R.id.textViewValueRow10, "field 'mTvValueRow10'", TextView.class);
        target.mTvValueRow11 = Utils.findRequiredViewAsType(source, R.id.textViewValueRow11, "field 'mTvValueRow11'", TextView.class);
        target.mTvAlertMessage = Utils.findRequiredViewAsType(source, R.id.textViewAlertMessage, "field 'mTvAlertMessage'", TextView.class);
        target.mTvBody = Utils.findRequiredViewAsType(source, R.id.confBody, "field 'mTvBody'", TextView.class);
        target.mTvConfTitle = Utils.findRequiredViewAsType(source, R.id.confTitle, "field 'mTvConfTitle'", TextView.class);
        // The ids buttonCode and buttonConfirm are bound as RelativeLayout containers, not button
        // widgets, so the cast fails if the layout turns either element into another type.
        target.mRl2FaCode = Utils.findRequiredViewAsType(source, R.id.buttonCode, "field 'mRl2FaCode'", RelativeLayout.class);
        target.mEt2FaCode = Utils.findRequiredViewAsType(source, R.id.editTextCode, "field 'mEt2FaCode'", EditText.class);
        // Views that carry a click handler are looked up in two steps: findRequiredView returns a
        // plain View that can take the listener, and castView then checks the type before the
        // field is set. The description names both the field and the method, so a missing id
        // reports every member that depends on it.
        view = Utils.findRequiredView(source, R.id.buttonConfirm, "field 'mBtnConfirm' and method 'confirmButtonClick'");
        target.mBtnConfirm = Utils.castView(view, R.id.buttonConfirm, "field 'mBtnConfirm'", RelativeLayout.class);
        // DebouncingOnClickListener ignores a rapid second tap while an earlier click is still
        // being dispatched, so a quick double tap reaches confirmButtonClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirmButtonClick();
            }
        });
        target.mTvBtnConfirm = Utils.findRequiredViewAsType(source, R.id.textViewButtonConfirm, "field 'mTvBtnConfirm'", TextView.class);
        target.mSvRoot = Utils.findRequiredViewAsType(source, R.id.rootScrollView, "field 'mSvRoot'", ScrollView.class);
        target.mTvSuccessTitle = Utils.findRequiredViewAsType(source, R.id.textViewSuccessful, "field 'mTvSuccessTitle'", TextView.class);
        target.mTvSuccessMessage = Utils.findRequiredViewAsType(source, R.id.textViewSuccessMessage, "field 'mTvSuccessMessage'", TextView.class);
        target.mTvFailTitle = Utils.findRequiredViewAsType(source, R.id.textViewFailed, "field 'mTvFailTitle'", TextView.class);
        target.mTvFailMessage = Utils.findRequiredViewAsType(source, R.id.textViewErrorMessage, "field 'mTvFailMessage'", TextView.class);
        // Bound as a plain ViewGroup, so any container type in the layout passes the cast, but the
        // fragment only gets ViewGroup methods on it.
        target.mVgTopUpMessage = Utils.findRequiredViewAsType(source, R.id.review_confirmation_top_up_message, "field 'mVgTopUpMessage'", ViewGroup.class);
        target.mContainerFooter = Utils.findRequiredViewAsType(source, R.id.containerFooter, "field 'mContainerFooter'", FrameLayout.class);
        target.mContainerStatus = Utils.findRequiredViewAsType(source, R.id.containerStatus, "field 'mContainerStatus'", FrameLayout.class);
        target.mContainerSuccessful = Utils.findRequiredViewAsType(source, R.id.containerSuccessful, "field 'mContainerSuccessful'", RelativeLayout.class);
        target.mContainerFailed = Utils.findRequiredViewAsType(source, R.id.containerFailed, "field 'mContainerFailed'", RelativeLayout.class);
        target.mContainer2Fa = Utils.findRequiredViewAsType(source, R.id.twoFAScrollView, "field 'mContainer2Fa'", ViewGroup.class);
        target.mContainerActionButton = Utils.findRequiredViewAsType(source, R.id.actionButtonContainer, "field 'mContainerActionButton'", FrameLayout.class);
        // The action button dispatches to buttonReviewClick, whose name differs from the field, so
        // search by method name when tracing its taps.
        view = Utils.findRequiredView(source, R.id.buttonAction, "field 'mBtnAction' and method 'buttonReviewClick'");
        target.mBtnAction = Utils.castView(view, R.id.buttonAction, "field 'mBtnAction'", RelativeLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buttonReviewClick();
            }
        });
        target.mTvBtnAction = Utils.findRequiredViewAsType(source, R.id.textViewActionButton, "field 'mTvBtnAction'", TextView.class);
        view = Utils.findRequiredView(source, R.id.buttonCancel, "field 'mBtnCancel' and method 'buttonCancelClick'");
        target.mBtnCancel = Utils.castView(view, R.id.buttonCancel, "field 'mBtnCancel'", RelativeLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buttonCancelClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonEdit, "field 'mBtnEdit' and method 'buttonEditClick'");
        target.mBtnEdit = Utils.castView(view, R.id.buttonEdit, "field 'mBtnEdit'", RelativeLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buttonEditClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonDone, "field 'mBtnDone' and method 'buttonDoneClick'");
        target.mBtnDone = Utils.castView(view, R.id.buttonDone, "field 'mBtnDone'", RelativeLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buttonDoneClick();
            }
        });
        // The id, the field and the method have three different names here: buttonConfirmPayment
        // is stored as mBtnTransferFlowContinue and dispatches to buttonConfirmPaymentClicked.
        // Renaming one means checking the others by hand.
        view = Utils.findRequiredView(source, R.id.buttonConfirmPayment, "field 'mBtnTransferFlowContinue' and method 'buttonConfirmPaymentClicked'");
        target.mBtnTransferFlowContinue = Utils.castView(view, R.id.buttonConfirmPayment, "field 'mBtnTransferFlowContinue'", RelativeLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.buttonConfirmPaymentClicked();
            }
        });
        target.mTvTransferFlowContinue = Utils.findRequiredViewAsType(source, R.id.textViewTransferFlowContinueButton, "field 'mTvTransferFlowContinue'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mVisaLogoContainer = Utils.findRequiredViewAsType(source, R.id.visa_logo_container, "field 'mVisaLogoContainer'", RelativeLayout.class);
        target.mFlInformationBox = Utils.findRequiredViewAsType(source, R.id.containerAlert, "field 'mFlInformationBox'", FrameLayout.class);
        // infoTwoFA gets a click listener but no field, so the fragment cannot reach this view
        // itself. The lookup is still required, and a missing id throws like any other.
        Utils.findRequiredView(source, R.id.infoTwoFA, "method 'infoButtonClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.infoButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Nothing is kept after binding, so there is nothing to release.
    }
}
