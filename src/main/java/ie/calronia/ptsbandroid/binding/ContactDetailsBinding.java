/*
 * Declares the data-binding holder for the contact details layout, exposing the branch selectors,
 * phone and email fields, content text, continue button and root ConstraintLayout as public
 * fields. Both inflate overloads delegate to ViewDataBinding.inflateInternal with
 * R.layout.fragment_application_contact_details. That call creates the layout and returns the
 * binding the data binding runtime maps to it. The class is abstract; a subclass builds the
 * instance from the views it found in the inflated tree.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.PtsbHtmlTextView;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownEditView;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownSelectorView;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView;

public abstract class ContactDetailsBinding extends ViewDataBinding {
  @NonNull
  public final PtsbFieldDropDownSelectorView applicationContactBranchCountySelect;

  @NonNull
  public final PtsbTextView branchLocatorLink;

  @NonNull
  public final PtsbFieldDropDownSelectorView applicationContactBranchSelect;

  @NonNull
  public final PtsbFieldEditView applicationContactEmail;

  @NonNull
  public final PtsbFieldDropDownEditView applicationContactPhone;

  @NonNull
  public final PtsbHtmlTextView contentText;

  @NonNull
  public final PtsbButton continueButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Passes the binding component, root and local field count to ViewDataBinding. Subclasses must
   * supply the views in exactly this parameter order, since each is assigned by position and
   * several share a type.
   */
  protected ContactDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PtsbFieldDropDownSelectorView countySelect, PtsbTextView branchDescription,
      PtsbTextView branchLocator, PtsbTextView branchLocatorLink,
      PtsbFieldDropDownSelectorView branchSelect, PtsbTextView branchTitle, PtsbFieldEditView email,
      PtsbFieldDropDownEditView phone, PtsbHtmlTextView text, PtsbButton buttonContinue,
      ConstraintLayout rootLayout, TextView contactDetailsHeader,
      TextView contactDetailsSubheader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.applicationContactBranchCountySelect = countySelect;
    this.branchLocatorLink = branchLocatorLink;
    this.applicationContactBranchSelect = branchSelect;
    this.applicationContactEmail = email;
    this.applicationContactPhone = phone;
    this.contentText = text;
    this.continueButton = buttonContinue;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static ContactDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which is whatever was registered through
    // setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContactDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; the returned object is the
    // binding the runtime creates for this layout, typed as ContactDetailsBinding.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_application_contact_details, root, attachToRoot, component);
  }
}
