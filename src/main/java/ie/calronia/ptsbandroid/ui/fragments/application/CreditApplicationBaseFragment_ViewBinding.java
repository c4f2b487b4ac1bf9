/*
 * Connects the base fragment's progress views, main layout and OK button to a view hierarchy, and
 * clears them on unbind. All four lookups allow a missing view and then leave the field null,
 * which is why updateProgressViews checks each one for null.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class CreditApplicationBaseFragment_ViewBinding implements Unbinder
{
  private CreditApplicationBaseFragment target;

  public CreditApplicationBaseFragment_ViewBinding(CreditApplicationBaseFragment target, View view)
  {
    this.target = target;

    // The optional lookup returns null when the id is absent; the type is checked only when a view
    // is found.
    target.mProgressLayout = Utils.findOptionalViewAsType(view, R.id.progress_layout, "field 'mProgressLayout'", ViewGroup.class);
    target.mMainLayout = Utils.findOptionalViewAsType(view, R.id.main_container, "field 'mMainLayout'", ViewGroup.class);
    target.mProgressBar = view.findViewById(R.id.progress_bar);
    target.mOkButton = view.findViewById(R.id.credit_card_button_ok);
  }

  @Override
  public void unbind()
  {
    CreditApplicationBaseFragment target = this.target;
    // After the first unbind the target is null, so a second call does nothing.
    if (target == null) return;
    this.target = null;

    target.mProgressLayout = null;
    target.mMainLayout = null;
    target.mProgressBar = null;
    target.mOkButton = null;
  }
}
