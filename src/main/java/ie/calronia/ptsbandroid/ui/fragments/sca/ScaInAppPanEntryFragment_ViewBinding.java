package ie.calronia.ptsbandroid.ui.fragments.sca;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.ui.views.PanEditText;

public class ScaInAppPanEntryFragment_ViewBinding implements Unbinder {
    /**
     * The target is final because the anonymous click listeners below capture it. Each field is
     * assigned independently from the same root view, so the order of these lines carries no
     * dependency.
     */
    public ScaInAppPanEntryFragment_ViewBinding(final ie.calronia.ptsbandroid.ui.fragments.sca.ScaInAppPanEntryFragment target, View view) {
        target.open24Number = c.d(view, R.id.tv_open24_number, "field 'open24Number'", TextView.class);
        target.panDigitOne = c.d(view, R.id.pet_pan_digit_one, "field 'panDigitOne'", PanEditText.class);
        target.panDigitTwo = c.d(view, R.id.pet_pan_digit_two, "field 'panDigitTwo'", PanEditText.class);
        target.panDigitThree = c.d(view, R.id.pet_pan_digit_three, "field 'panDigitThree'", PanEditText.class);
        target.panDigitFour = c.d(view, R.id.pet_pan_digit_four, "field 'panDigitFour'", PanEditText.class);
        target.panDigitFive = c.d(view, R.id.pet_pan_digit_five, "field 'panDigitFive'", PanEditText.class);
        target.panDigitSix = c.d(view, R.id.pet_pan_digit_six, "field 'panDigitSix'", PanEditText.class);
        target.tvDigitOneLabel = c.d(view, R.id.tv_pan_digit_1_label, "field 'tvDigitOneLabel'", TextView.class);
        target.tvDigitTwoLabel = c.d(view, R.id.tv_pan_digit_2_label, "field 'tvDigitTwoLabel'", TextView.class);
        target.tvDigitThreeLabel = c.d(view, R.id.tv_pan_digit_3_label, "field 'tvDigitThreeLabel'", TextView.class);
        target.tvDigitFourLabel = c.d(view, R.id.tv_pan_digit_4_label, "field 'tvDigitFourLabel'", TextView.class);
        target.tvDigitFiveLabel = c.d(view, R.id.tv_pan_digit_5_label, "field 'tvDigitFiveLabel'", TextView.class);
        target.tvDigitSixLabel = c.d(view, R.id.tv_pan_digit_6_label, "field 'tvDigitSixLabel'", TextView.class);
        target.mMainLayout = c.d(view, R.id.sca_in_app_pan_entry_layout, "field 'mMainLayout'", ConstraintLayout.class);
        target.mTvLegal = c.d(view, R.id.tv_disclaimer_text, "field 'mTvLegal'", TextView.class);
        target.mProgressSpinner = c.d(view, R.id.pb_progress_spinner, "field 'mProgressSpinner'", ProgressBar.class);
        target.mProgressBar = c.d(view, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.tvConfirmButtonLabel = c.d(view, R.id.tv_confirm_label, "field 'tvConfirmButtonLabel'", TextView.class);
        // The confirm view is looked up once and reused for both the field and its listener, so
        // both always refer to the same view. The id appears in both calls and must be changed in
        // both together.
        View confirmButtonView = c.c(view, R.id.sca_in_app_pan_entry_confirm_button,
                "field 'mConfirmButton' and method 'confirmButtonClicked'");
        target.mConfirmButton = c.a(confirmButtonView, R.id.sca_in_app_pan_entry_confirm_button,
                "field 'mConfirmButton'", RelativeLayout.class);
        // Every click calls confirmButtonClicked on the fragment passed in, and the listener holds
        // that fragment for as long as the view keeps the listener.
        confirmButtonView.setOnClickListener(new b() {
            @Override // butterknife.b.b
            public void a(View p0) {
                target.confirmButtonClicked();
            }
        });
        // This uses the same single-lookup pattern as the confirm button. tv_forgot_pan must stay
        // identical in both calls.
        View forgotPanView = c.c(view, R.id.tv_forgot_pan, "field 'tvForgotPan' and method 'forgotPanClicked'");
        target.tvForgotPan = c.a(forgotPanView, R.id.tv_forgot_pan, "field 'tvForgotPan'", TextView.class);
        forgotPanView.setOnClickListener(new b() {
            @Override // butterknife.b.b
            public void a(View p0) {
                target.forgotPanClicked();
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
    }
}
