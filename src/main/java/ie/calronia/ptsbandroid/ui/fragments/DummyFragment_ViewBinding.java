/*
 * Assigns DummyFragment's title text view from the layout, failing if it is missing. unbind leaves
 * the reference set.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class DummyFragment_ViewBinding implements Unbinder {
  public DummyFragment_ViewBinding(DummyFragment target, View source) {
    target.mTvDummyTitle = Utils.findRequiredViewAsType(source, R.id.dummyTitle, "field 'mTvDummyTitle'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
