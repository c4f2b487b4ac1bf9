/*
 * Hosts the FX margin calculator screen. On first creation it installs a
 * FxMarginCalculatorFragment, then sets up the drawer with a back home button and sets the action
 * bar title from a string resource.
 */
package ie.calronia.ptsbandroid.features.fxmargincalculator.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;

/**
 * Fx margin calculator activity extending from
 * {@link PtsbBaseActivity}.
 */
public final class FxMarginCalculatorActivity extends
    PtsbBaseActivity {

  @Override
  protected void onCreate(
      @Nullable
      final Bundle savedInstanceState
  ) {
    super.onCreate(savedInstanceState);
    var fragment = new FxMarginCalculatorFragment();
    // The fragment is added only on a fresh start, because after recreation the fragment manager
    // restores the earlier fragment and adding again would stack a second copy.
    if (savedInstanceState == null) {
      setInitialFragment(fragment);
    }
    setupDrawerWithHomeButton(HomeButtonState.BACK);

    ViewUtils.setActionBarTitle(
        getSupportActionBar(),
        getResources().getString(R.string.title_activity_fx_margin_calculator)
    );
  }
}
