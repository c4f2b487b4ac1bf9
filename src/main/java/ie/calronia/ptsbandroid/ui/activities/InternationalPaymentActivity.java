/*
 * Hosts the international payment form in a single fragment and acts as the go-between for results
 * from screens it launched. On creation it copies two parcelable extras from its own intent into
 * the fragment's arguments. Each incoming result is routed to the fragments held by the support
 * fragment manager. A review-screen flag first asks every fragment implementing ActionCallback to
 * act; otherwise request code 20 hands the chosen payee to the payment fragment. Taps outside a
 * focused text field drop focus and hide the keyboard.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.events.AccountOptionHolder;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.listeners2.ActionCallback;
import ie.calronia.ptsbandroid.ui.fragments.InternationalPaymentFragment;

import java.util.List;

public class InternationalPaymentActivity extends LoggedInRedirectActivity {
    /**
     * Intent extra key read in onLoggedInCreate and forwarded unchanged, under the same key, in
     * the fragment's arguments.
     */
    public static String EXTRA_TRANSFER_TO_ACCOUNT = "InternationalPaymentActivity.EXTRA_TRANSFER_TO_ACCOUNT";

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the start of a touch is checked, so a drag that begins inside the field keeps
        // focus.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            final View view = getCurrentFocus();
            if (view instanceof EditText) {
                final Rect outRect = new Rect();
                view.getGlobalVisibleRect(outRect);
                // Both the field's visible rectangle and the raw coordinates are in screen space,
                // so they compare directly; a down event at (10, 500) outside a field spanning y
                // 100 to 160 clears focus.
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    view.clearFocus();
                    ViewUtils.hideKeyboard(InternationalPaymentActivity.this);
                }
            }
        }
        // The event is always passed on, so the tapped view still gets the touch after the
        // keyboard closes.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(this, "Got activity result, reqCode:" + requestCode + ", result:" + resultCode);
        if (resultCode == RESULT_OK) {
            // The clear-form flag takes priority over the request code: when it is set, the payee
            // branch below is not reached even for code 20.
            if (data.getBooleanExtra("ReviewConfirmationFragment.RESULT_DATA_CLEAR_FORM", false)) {
                // Pass action to all fragments that support it.
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragments) {
                    if (fragment instanceof ActionCallback) {
                        ((ActionCallback) fragment).onAction();
                    }
                }
                return;
            }
            switch (requestCode) {
                // The selected account comes from PayeeListActivity.EXTRA_SELECTED_ACCOUNT and is
                // wrapped with a null first argument before it is given to every
                // InternationalPaymentFragment found.
                case 20:
                    List<Fragment> fragments = getSupportFragmentManager().getFragments();
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof InternationalPaymentFragment) {
                            ((InternationalPaymentFragment) fragment).onPayeeSelected(
                                    new AccountOptionHolder(null, data.getParcelableExtra(PayeeListActivity.EXTRA_SELECTED_ACCOUNT)));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        // The fragment and its arguments are built on every creation, but they are used only on a
        // first start; after recreation the fragment manager restores the existing fragment.
        Fragment fragment = InternationalPaymentFragment.newInstance();
        Bundle arguments = new Bundle();
        arguments.putParcelable(InternationalPaymentActivity.EXTRA_TRANSFER_TO_ACCOUNT,
                getIntent().getParcelableExtra(InternationalPaymentActivity.EXTRA_TRANSFER_TO_ACCOUNT));
        arguments.putParcelable("SelectAccountActivity.EXTRA_SELECTED_ACCOUNT",
                getIntent().getParcelableExtra("SelectAccountActivity.EXTRA_SELECTED_ACCOUNT"));
        fragment.setArguments(arguments);
        if (savedInstanceState == null) {
            setInitialFragment(fragment);
        }
        // Home button and title are set on every creation, including after recreation.
        setupDrawerWithHomeButton(HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.title_activity_international_payment));

    }

}
