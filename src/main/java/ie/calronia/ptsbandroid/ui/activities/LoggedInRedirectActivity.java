package ie.calronia.ptsbandroid.ui.activities;

import android.os.Bundle;

public abstract class LoggedInRedirectActivity extends LoggedInBaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // This must be set before super.onCreate, where the login check reads it.
    mLoginRedirectArg = true; // Hence the not logged in redirects us back
    super.onCreate(savedInstanceState);
  }

}
