/*
 * Concrete binding for the success layout. mapBindings fills a 9-slot array with the root and the
 * eight views listed in sViewsWithIds, and the private constructor casts each slot into the
 * SuccessBinding constructor. With no observable fields, binding only clears the dirty flag that
 * invalidateAll sets. Every access to that flag synchronizes on the instance.
 */
package ie.calronia.ptsbandroid.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbAccountItemView;
import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.PtsbHtmlTextView;

public class SuccessBindingImpl extends SuccessBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot 0 is the root, so IDs take slots 1 to 8; for example, R.id.v_debit_card in slot 7
    // becomes the debitCard argument.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_account_opened, 1);
    sViewsWithIds.put(R.id.tv_application_success_page_header, 2);
    sViewsWithIds.put(R.id.tv_header, 3);
    sViewsWithIds.put(R.id.v_iban, 4);
    sViewsWithIds.put(R.id.v_open24_number, 5);
    sViewsWithIds.put(R.id.v_open24_password, 6);
    sViewsWithIds.put(R.id.v_debit_card, 7);
    sViewsWithIds.put(R.id.buttonContinue, 8);
  }

  /**
   * -1 sets all bits, so the binding reports pending work until executeBindings first runs.
   */
  private long mDirtyFlags = -1L;

  public SuccessBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // 9 is the root plus the eight IDs mapped in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }


  @Override
  protected void executeBindings() {
    synchronized(this) {
      // No views are bound to data, so executing only marks the binding clean.
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout declares no variables.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are bound.
    return false;
  }

  public void invalidateAll() {
    synchronized(this) {
      // Any non-zero value marks pending work; requestRebind then asks the base class to schedule
      // executeBindings.
      mDirtyFlags = 2;
    }
    requestRebind();
  }

  private SuccessBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the superclass parameter order, not slot order; for example, slot 8 comes
    // first as buttonContinue.
    super(bindingComponent, root, 0
        , (PtsbButton) bindings[8]
        , (ImageView) bindings[1]
        , (ConstraintLayout) bindings[0]
        , (TextView) bindings[2]
        , (PtsbHtmlTextView) bindings[3]
        , (PtsbAccountItemView) bindings[7]
        , (PtsbAccountItemView) bindings[4]
        , (PtsbAccountItemView) bindings[5]
        , (PtsbAccountItemView) bindings[6]
        );
    // Clears the root layout's tag. setRootTag then records this binding on the root view, and
    // invalidateAll queues the first bind.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
