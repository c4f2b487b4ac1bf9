/*
 * Hosts the internal transfer fragment and forwards two account parcelables from the launching
 * intent into its arguments. It also watches touches so that tapping outside a focused text field
 * drops the focus and hides the keyboard.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.fragments.InternalTransferFragment;

public class InternalTransferActivity extends LoggedInRedirectActivity {

    public static final String EXTRA_SELECTED_TO_ACCOUNT = "InternalTransferActivity.EXTRA_SELECTED_TO_ACCOUNT";

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Touching outside the focused text field clears its focus and hides the keyboard
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            View v = getCurrentFocus();
            if (v instanceof EditText)
            {
                // getGlobalVisibleRect gives screen coordinates. That is why it is compared with
                // getRawX and getRawY rather than the view-relative getX and getY.
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int)event.getRawX(), (int)event.getRawY()))
                {
                    v.clearFocus();
                    ViewUtils.hideKeyboard(this);
                }
            }
        }
        // The event is always passed on, so the tap still reaches the view that was touched after
        // focus is cleared.
        return super.dispatchTouchEvent( event );
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        Fragment fragment = InternalTransferFragment.newInstance();
        // A fresh bundle carries only the two account extras, under the same keys as in the
        // intent. No other intent extras reach the fragment, and a missing extra is stored as
        // null.
        Bundle bundle = new Bundle();

        bundle.putParcelable("SelectAccountActivity.EXTRA_SELECTED_ACCOUNT", getIntent().getParcelableExtra("SelectAccountActivity.EXTRA_SELECTED_ACCOUNT"));
        bundle.putParcelable(EXTRA_SELECTED_TO_ACCOUNT, getIntent().getParcelableExtra(EXTRA_SELECTED_TO_ACCOUNT));
        fragment.setArguments(bundle);

        // On recreation the fragment manager restores the earlier fragment with its arguments, so
        // the bundle built above is used only on a fresh start.
        if(savedInstanceState == null) {
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(HomeButtonState.BACK);

        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.title_activity_internal_transfer));
    }
}
