/*
 * Binds the mobile-number login layout, whose root is a ScrollView, to references for its continue
 * button and phone field. inflate builds the layout and passes the root to bind, which checks four
 * ids in order and throws NullPointerException naming the first one absent. The two text views
 * bind also checks are required for binding but are not exposed.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownEditView;

public final class ApplicationLoginMobileBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final PtsbButton btnContinue;

  @NonNull
  public final PtsbFieldDropDownEditView etPhone;

  private ApplicationLoginMobileBinding(@NonNull ScrollView rootView,
      @NonNull PtsbButton btnContinue, @NonNull PtsbFieldDropDownEditView etPhone,
      @NonNull PtsbTextView tvApplicationNewResumeBottomInfo,
      @NonNull PtsbTextView tvNewResumeTitle) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.etPhone = etPhone;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplicationLoginMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while inflating with attach false still lets the inflater derive layout
    // parameters from it, and it returns the new root that bind needs rather than the parent.
    View root = inflater.inflate(R.layout.fragment_application_login_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApplicationLoginMobileBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The button is looked up by R.id.btnContinue; a layout that names it btn_continue, as the
      // PAN screen's does, fails at this first check.
      id = R.id.btnContinue;
      PtsbButton btnContinue = rootView.findViewById(id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.et_phone;
      PtsbFieldDropDownEditView etPhone = rootView.findViewById(id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.tv_application_new_resume_bottom_info;
      PtsbTextView tvApplicationNewResumeBottomInfo = rootView.findViewById(id);
      if (tvApplicationNewResumeBottomInfo == null) {
        break missingId;
      }

      id = R.id.tv_new_resume_title;
      PtsbTextView tvNewResumeTitle = rootView.findViewById(id);
      if (tvNewResumeTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast requires the bound view to be a
      // ScrollView or throws ClassCastException.
      return new ApplicationLoginMobileBinding((ScrollView) rootView, btnContinue, etPhone,
          tvApplicationNewResumeBottomInfo, tvNewResumeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
