/*
 * Concrete binding for the contact details layout. The public constructor asks mapBindings to
 * collect the root and twelve ID-bearing views into a 13-slot array. The private constructor casts
 * each slot to its view type and passes it to ContactDetailsBinding. The layout has no variables
 * or observable fields, so rebinding only resets a dirty-flag value, and every read and write of
 * that value synchronizes on the instance.
 */
package ie.calronia.ptsbandroid.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.PtsbHtmlTextView;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownEditView;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownSelectorView;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView;

public class ContactDetailsBindingImpl extends ContactDetailsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps each view ID to its slot in the array mapBindings fills; slot 0 is the root, so IDs
    // start at 1. For example, R.id.buttonContinue lands in slot 12, which the private constructor
    // casts to PtsbButton.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_contact_details_header, 1);
    sViewsWithIds.put(R.id.tv_contact_details_subheader, 2);
    sViewsWithIds.put(R.id.application_contact_phone, 3);
    sViewsWithIds.put(R.id.application_contact_email, 4);
    sViewsWithIds.put(R.id.application_contact_branch_title, 5);
    sViewsWithIds.put(R.id.application_contact_branch_description, 6);
    sViewsWithIds.put(R.id.application_contact_branch_county_select, 7);
    sViewsWithIds.put(R.id.application_contact_branch_select, 8);
    sViewsWithIds.put(R.id.application_contact_branch_locator, 9);
    sViewsWithIds.put(R.id.application_contact_branch_locator_link, 10);
    sViewsWithIds.put(R.id.application_contact_text, 11);
    sViewsWithIds.put(R.id.buttonContinue, 12);
  }

  /**
   * Starts at -1, with all bits set, so hasPendingBindings reports true until the first
   * executeBindings clears it.
   */
  private long mDirtyFlags = -1L;

  public ContactDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // 13 is the array size: the root in slot 0 plus the twelve entries in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }


  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Nothing is bound, so executing only marks the binding clean.
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  public void invalidateAll() {
    synchronized(this) {
      // Any non-zero value makes hasPendingBindings true; requestRebind then asks the base class
      // to schedule executeBindings.
      mDirtyFlags = 2;
    }
    requestRebind();
  }

  /**
   * Returning false tells the caller that the variable ID was not accepted.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout declares no variables.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count passed to the base class is 0, so no field change ever triggers a
    // rebind.
    return false;
  }

  private ContactDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots are cast by their sViewsWithIds index: slot 3 (application_contact_phone) becomes the
    // PtsbFieldDropDownEditView phone argument, and slot 0, the root, becomes rootLayout.
    super(bindingComponent, root, 0
        , (PtsbFieldDropDownSelectorView) bindings[7]
        , (PtsbTextView) bindings[6]
        , (PtsbTextView) bindings[9]
        , (PtsbTextView) bindings[10]
        , (PtsbFieldDropDownSelectorView) bindings[8]
        , (PtsbTextView) bindings[5]
        , (PtsbFieldEditView) bindings[4]
        , (PtsbFieldDropDownEditView) bindings[3]
        , (PtsbHtmlTextView) bindings[11]
        , (PtsbButton) bindings[12]
        , (ConstraintLayout) bindings[0]
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        );
    // Clears the root layout's tag. setRootTag then records this binding on the root view, and
    // invalidateAll queues the first bind.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
