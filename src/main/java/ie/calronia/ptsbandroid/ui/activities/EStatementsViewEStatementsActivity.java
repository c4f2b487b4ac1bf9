/*
 * Hosts the e-statement list fragment and passes two kinds of outcome on to it. While resumed, the
 * activity is on the event bus, so a SelectableIndex from a dialog reaches onIntResultEvent and
 * goes to the fragment's onDialogResult. A permission grant is only recorded in the callback. The
 * next onResume acts on it by asking the fragment to show its download confirmation.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import java.util.List;

import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.EStatementsViewEStatementsFragment;
import app.bus.EventBus;

public class EStatementsViewEStatementsActivity extends LoggedInBaseActivity {

    public static String EXTRA_ESTATEMENTS_LIST = "EStatementsViewEStatementsActivity.EXTRA_ESTATEMENTS_LIST";
    public static String EXTRA_ACCOUNT_NAME = "EStatementsViewEStatementsActivity.EXTRA_ACCOUNT_NAME";
    public static String EXTRA_INFO_TEXT = "EStatementsViewEStatementsActivity.EXTRA_INFO_TEXT";

    /**
     * Set when the request under REQUEST_CODE_ASK_PERMISSIONS comes back granted, and reset in
     * onResume, so one grant opens the download dialog once.
     */
    private boolean permissionGranted = false;

    /**
     * The bus delivers this only between onResume and onPause. The loop stops at the first
     * matching fragment, so only one fragment gets the index.
     */
    @Subscribe
    public void onIntResultEvent(SelectableIndex selectableIndex) {
        Logger.debug(this, "onOkCancelResult: " + selectableIndex.getIndex());
        final List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof EStatementsViewEStatementsFragment) {
                ((EStatementsViewEStatementsFragment) fragment).onDialogResult(selectableIndex.getIndex());
                break;
            }
        }
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        Fragment fragment = EStatementsViewEStatementsFragment.newInstance();

        // On recreation the fragment manager restores the earlier fragment with its arguments, so
        // a new one is installed only on a fresh start.
        if (savedInstanceState == null) {
            fragment.setArguments(getIntent().getExtras());
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.title_activity_estatements_view_estatements));
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getBus().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = true;
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getBus().register(this);

        // The flag is cleared before the fragments are searched, so later resumes do not show the
        // dialog again. Unlike the event handler, this loop does not break, so every matching
        // fragment is asked.
        if (permissionGranted) {
            permissionGranted = false;
            final List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof EStatementsViewEStatementsFragment) {
                    ((EStatementsViewEStatementsFragment) fragment).showDownloadConfirmDialog();
                }
            }
        }
    }
}
