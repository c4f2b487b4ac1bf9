/*
 * Binds the explore-accounts screen, giving callers its ConstraintLayout root, the apply button, a
 * WebView and a progress spinner. inflate creates the tree and passes it to bind. bind checks the
 * three child ids in order and throws naming the first absent one, so a returned binding always
 * has every field set.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;

public final class ExploreAccountsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PtsbButton applyNowButton;

  @NonNull
  public final WebView webView;

  @NonNull
  public final ProgressBar progressSpinner;

  /**
   * Every view that bind finds is stored, so the constructor arguments and the public fields match
   * one to one.
   */
  private ExploreAccountsBinding(@NonNull ConstraintLayout rootView,
      @NonNull PtsbButton applyNowButton, @NonNull WebView webView,
      @NonNull ProgressBar progressSpinner) {
    this.rootView = rootView;
    this.applyNowButton = applyNowButton;
    this.webView = webView;
    this.progressSpinner = progressSpinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExploreAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so the optional add below is the only place the root joins parent.
    View root = inflater.inflate(R.layout.fragment_explore_accounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExploreAccountsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // A break leaves id at the failing lookup; for example, it holds R.id.progress_spinner if only
    // the spinner is absent.
    missingId: {
      id = R.id.btn_apply_now;
      PtsbButton applyNowButton = rootView.findViewById(id);
      if (applyNowButton == null) {
        break missingId;
      }

      id = R.id.explore_account_web_view;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.progress_spinner;
      ProgressBar progressSpinner = rootView.findViewById(id);
      if (progressSpinner == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ExploreAccountsBinding((ConstraintLayout) rootView, applyNowButton, webView,
          progressSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
