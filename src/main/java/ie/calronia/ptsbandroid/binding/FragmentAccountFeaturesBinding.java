/*
 * Gives typed access to the web view, continue button and progress spinner of the
 * fragment_account_features layout. inflate builds the view tree from that layout and passes it to
 * bind. bind can also be called on a tree that already exists. It looks up each required view by
 * id in a fixed order and returns a binding only when all three are found. Otherwise it throws
 * with the name of the first id it could not find. The binding's fields are final and set once in
 * the constructor.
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

public final class FragmentAccountFeaturesBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts the tree's root to ConstraintLayout,
   * so any other root type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView accountFeaturesWebView;

  @NonNull
  public final PtsbButton btnContinue;

  @NonNull
  public final ProgressBar progressSpinner;

  private FragmentAccountFeaturesBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView accountFeaturesWebView, @NonNull PtsbButton btnContinue,
      @NonNull ProgressBar progressSpinner) {
    this.rootView = rootView;
    this.accountFeaturesWebView = accountFeaturesWebView;
    this.btnContinue = btnContinue;
    this.progressSpinner = progressSpinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountFeaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view, so attaching is decided only by attachToParent below.
    View root = inflater.inflate(R.layout.fragment_account_features, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountFeaturesBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Each failed lookup breaks out of this labelled block past the return, so id still holds the
    // resource id that was not found and later lookups never run.
    missingId: {
      id = R.id.account_features_web_view;
      WebView accountFeaturesWebView = rootView.findViewById(id);
      if (accountFeaturesWebView == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      PtsbButton btnContinue = rootView.findViewById(id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.progress_spinner;
      ProgressBar progressSpinner = rootView.findViewById(id);
      if (progressSpinner == null) {
        break missingId;
      }

      return new FragmentAccountFeaturesBinding((ConstraintLayout) rootView,
          accountFeaturesWebView, btnContinue, progressSpinner);
    }
    // getResourceName gives a "package:id/entry" string, so with the web view present but
    // btn_continue absent, the message ends in "id/btn_continue".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
