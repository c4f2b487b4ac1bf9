/*
 * Binds the menu RecyclerView and the placeholder string of a HelpAndInformationFragment, and
 * throws if the view id is missing or the view is of another type. unbind clears only the
 * RecyclerView field and leaves the string set. A second unbind returns early because target is
 * already null.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class HelpAndInformationFragment_ViewBinding implements Unbinder {
  private HelpAndInformationFragment target;

  public HelpAndInformationFragment_ViewBinding(HelpAndInformationFragment target, View source) {
    this.target = target;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewSimpleMenu, "field 'mRecyclerView'", RecyclerView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // This is the same placeholder text that onCreateView compares each subname against.
    target.mPlaceholder = res.getString(R.string.placeholder);
  }

  @Override
  public void unbind() {
    HelpAndInformationFragment target = this.target;
    if (target == null) return;
    this.target = null;
    target.mRecyclerView = null;
  }
}
