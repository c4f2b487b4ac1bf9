/*
 * Hosts the bill payment screen. onLoggedInCreate builds a PayBillFragment whose arguments carry
 * the target account and a selected account from the launching intent. While resumed,
 * SelectableIndex events from the Otto bus go to the fragment's handleDatePickerResult. Touches
 * outside a focused text field clear its focus and hide the keyboard.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.bus.EventBus;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.PayBillFragment;

import java.util.List;

public class PayBillActivity extends LoggedInRedirectActivity {
    public static String EXTRA_TRANSFER_TO_ACCOUNT = "PayBillActivity.EXTRA_TRANSFER_TO_ACCOUNT";

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View v;
        // Only ACTION_DOWN is checked, comparing raw touch coordinates with the focused EditText's
        // global visible rectangle. For example, with the field at (0,400)-(1080,520), a tap at
        // (500,800) is outside, so focus is cleared and the keyboard hidden. The event always goes
        // on to super, so the tap is still handled normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v = getCurrentFocus();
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
    public void onIntResultEvent(SelectableIndex event) {
        Logger.log(this, "onIntResultEvent: " + event.getIndex());

        // Unlike the manage screens, every index, including -1, is forwarded to the first
        // PayBillFragment found.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for(Fragment fragment : fragments) {
            if(fragment instanceof PayBillFragment) {
                ((PayBillFragment)fragment).handleDatePickerResult(event.getIndex());
                break;
            }
        }
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        // setArguments below replaces any arguments newInstance set with this bundle.
        Fragment payBillFragment = PayBillFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_TRANSFER_TO_ACCOUNT, getIntent().getParcelableExtra(EXTRA_TRANSFER_TO_ACCOUNT));
        // The selected account is read and stored under the literal key
        // SelectAccountActivity.EXTRA_SELECTED_ACCOUNT, so the launching screen must use that
        // exact key; an absent extra is stored as null.
        bundle.putParcelable("SelectAccountActivity.EXTRA_SELECTED_ACCOUNT", getIntent().getParcelableExtra("SelectAccountActivity.EXTRA_SELECTED_ACCOUNT"));
        payBillFragment.setArguments(bundle);

        if (savedInstanceState == null) {
            setInitialFragment(payBillFragment);
        }
        setupDrawerWithHomeButton(HomeButtonState.BACK);

        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.title_activity_pay_bill));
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
