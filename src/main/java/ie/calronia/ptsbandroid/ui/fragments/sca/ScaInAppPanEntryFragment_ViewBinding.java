/*
 * Connects a PAN entry fragment's fields to the views of its inflated layout and sends taps on two
 * of those views to the fragment's handler methods. The constructor looks up each view by resource
 * id and keeps the two clickable views so unbind can detach their listeners. Unbind must follow
 * the constructor. It clears every reference the constructor set, and a second call does nothing.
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

public class ScaInAppPanEntryFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind; null afterwards marks the binding as released.
     */
    private ie.calronia.ptsbandroid.ui.fragments.sca.ScaInAppPanEntryFragment target;
    /**
     * The two clickable views are kept as plain View only so unbind can remove their listeners.
     */
    private View confirmButtonView;
    private View forgotPanView;

    public ScaInAppPanEntryFragment_ViewBinding(final ie.calronia.ptsbandroid.ui.fragments.sca.ScaInAppPanEntryFragment target, View view) {
        this.target = target;
        // Each lookup throws if the id is absent or the view has another type, so a layout missing
        // any of these views fails at bind time; the quoted text names the field in that error.
        target.open24Number = Utils.findRequiredViewAsType(view, R.id.tv_open24_number, "field 'open24Number'", TextView.class);
        target.panDigitOne = Utils.findRequiredViewAsType(view, R.id.pet_pan_digit_one, "field 'panDigitOne'", PanEditText.class);
        target.panDigitTwo = Utils.findRequiredViewAsType(view, R.id.pet_pan_digit_two, "field 'panDigitTwo'", PanEditText.class);
        target.panDigitThree = Utils.findRequiredViewAsType(view, R.id.pet_pan_digit_three, "field 'panDigitThree'", PanEditText.class);
        target.panDigitFour = Utils.findRequiredViewAsType(view, R.id.pet_pan_digit_four, "field 'panDigitFour'", PanEditText.class);
        target.panDigitFive = Utils.findRequiredViewAsType(view, R.id.pet_pan_digit_five, "field 'panDigitFive'", PanEditText.class);
        target.panDigitSix = Utils.findRequiredViewAsType(view, R.id.pet_pan_digit_six, "field 'panDigitSix'", PanEditText.class);
        target.tvDigitOneLabel = Utils.findRequiredViewAsType(view, R.id.tv_pan_digit_1_label, "field 'tvDigitOneLabel'", TextView.class);
        target.tvDigitTwoLabel = Utils.findRequiredViewAsType(view, R.id.tv_pan_digit_2_label, "field 'tvDigitTwoLabel'", TextView.class);
        target.tvDigitThreeLabel = Utils.findRequiredViewAsType(view, R.id.tv_pan_digit_3_label, "field 'tvDigitThreeLabel'", TextView.class);
        target.tvDigitFourLabel = Utils.findRequiredViewAsType(view, R.id.tv_pan_digit_4_label, "field 'tvDigitFourLabel'", TextView.class);
        target.tvDigitFiveLabel = Utils.findRequiredViewAsType(view, R.id.tv_pan_digit_5_label, "field 'tvDigitFiveLabel'", TextView.class);
        target.tvDigitSixLabel = Utils.findRequiredViewAsType(view, R.id.tv_pan_digit_6_label, "field 'tvDigitSixLabel'", TextView.class);
        target.mMainLayout = Utils.findRequiredViewAsType(view, R.id.sca_in_app_pan_entry_layout, "field 'mMainLayout'", ConstraintLayout.class);
        target.mTvLegal = Utils.findRequiredViewAsType(view, R.id.tv_disclaimer_text, "field 'mTvLegal'", TextView.class);
        target.mProgressSpinner = Utils.findRequiredViewAsType(view, R.id.pb_progress_spinner, "field 'mProgressSpinner'", ProgressBar.class);
        target.mProgressBar = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.tvConfirmButtonLabel = Utils.findRequiredViewAsType(view, R.id.tv_confirm_label, "field 'tvConfirmButtonLabel'", TextView.class);
        // The view is found once as a plain View and then cast, because the same instance backs
        // both the field and the click listener; the description names both for the error message.
        View confirmButtonView = Utils.findRequiredView(view, R.id.sca_in_app_pan_entry_confirm_button,
                "field 'mConfirmButton' and method 'confirmButtonClicked'");
        target.mConfirmButton = Utils.castView(confirmButtonView, R.id.sca_in_app_pan_entry_confirm_button,
                "field 'mConfirmButton'", RelativeLayout.class);
        this.confirmButtonView = confirmButtonView;
        // Debouncing ignores further taps on any debouncing listener until the main thread runs
        // its posted reset, so a quick double tap calls confirmButtonClicked once.
        confirmButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.b.b
            public void doClick(View p0) {
                // Uses the captured constructor argument, not this.target; clearing the listener
                // in unbind is what stops calls after release.
                target.confirmButtonClicked();
            }
        });
        // Same find, cast, keep and listen pattern as the confirm button, routed to
        // forgotPanClicked.
        View forgotPanView = Utils.findRequiredView(view, R.id.tv_forgot_pan, "field 'tvForgotPan' and method 'forgotPanClicked'");
        target.tvForgotPan = Utils.castView(forgotPanView, R.id.tv_forgot_pan, "field 'tvForgotPan'", TextView.class);
        this.forgotPanView = forgotPanView;
        forgotPanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.b.b
            public void doClick(View p0) {
                target.forgotPanClicked();
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // Local copy lets the fields be cleared after this.target is set to null.
        ie.calronia.ptsbandroid.ui.fragments.sca.ScaInAppPanEntryFragment target = this.target;
        if (target == null) {
            return;
        }
        // Cleared before anything else so a repeated unbind stops at the null check above.
        this.target = null;
        // Dropping every view reference lets the fragment outlive its view without holding the old
        // hierarchy.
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
        target.mProgressSpinner = null;
        target.mProgressBar = null;
        target.tvConfirmButtonLabel = null;
        target.mConfirmButton = null;
        target.tvForgotPan = null;
        // Reached only on the first unbind, so both views are still non-null here; listeners are
        // removed before the references are dropped.
        confirmButtonView.setOnClickListener(null);
        confirmButtonView = null;
        forgotPanView.setOnClickListener(null);
        forgotPanView = null;
    }
}
