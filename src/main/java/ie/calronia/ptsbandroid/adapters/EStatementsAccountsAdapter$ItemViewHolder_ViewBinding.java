/*
 * Fills an ItemViewHolder from an inflated account row: the constructor looks up the checkbox
 * image, the main container, the text view and the divider by id and stores each in the holder's
 * matching field.
 */
package ie.calronia.ptsbandroid.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class EStatementsAccountsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  public EStatementsAccountsAdapter$ItemViewHolder_ViewBinding(
      EStatementsAccountsAdapter.ItemViewHolder target, View source) {
    // A lookup throws if its id is missing from source or the view has another class, naming the
    // quoted field.
    target.mCheckbox = Utils.findRequiredViewAsType(source, R.id.item_checkbox, "field 'mCheckbox'", ImageView.class);
    target.mRlMainContainer = Utils.findRequiredViewAsType(source, R.id.item_main, "field 'mRlMainContainer'", RelativeLayout.class);
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'mTvText'", TextView.class);
    // vDivider is a plain View, so it is found without a class check.
    target.vDivider = Utils.findRequiredView(source, R.id.item_divider, "field 'vDivider'");
  }

    /**
     * Leaves the holder's fields pointing at their views.
     */
    @Override
    public void unbind() {
    }
}
