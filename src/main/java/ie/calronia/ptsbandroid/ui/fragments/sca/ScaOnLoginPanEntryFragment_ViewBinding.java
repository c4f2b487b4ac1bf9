/*
 * Connects ScaOnLoginPanEntryFragment to its inflated layout. The constructor looks up each view
 * by id, checks its type and stores it in the fragment's field. It also wires the continue button
 * and forgot-PAN link to confirmButtonClicked and forgotPanClicked. unbind follows when the view
 * is discarded: it drops the fragment reference, nulls those fields and removes both click
 * listeners, so the views stop calling into the fragment.
 */
package ie.calronia.ptsbandroid.ui.fragments.sca;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.ui.views.PanEditText;

public class ScaOnLoginPanEntryFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which treats null here as an earlier unbind.
     */
    private ScaOnLoginPanEntryFragment target;
    /**
     * The two clickable views are kept so unbind can remove their listeners after the fragment
     * fields are nulled.
     */
    private View viewContinueButton;
    private View viewForgotPan;

    public ScaOnLoginPanEntryFragment_ViewBinding(final ScaOnLoginPanEntryFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType finds the view and checks its type. The quoted description names
        // the field in the exception raised when the id is missing or the type is wrong.
        target.open24Number = Utils.findRequiredViewAsType(source, R.id.tv_open24_number, "field 'open24Number'", TextView.class);
        target.panDigitOne = Utils.findRequiredViewAsType(source, R.id.pet_pan_digit_one, "field 'panDigitOne'", PanEditText.class);
        target.panDigitTwo = Utils.findRequiredViewAsType(source, R.id.pet_pan_digit_two, "field 'panDigitTwo'", PanEditText.class);
        target.panDigitThree = Utils.findRequiredViewAsType(source, R.id.pet_pan_digit_three, "field 'panDigitThree'", PanEditText.class);
        target.panDigitFour = Utils.findRequiredViewAsType(source, R.id.pet_pan_digit_four, "field 'panDigitFour'", PanEditText.class);
        target.panDigitFive = Utils.findRequiredViewAsType(source, R.id.pet_pan_digit_five, "field 'panDigitFive'", PanEditText.class);
        target.panDigitSix = Utils.findRequiredViewAsType(source, R.id.pet_pan_digit_six, "field 'panDigitSix'", PanEditText.class);
        target.tvDigitOneLabel = Utils.findRequiredViewAsType(source, R.id.tv_pan_digit_1_label, "field 'tvDigitOneLabel'", TextView.class);
        target.tvDigitTwoLabel = Utils.findRequiredViewAsType(source, R.id.tv_pan_digit_2_label, "field 'tvDigitTwoLabel'", TextView.class);
        target.tvDigitThreeLabel = Utils.findRequiredViewAsType(source, R.id.tv_pan_digit_3_label, "field 'tvDigitThreeLabel'", TextView.class);
        target.tvDigitFourLabel = Utils.findRequiredViewAsType(source, R.id.tv_pan_digit_4_label, "field 'tvDigitFourLabel'", TextView.class);
        target.tvDigitFiveLabel = Utils.findRequiredViewAsType(source, R.id.tv_pan_digit_5_label, "field 'tvDigitFiveLabel'", TextView.class);
        target.tvDigitSixLabel = Utils.findRequiredViewAsType(source, R.id.tv_pan_digit_6_label, "field 'tvDigitSixLabel'", TextView.class);
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.sca_on_login_pan_entry_layout, "field 'mMainLayout'", ConstraintLayout.class);
        target.mTvLegal = Utils.findRequiredViewAsType(source, R.id.sca_on_login_pan_entry_regulatory_text, "field 'mTvLegal'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_progress_spinner, "field 'mProgressBar'", ProgressBar.class);
        // Fetched once as a plain View, kept for unbind, then cast to RelativeLayout for the
        // field. One lookup serves both the field and the click listener.
        View pan_entry_continue_button = Utils.findRequiredView(source, R.id.sca_on_login_pan_entry_continue_button, "field 'mContinueButton' and method 'confirmButtonClicked'");
        viewContinueButton = pan_entry_continue_button;
        target.mContinueButton = Utils.castView(pan_entry_continue_button, R.id.sca_on_login_pan_entry_continue_button,
                "field 'mContinueButton'", RelativeLayout.class);
        // DebouncingOnClickListener drops repeat taps that arrive before it re-enables, then
        // forwards to confirmButtonClicked.
        pan_entry_continue_button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.confirmButtonClicked();
            }
        });
        target.tvConfirmButtonLabel = Utils.findRequiredViewAsType(source, R.id.tv_confirm_label, "field 'tvConfirmButtonLabel'", TextView.class);
        // Uses the same lookup, cast and listener pattern as the continue button, forwarding to
        // forgotPanClicked.
        View tv_forgot_pan_button = Utils.findRequiredView(source, R.id.tv_forgot_pan, "field 'tvForgotPan' and method 'forgotPanClicked'");
        viewForgotPan = tv_forgot_pan_button;
        target.tvForgotPan = Utils.castView(tv_forgot_pan_button, R.id.tv_forgot_pan, "field 'tvForgotPan'", TextView.class);
        tv_forgot_pan_button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.forgotPanClicked();
            }
        });
    }

    /**
     * Clears the target's bound fields and the click listeners set in the constructor.
     */
    @Override
    public void unbind() {
        ScaOnLoginPanEntryFragment target = this.target;
        // A second call returns here, so calling unbind again has no effect.
        if (target == null) {
            return;
        }
        this.target = null;

        // Fragment code that runs after this sees null for each of these views.
        target.open24Number = null;
        target.panDigitOne = null;
        target.panDigitTwo = null;
        target.panDigitThree = null;
        target.panDigitFour = null;
        target.panDigitFive = null;
        target.panDigitSix = null;
        target.tvDigitOneLabel = null;
        target.tvDigitTwoLabel = null;
        target.tvDigitThreeLabel = null;
        target.tvDigitFourLabel = null;
        target.tvDigitFiveLabel = null;
        target.tvDigitSixLabel = null;
        target.mMainLayout = null;
        target.mTvLegal = null;
        target.mProgressBar = null;
        target.mContinueButton = null;
        target.tvConfirmButtonLabel = null;
        target.tvForgotPan = null;

        // Listeners are removed through the saved View references, because the target's fields are
        // already null here.
        viewContinueButton.setOnClickListener(null);
        viewContinueButton = null;
        viewForgotPan.setOnClickListener(null);
        viewForgotPan = null;
    }
}
