/*
 * Binds a SetupStandingOrderFragment to its inflated layout in one constructor pass. Views are
 * looked up by id under the given root, cast where a type is needed and stored in the fragment's
 * fields. Clickable views get debouncing listeners that forward taps to the fragment's handler
 * methods, and error and label strings are then loaded from the root's resources. The constructor
 * must run after the layout is inflated and before the fragment reads any of these fields, because
 * a required view that is missing or of the wrong type throws at once instead of leaving a null.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.TwoLabelButton;

/**
 * unbind is empty, so after it is called the fragment's fields still point at the old views and
 * the click listeners stay attached.
 */
public class SetupStandingOrderFragment_ViewBinding implements Unbinder {
    /**
     * source must be the root of the inflated layout, since every lookup searches only beneath it.
     * target is final so that each anonymous listener can capture it and call its handler later.
     */
    public SetupStandingOrderFragment_ViewBinding(final SetupStandingOrderFragment target, View source) {
        target.mEtAmount = Utils.findRequiredViewAsType(source, R.id.editTextAmount, "field 'mEtAmount'", EditText.class);
        target.mEtBic = Utils.findRequiredViewAsType(source, R.id.editTextBic, "field 'mEtBic'", EditText.class);
        target.mEtFirstPayment = Utils.findRequiredViewAsType(source, R.id.editTextFirstPayment, "field 'mEtFirstPayment'", EditText.class);
        // The id names a spinner but the view is cast to EditText, so replacing that widget with a
        // real spinner in the layout makes this cast throw.
        target.mEtFrequency = Utils.findRequiredViewAsType(source, R.id.spinnerWithHintFrequency, "field 'mEtFrequency'", EditText.class);
        target.mEtIban = Utils.findRequiredViewAsType(source, R.id.editTextIban, "field 'mEtIban'", EditText.class);
        target.mEtLimitNumber = Utils.findRequiredViewAsType(source, R.id.editTextLimitNumber, "field 'mEtLimitNumber'", EditText.class);
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.editTextName, "field 'mEtName'", EditText.class);
        target.mEtNote = Utils.findRequiredViewAsType(source, R.id.editTextNote, "field 'mEtNote'", EditText.class);
        target.mEtRef = Utils.findRequiredViewAsType(source, R.id.editTextRef, "field 'mEtRef'", EditText.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        View view;
        // The raw View is kept in a local variable rather than fetched with findRequiredViewAsType
        // so the same view can both be cast into the field and receive the listener. The
        // description names both the field and the method so a failed lookup reports both.
        view = Utils.findRequiredView(source, R.id.buttonReviewStandingOrder, "field 'mBtnReviewStandingOrder' and method 'reviewStandingOrderClicked'");
        target.mBtnReviewStandingOrder = Utils.castView(view, R.id.buttonReviewStandingOrder, "field 'mBtnReviewStandingOrder'", RelativeLayout.class);
        // ButterKnife's DebouncingOnClickListener shares one enabled flag among all such
        // listeners. After a tap, further taps on any bound view are dropped until the main thread
        // re-enables it, so a quick double tap cannot trigger the review handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.reviewStandingOrderClicked();
            }
        });
        target.mDummyFocuser = Utils.findRequiredViewAsType(source, R.id.dummy_focuser, "field 'mDummyFocuser'", RelativeLayout.class);
        target.mTilAmount = Utils.findRequiredViewAsType(source, R.id.textInputLayoutAmount, "field 'mTilAmount'", TextInputLayout.class);
        target.mTilBic = Utils.findRequiredViewAsType(source, R.id.textInputLayoutBic, "field 'mTilBic'", TextInputLayout.class);
        target.mTilFirstPayment = Utils.findRequiredViewAsType(source, R.id.textInputLayoutFirstPayment, "field 'mTilFirstPayment'", TextInputLayout.class);
        target.mTilFrequency = Utils.findRequiredViewAsType(source, R.id.textInputLayoutFrequency, "field 'mTilFrequency'", TextInputLayout.class);
        target.mTilIban = Utils.findRequiredViewAsType(source, R.id.textInputLayoutIban, "field 'mTilIban'", TextInputLayout.class);
        target.mTilName = Utils.findRequiredViewAsType(source, R.id.textInputLayoutName, "field 'mTilName'", TextInputLayout.class);
        target.mTilNote = Utils.findRequiredViewAsType(source, R.id.textInputLayoutNote, "field 'mTilNote'", TextInputLayout.class);
        target.mTilRef = Utils.findRequiredViewAsType(source, R.id.textInputLayoutRef, "field 'mTilRef'", TextInputLayout.class);
        // Only amount, BIC and IBAN get separate error TextViews. The remaining inputs have only
        // their TextInputLayout, so any error shown for them has to go through that layout.
        target.mTvErrorAmount = Utils.findRequiredViewAsType(source, R.id.textViewErrorAmount, "field 'mTvErrorAmount'", TextView.class);
        target.mTvErrorBic = Utils.findRequiredViewAsType(source, R.id.textViewErrorBic, "field 'mTvErrorBic'", TextView.class);
        target.mTvErrorIban = Utils.findRequiredViewAsType(source, R.id.textViewErrorIban, "field 'mTvErrorIban'", TextView.class);
        target.mTvBtnRounded = Utils.findRequiredViewAsType(source, R.id.textViewButtonRounded, "field 'mTvBtnRounded'", TextView.class);
        target.mTvRadioContinue = Utils.findRequiredViewAsType(source, R.id.textViewRadioContinue, "field 'mTvRadioContinue'", TextView.class);
        target.mTvRadioLimit = Utils.findRequiredViewAsType(source, R.id.textViewRadioLimit, "field 'mTvRadioLimit'", TextView.class);
        View view2;
        view2 = Utils.findRequiredView(source, R.id.buttonSelectFromAccount, "field 'mBtnFromAccount' and method 'fromAccountClicked'");
        // The field needs the custom TwoLabelButton type, so a plain button with this id in the
        // layout fails the cast.
        target.mBtnFromAccount = Utils.castView(view2, R.id.buttonSelectFromAccount, "field 'mBtnFromAccount'", TwoLabelButton.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fromAccountClicked();
            }
        });
        // The radio buttons are bound as plain Views without a cast or listener. Taps reach the
        // fragment only through the container listeners below.
        target.mBtnRadioButtonContinue = Utils.findRequiredView(source, R.id.radioButtonContinue, "field 'mBtnRadioButtonContinue'");
        target.mBtnRadioButtonLimit = Utils.findRequiredView(source, R.id.radioButtonLimit, "field 'mBtnRadioButtonLimit'");
        View view3;
        // The field is assigned first and then reused as the listener target, so the stored view
        // and the clickable view are the same object.
        target.mRadioContainerContinue = Utils.findRequiredView(source, R.id.containerRadioContinue, "field 'mRadioContainerContinue' and method 'radioContainerContinueClicked'");
        view3 = target.mRadioContainerContinue;

        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.radioContainerContinueClicked();
            }
        });
        View view4;
        target.mRadioContainerLimit = Utils.findRequiredView(source, R.id.containerRadioLimit, "field 'mRadioContainerLimit' and method 'radioContainerLimitClicked'");
        view4 = target.mRadioContainerLimit;

        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.radioContainerLimitClicked();
            }
        });
        target.mContainerContent = Utils.findRequiredViewAsType(source, R.id.containerContent, "field 'mContainerContent'", ViewGroup.class);
        target.mContainerFooter = Utils.findRequiredViewAsType(source, R.id.containerFooter, "field 'mContainerFooter'", ViewGroup.class);
        target.mContainerRadio = Utils.findRequiredViewAsType(source, R.id.containerRadio, "field 'mContainerRadio'", ViewGroup.class);
        View view5;


        // Info buttons are found only to attach a listener and are not stored in any field, so the
        // fragment cannot reach these views afterwards.
        view5 = Utils.findRequiredView(source, R.id.infoButtonName, "method 'infoButtonNameClick'");
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.infoButtonNameClick();
            }
        });
        View view6;



        view6 = Utils.findRequiredView(source, R.id.infoButtonBic, "method 'infoButtonBicClick'");
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.infoButtonBicClick();
            }
        });
        View view7;



        view7 = Utils.findRequiredView(source, R.id.infoButtonIban, "method 'infoButtonIbanClick'");
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.infoButtonIbanClick();
            }
        });
        View view8;



        view8 = Utils.findRequiredView(source, R.id.infoButtonNote, "method 'infoButtonNoteClick'");
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.infoButtonNoteClick();
            }
        });
        View view9;



        view9 = Utils.findRequiredView(source, R.id.infoButtonRef, "method 'infoButtonRefClick'");
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.infoButtonRefClick();
            }
        });
        View view10;



        // Of the two radio options, only the continue option has an info button, so the limit
        // option has no matching handler here.
        view10 = Utils.findRequiredView(source, R.id.infoButtonRadioContinue, "method 'infoButtonRadioContinueClick'");
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.infoButtonRadioContinueClick();
            }
        });
        Resources res;

        // Strings are read from the root view's context, so they follow that context's
        // configuration, such as its locale, at the moment of binding. They are not refreshed if
        // the configuration later changes without rebinding.
        res = source.getContext().getResources();
        target.mErrAmountGreaterThanZero = res.getString(R.string.error_amount_greater_than_zero);
        target.mErrInvalidAmount = res.getString(R.string.error_invalid_amount);
        // The BIC and IBAN error fields are filled from the error_min_bic and error_min_iban
        // resources, not from separate invalid-format strings.
        target.mErrInvalidBic = res.getString(R.string.error_min_bic);
        target.mErrInvalidIban = res.getString(R.string.error_min_iban);
        target.mLblFromAccount = res.getString(R.string.setupstandingorder_select_payment_account);
    }

    /**
     * There is nothing to release here, so calling unbind any number of times has no effect.
     */
    @Override
    public void unbind() {
    }
}
