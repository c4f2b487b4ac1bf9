/*
 * Binds fragment_no_docs, whose root is a ScrollView, to a contact button, a close icon and a
 * description text view. bind also requires a toolbar title and a divider to exist before it
 * builds the binding. inflate builds the tree and hands it to bind. bind checks five ids in order
 * and throws naming the first one that is missing.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;

public final class FragmentNoDocsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PtsbButton btnNoDocsContact;

  @NonNull
  public final ImageView ivToolbarClose;

  @NonNull
  public final PtsbTextView tvNoDocsDescription;

  /**
   * The toolbar title and divider are received after bind has checked them but are not assigned to
   * any field.
   */
  private FragmentNoDocsBinding(@NonNull ScrollView rootView,
      @NonNull PtsbButton btnNoDocsContact, @NonNull ImageView ivToolbarClose,
      @NonNull PtsbTextView tvNoDocsDescription, @NonNull PtsbTextView tvToolbarTitle,
      @NonNull View vToolbarDivider) {
    this.rootView = rootView;
    this.btnNoDocsContact = btnNoDocsContact;
    this.ivToolbarClose = ivToolbarClose;
    this.tvNoDocsDescription = tvNoDocsDescription;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoDocsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at inflation; attachment is controlled by
    // attachToParent.
    View root = inflater.inflate(R.layout.fragment_no_docs, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoDocsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // A null lookup breaks out to the error path with id left at that view's resource id.
    missingId: {
      id = R.id.btn_no_docs_contact;
      PtsbButton btnNoDocsContact = rootView.findViewById(id);
      if (btnNoDocsContact == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_close;
      ImageView ivToolbarClose = rootView.findViewById(id);
      if (ivToolbarClose == null) {
        break missingId;
      }

      id = R.id.tv_no_docs_description;
      PtsbTextView tvNoDocsDescription = rootView.findViewById(id);
      if (tvNoDocsDescription == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_title;
      PtsbTextView tvToolbarTitle = rootView.findViewById(id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      id = R.id.v_toolbar_divider;
      // Declared as plain View, so a widget of any class under v_toolbar_divider satisfies this
      // check.
      View vToolbarDivider = rootView.findViewById(id);
      if (vToolbarDivider == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all five views are found, so a non-ScrollView root
      // fails with ClassCastException only when nothing is missing.
      return new FragmentNoDocsBinding((ScrollView) rootView, btnNoDocsContact, ivToolbarClose,
          tvNoDocsDescription, tvToolbarTitle, vToolbarDivider);
    }
    // Example: with the first four views present and v_toolbar_divider absent, the message ends in
    // "id/v_toolbar_divider".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
