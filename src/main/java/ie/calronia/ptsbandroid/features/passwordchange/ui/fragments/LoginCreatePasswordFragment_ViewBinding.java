/*
 * Attaches the click listener for LoginCreatePasswordFragment's continue button. findRequiredView
 * looks up the button in the source view and throws if it is absent, naming the target method in
 * the message. DebouncingOnClickListener forwards each click to
 * onLoginCreatePasswordContinueButton and ignores rapid repeat taps.
 */
package ie.calronia.ptsbandroid.features.passwordchange.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class LoginCreatePasswordFragment_ViewBinding implements Unbinder {
    public LoginCreatePasswordFragment_ViewBinding(final LoginCreatePasswordFragment target, View source) {
        View view;
        view = Utils.findRequiredView(source, R.id.login_create_password_continue_button, "method 'onLoginCreatePasswordContinueButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoginCreatePasswordContinueButton();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
