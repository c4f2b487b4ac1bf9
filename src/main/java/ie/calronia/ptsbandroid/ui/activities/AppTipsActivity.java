/*
 * Shows app tips as a menu screen and a content screen. When the launching intent carries a
 * non-negative tip index, that tip's content opens directly. Otherwise the menu is shown, and
 * onTipClick swaps in the chosen tip's content on the back stack. A flag records whether content
 * was opened from the menu, so back returns to the menu before leaving.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.AppTipsContentFragment;
import ie.calronia.ptsbandroid.ui.fragments.AppTipsMenuFragment;
import ie.calronia.ptsbandroid.ui.fragments.EventBusFragment;

public class AppTipsActivity extends PtsbBaseActivity {

    public static final String EXTRA_TIP_TO_SHOW = "extra_tip_to_show";

    /**
     * Flag to handle the back button.
     */
    private boolean mIsContentScreenDisplayed;

    @Override
    public void onBackPressed() {
        // The flag is set only by onTipClick, so content opened directly from the intent leaves it
        // false and back goes to the default handling.
        if (mIsContentScreenDisplayed) {
            getSupportFragmentManager().popBackStack();
            mIsContentScreenDisplayed = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBusFragment initialFragment = null;
        int tipType;
        // getIntExtra defaults to -1, so a missing or negative value falls through to the menu.
        // For example, an extra of 2 opens content for tip 2, while -1 opens the menu.
        if (getIntent() != null
                && getIntent().hasExtra(EXTRA_TIP_TO_SHOW)
                && (tipType = getIntent().getIntExtra(EXTRA_TIP_TO_SHOW, -1)) > -1) {
            // Open the requested Tip content screen directly.
            initialFragment = AppTipsContentFragment.newInstance(tipType);
        }

        if (initialFragment == null) {
            initialFragment = AppTipsMenuFragment.newInstance();
        }
        // The flag is not saved with the instance state, so after recreation it keeps its default
        // of false.
        if (savedInstanceState == null) {
            setInitialFragment(initialFragment);
            mIsContentScreenDisplayed = false;
        }
        setupDrawerWithHomeButton(HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getString(R.string.title_activity_app_tips));
    }

    /**
     * Opens specific Tip content screen.
     */
    public void onTipClick(AppTipsMenuFragment.TipType tipType) {
        mIsContentScreenDisplayed = true;
        Fragment fragment = AppTipsContentFragment.newInstance(tipType.value);
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        fragmentManager.replace(R.id.container_body, fragment);
        // The back-stack entry is what lets popBackStack in onBackPressed return to the menu.
        fragmentManager.addToBackStack(fragment.toString());
        fragmentManager.commit();
    }
}
