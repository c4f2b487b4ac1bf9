/*
 * Binds MainFragment's views. The constructor looks up the banner, lock image, login button, card
 * heading, card list and progress layout by id with type checks, and forwards debounced
 * login-button clicks to onLoginButtonClicked with the clicked view. unbind does nothing, so the
 * fields and the listener stay in place after it is called.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class MainFragment_ViewBinding implements Unbinder {
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    target.welcomeBanner = Utils.findRequiredViewAsType(source, R.id.welcome_banner, "field 'welcomeBanner'", TextView.class);
    target.loggedOutLockImage = Utils.findRequiredViewAsType(source, R.id.LoggedOutLockImage, "field 'loggedOutLockImage'", ImageView.class);
    View view;
    // One lookup gives both the loginButton field and the click target, and a missing or mistyped
    // LoginButton fails binding with the quoted description.
    view = Utils.findRequiredView(source, R.id.LoginButton, "field 'loginButton' and method 'onLoginButtonClicked'");
    target.loginButton = Utils.castView(view, R.id.LoginButton, "field 'loginButton'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginButtonClicked(v);
      }
    });
    target.linkedCardsHeading = Utils.findRequiredViewAsType(source, R.id.LinkedCardsHeading, "field 'linkedCardsHeading'", TextView.class);
    target.linkedCardsRecyclerview = Utils.findRequiredViewAsType(source, R.id.LinkedCardsRecyclerview, "field 'linkedCardsRecyclerview'", RecyclerView.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
