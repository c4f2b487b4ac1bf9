/*
 * Binds the create-or-resume layout and exposes its two buttons to the caller. inflate builds the
 * tree from the layout and delegates to bind. bind requires both buttons, a top logo and a
 * description view, checks them in that order, and throws naming the first absent one.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;

public final class CreateResumeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PtsbButton createAccountButton;

  @NonNull
  public final PtsbButton resumeButton;

  /**
   * The logo and description are checked but not stored, so callers can use only the two buttons.
   */
  private CreateResumeBinding(@NonNull ConstraintLayout rootView,
      @NonNull PtsbButton createAccountButton, @NonNull PtsbButton resumeButton,
      @NonNull ImageView ivLogoTop, @NonNull PtsbTextView tvCreateResumeDescription) {
    this.rootView = rootView;
    this.createAccountButton = createAccountButton;
    this.resumeButton = resumeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateResumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies the root's layout params, but attaching is left to the next line. A null
    // parent combined with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_create_resume, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateResumeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.btn_create_account;
      PtsbButton createAccountButton = rootView.findViewById(id);
      if (createAccountButton == null) {
        break missingId;
      }

      id = R.id.btn_resume_application;
      PtsbButton resumeButton = rootView.findViewById(id);
      if (resumeButton == null) {
        break missingId;
      }

      id = R.id.iv_logo_top;
      ImageView ivLogoTop = rootView.findViewById(id);
      if (ivLogoTop == null) {
        break missingId;
      }

      id = R.id.tv_create_resume_description;
      PtsbTextView tvCreateResumeDescription = rootView.findViewById(id);
      if (tvCreateResumeDescription == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed. A missing child is therefore
      // reported first, and a wrong root type throws ClassCastException only when every child is
      // present.
      return new CreateResumeBinding((ConstraintLayout) rootView, createAccountButton,
          resumeButton, ivLogoTop, tvCreateResumeDescription);
    }
    // If both buttons and the logo are found but tv_create_resume_description is not, the message
    // names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
