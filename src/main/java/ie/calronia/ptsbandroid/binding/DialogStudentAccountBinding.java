/*
 * Binds the student-account dialog layout, which has a LinearLayout root, and exposes only its OK
 * button. inflate builds the tree and calls bind. bind checks the button, the scrolling body,
 * text1 and the title in that order, and throws on the first one missing.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;

public final class DialogStudentAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PtsbButton okButton;

  /**
   * The scroll container, text1 and title are checked for presence only and are not kept in
   * fields.
   */
  private DialogStudentAccountBinding(@NonNull LinearLayout rootView,
      @NonNull PtsbButton okButton, @NonNull ScrollView containerBody,
      @NonNull PtsbTextView text1, @NonNull TextView title) {
    this.rootView = rootView;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStudentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_dialog_student_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStudentAccountBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.btn_ok;
      PtsbButton okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.container_body;
      ScrollView containerBody = rootView.findViewById(id);
      if (containerBody == null) {
        break missingId;
      }

      id = R.id.text1;
      PtsbTextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root cast runs after all lookups pass. A root that is not a LinearLayout then throws
      // ClassCastException rather than the missing-view error.
      return new DialogStudentAccountBinding((LinearLayout) rootView, okButton, containerBody,
          text1, title);
    }
    // For example, if btn_ok and container_body are present but text1 is absent, id is R.id.text1
    // and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
