/*
 * Runs the add-bill-payee screen for a logged-in user through SetupBillPayeeFragment, which is
 * shown only when checkMobileNumberRegistered passes. While resumed, the activity is registered on
 * the app's Otto bus and forwards SelectableIndex events to that fragment. Touches outside a
 * focused text field hide the keyboard, and the home button navigates up to BillListActivity.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.bus.EventBus;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.SetupBillPayeeFragment;

public class SetupBillPayeeActivity extends LoggedInBaseActivity {

    public static String EXTRA_IS_CALLED_BY_TRANSFER =
                "SetupBillPayeeActivity.EXTRA_IS_CALLED_BY_TRANSFER";

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
      // On ACTION_DOWN outside the focused EditText's on-screen rectangle, focus is cleared and
      // the keyboard is hidden. The touch is still dispatched to its target.
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        View v = getCurrentFocus();
        if (v instanceof EditText) {
          Rect outRect = new Rect();
          v.getGlobalVisibleRect(outRect);
          if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
            v.clearFocus();
            ViewUtils.hideKeyboard(this);
          }
        }
      }
      return super.dispatchTouchEvent(event);
    }

    @Subscribe
    public void onIntResult(SelectableIndex index) {
        Logger.log(this, "onOkCancelResult: " + index.getIndex());

        for (Fragment fragment : this.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SetupBillPayeeFragment) {
                ((SetupBillPayeeFragment) fragment).onApiEvent(index);
                break;
            }
        }
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        Fragment fragment = null;

        // If the check fails, no fragment is placed, but the home button and title below are still
        // set up. The fragment is attached only on a fresh start, with all intent extras as its
        // arguments.
        if (checkMobileNumberRegistered()) {
            fragment = SetupBillPayeeFragment.newInstance();
            if (savedInstanceState == null) {
                fragment.setArguments(getIntent().getExtras());
                setInitialFragment(fragment);
            }
        }

        setupDrawerWithHomeButton(HomeButtonState.BACK);

        // set title with back button
        ViewUtils.setActionBarTitle(getSupportActionBar(),
            getResources().getString(R.string.title_activity_add_bill));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

          case android.R.id.home:
            // CLEAR_TOP together with SINGLE_TOP makes navigateUpTo return to an existing
            // BillListActivity in the task and remove the screens above it, instead of stacking a
            // new one.
            Intent intent = new Intent(this, BillListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            NavUtils.navigateUpTo(this, intent);
            return true;
          default:
            return super.onOptionsItemSelected(item);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getBus().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getBus().register(this);
    }
}
