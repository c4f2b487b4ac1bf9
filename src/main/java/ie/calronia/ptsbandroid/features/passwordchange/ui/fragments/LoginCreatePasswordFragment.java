/*
 * Screen whose continue button starts ChangePasswordActivity and then finishes the hosting
 * activity, so that activity is no longer on the back stack. The click is wired through the
 * @OnClick annotation, which LoginCreatePasswordFragment_ViewBinding matches by attaching a
 * listener to the same button id. The options menu is enabled in onCreateView.
 */
package ie.calronia.ptsbandroid.features.passwordchange.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.nearform.ptsb.business24.R;

import app.api.services.ApiClient;

import ie.calronia.ptsbandroid.features.passwordchange.ui.activities.ChangePasswordActivity;
import ie.calronia.ptsbandroid.ui.fragments.EventBusFragment;

public class LoginCreatePasswordFragment extends EventBusFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_login_create_password, container, false);
    }

    @OnClick(R.id.login_create_password_continue_button)
    public void onLoginCreatePasswordContinueButton() {
        Intent changePasswordIntent = new Intent(mActivity, ChangePasswordActivity.class);
        startActivity(changePasswordIntent);
        mActivity.finish();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The login-redirect menu is added only when ApiClient reports a logged-in user; otherwise
        // this fragment adds no items.
        if (ApiClient.isLoggedIn()) {
            inflater.inflate(R.menu.fragment_login_redirect, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void onPasswordSaved(String password) {

    }
}
