/*
 * Gives typed access to the web view, close icon and progress bar of the fragment_application_help
 * layout. inflate creates the view tree and passes it to bind. bind looks up five ids in a fixed
 * order, and a layout that lacks any one of them fails with a NullPointerException rather than
 * yielding a partial binding. The toolbar title and divider must be present, but they are not kept
 * as fields.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbTextView;

public final class ApplicationHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView applicationHelpWebView;

  @NonNull
  public final ImageView ivToolbarClose;

  @NonNull
  public final ProgressBar progressSpinner;

  private ApplicationHelpBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView applicationHelpWebView, @NonNull ImageView ivToolbarClose,
      @NonNull ProgressBar progressSpinner, @NonNull PtsbTextView tvToolbarTitle,
      @NonNull View vToolbarDivider) {
    this.rootView = rootView;
    this.applicationHelpWebView = applicationHelpWebView;
    this.ivToolbarClose = ivToolbarClose;
    this.progressSpinner = progressSpinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplicationHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build root's layout params and does not attach it; the
    // addView below attaches it, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_application_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplicationHelpBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding that lookup's id, so the
    // message names only the first missing view; for example, if iv_toolbar_close is absent, the
    // three ids after it are never checked.
    missingId: {
      id = R.id.application_help_web_view;
      WebView applicationHelpWebView = rootView.findViewById(id);
      if (applicationHelpWebView == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_close;
      ImageView ivToolbarClose = rootView.findViewById(id);
      if (ivToolbarClose == null) {
        break missingId;
      }

      id = R.id.progress_spinner;
      ProgressBar progressSpinner = rootView.findViewById(id);
      if (progressSpinner == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      PtsbTextView tvToolbarTitle = rootView.findViewById(id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      id = R.id.v_toolbar_divider;
      View vToolbarDivider = rootView.findViewById(id);
      if (vToolbarDivider == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, and only after all five lookups have succeeded.
      return new ApplicationHelpBinding((ConstraintLayout) rootView, applicationHelpWebView,
          ivToolbarClose, progressSpinner, tvToolbarTitle, vToolbarDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
