/*
 * Fills the four TextView fields of a GoRewardsFragment from its layout, and throws if any id is
 * missing or is not a TextView. The binding keeps no reference to the fragment, so unbind has
 * nothing to clear and the fields stay set after it runs.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class GoRewardsFragment_ViewBinding implements Unbinder {
  public GoRewardsFragment_ViewBinding(GoRewardsFragment target, View source) {
    target.mMainText1 = Utils.findRequiredViewAsType(source, R.id.go_rewards_main_text1, "field 'mMainText1'", TextView.class);
    target.mMainText2 = Utils.findRequiredViewAsType(source, R.id.go_rewards_main_text2, "field 'mMainText2'", TextView.class);
    target.mMainText3 = Utils.findRequiredViewAsType(source, R.id.go_rewards_main_text3, "field 'mMainText3'", TextView.class);
    target.mOffersButton = Utils.findRequiredViewAsType(source, R.id.go_rewards_offers_button, "field 'mOffersButton'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
