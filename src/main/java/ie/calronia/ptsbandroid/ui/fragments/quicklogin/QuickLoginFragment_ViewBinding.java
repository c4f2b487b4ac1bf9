/*
 * Connects the quick-login layout's views to the fragment's fields, and sends taps on the
 * forgot-PAN text and on the login wrapper to the fragment's handlers. The constructor finds each
 * view in the inflated source and assigns it to the target. It also keeps the two clickable views
 * for itself. Later, unbind clears every field it set and removes both listeners. The constructor
 * must run on a view that already holds all these ids, because each lookup is a required one.
 */
package ie.calronia.ptsbandroid.ui.fragments.quicklogin;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.ui.views.PanEditText;

public class QuickLoginFragment_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can reach the fragment. Unbind sets it to null, and that makes any later
     * unbind call return at once.
     */
    private QuickLoginFragment target;
    /**
     * Holds the clickable view so unbind can remove its listener without searching the hierarchy
     * again.
     */
    private View tvForgotPanView;
    private View rlLoginButtonView;

    /**
     * Butter Knife's required lookups throw an IllegalStateException if an id is absent from
     * source. The quoted description strings appear only in that error message, so they name the
     * field or method a missing view was meant for.
     */
    public QuickLoginFragment_ViewBinding(final QuickLoginFragment target, View source) {
        this.target = target;
        target.open24Number = Utils.findRequiredViewAsType(source, R.id.tv_open24_number, "field 'open24Number'", TextView.class);
        // The six PAN digit inputs and their six labels are bound in the same order, one to six,
        // so each digit input has a matching label field.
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
        // The view is found once and then cast separately because it serves both a field and a
        // click method. The description string names both, for the error message.
        View tvForgotPanFound = Utils.findRequiredView(source, R.id.tv_forgot_pan, "field 'tvForgotPan' and method 'forgotPanClicked'");
        target.tvForgotPan = Utils.castView(tvForgotPanFound, R.id.tv_forgot_pan, "field 'tvForgotPan'", TextView.class);
        tvForgotPanView = tvForgotPanFound;
        // The debouncing listener filters rapid repeat taps, so a double tap should not run
        // forgotPanClicked twice.
        tvForgotPanFound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                // Calls through the constructor's final parameter, not this.target, so the handler
                // still reaches the fragment while the listener stays attached.
                target.forgotPanClicked();
            }
        });
        // The same find-then-cast pattern is used here. The field tvLoginButtonWrapped holds the
        // RelativeLayout wrapper around the label, and the whole wrapper is the tap target.
        View rlLoginButtonFound = Utils.findRequiredView(source, R.id.rl_login_button, "field 'tvLoginButtonWrapped' and method 'loginClicked'");
        target.tvLoginButtonWrapped = Utils.castView(rlLoginButtonFound, R.id.rl_login_button, "field 'tvLoginButtonWrapped'", RelativeLayout.class);
        rlLoginButtonView = rlLoginButtonFound;
        rlLoginButtonFound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.loginClicked();
            }
        });
        target.tvLoginButtonLabel = Utils.findRequiredViewAsType(source, R.id.tv_login_label, "field 'tvLoginButtonLabel'", TextView.class);
        target.pbProgressSpinner = Utils.findRequiredViewAsType(source, R.id.pb_progress_spinner, "field 'pbProgressSpinner'", ProgressBar.class);
        // initialLoadingSpinner is bound to a LinearLayout, not to a ProgressBar. This is separate
        // from pbProgressSpinner above.
        target.initialLoadingSpinner = Utils.findRequiredViewAsType(source, R.id.quick_login_progress_layout, "field 'initialLoadingSpinner'",
                LinearLayout.class);
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.quick_login_main_layout, "field 'mMainLayout'", ConstraintLayout.class);
    }

    /**
     * Clears the fields set above and removes both click listeners, so nothing stays bound after unbind.
     */
    @Override
    public void unbind() {
        QuickLoginFragment target = this.target;
        // The null check makes a second unbind quiet instead of failing.
        if (target == null) {
            return;
        }
        // The target is cleared before the fields, so a re-entrant call would already see null and
        // stop.
        this.target = null;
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
        target.tvForgotPan = null;
        target.tvLoginButtonWrapped = null;
        target.tvLoginButtonLabel = null;
        target.pbProgressSpinner = null;
        target.initialLoadingSpinner = null;
        target.mMainLayout = null;
        // Removing the listeners drops the anonymous classes, which capture the fragment, so the
        // views no longer refer back to it.
        tvForgotPanView.setOnClickListener(null);
        tvForgotPanView = null;
        rlLoginButtonView.setOnClickListener(null);
        rlLoginButtonView = null;
    }
}
