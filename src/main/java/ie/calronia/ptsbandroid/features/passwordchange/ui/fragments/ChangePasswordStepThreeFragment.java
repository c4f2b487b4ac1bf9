/*
 * Last screen of the password change flow, which sends the user to the home screen. It shows the
 * step-three layout and logs a PASSWORD_SET screen view each time it resumes. The user can leave
 * through the toolbar menu item or the on-screen done button. Both paths call submitAnalytics and
 * then PtsbBaseActivity.navigateToHomeScreen. The menu item passes true and the button passes
 * false, so the logged event records which control was used.
 */
package ie.calronia.ptsbandroid.features.passwordchange.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.fragments.EventBusFragment;

import java.util.EnumMap;

public final class ChangePasswordStepThreeFragment extends EventBusFragment {

    public ChangePasswordStepThreeFragment() {
    }

    /**
     * Assigned in onViewCreated; null before that.
     */
    private RelativeLayout doneButton;

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(menu, "menu");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_password_change_done, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateView(inflater, container, savedInstanceState);
        // Without this call onCreateOptionsMenu is not invoked, and the done menu item never
        // appears.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_change_password_step_3, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
        boolean handled = true;
        // Only PasswordDone is handled here, and true is returned for it; any other item goes to
        // the superclass, and its result is returned unchanged.
        if (item.getItemId() == R.id.PasswordDone) {
            submitAnalytics(true);
            PtsbBaseActivity.navigateToHomeScreen(getActivity());
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onResume() {
        // onResume runs every time the fragment comes back to the foreground, so a screen view is
        // logged on each return, not only on first display.
        super.onResume();
        Analytics2 inst = Analytics2.INSTANCE;
        FragmentActivity requireActivity = requireActivity();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        inst.logScreenView(
                requireActivity,
                Analytics2.ScreenName.PASSWORD_SET,
                Analytics2.ScreenClass.SECURITY
        );
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        View findViewById = view.findViewById(R.id.change_password_done_button);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.c\u2026nge_password_done_button)");
        doneButton = (RelativeLayout) findViewById;
        RelativeLayout btnDone = doneButton;
        // The else branch throws an uninitialized-property exception naming btnDone instead of
        // continuing without a listener.
        if (btnDone != null) {
            final ChangePasswordStepThreeFragment thisFragment = this;

            btnDone.setOnClickListener(view1 -> {
                thisFragment.onDoneClick(view1);
            });
            // mActivity is inherited from EventBusFragment; the action bar title is set only after
            // the click listener is attached.
            ViewUtils.setActionBarTitle(
                    mActivity.getSupportActionBar(),
                    getString(R.string.change_password_step_3_navigation_title)
            );
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("btnDone");
            throw null;
        }
    }

    private void onDoneClick(View view) {
        submitAnalytics(false);
        PtsbBaseActivity.navigateToHomeScreen(getActivity());
    }

    /**
     * Builds a one-entry map keyed by Param.SELECT whose value is a localized label resolved by
     * getString from the ButtonAction resource id: DONE_UP when the toolbar item was used, DONE
     * for the on-screen button.
     */
    private void submitAnalytics(boolean isHeaderClick) {
        EnumMap contentMap = new EnumMap(Analytics2.Param.class);
        Analytics2.Param key = Analytics2.Param.SELECT;
        String value;
        if (isHeaderClick) {
            value = getString(Analytics2.ButtonAction.DONE_UP.getResId());
        } else {
            value = getString(Analytics2.ButtonAction.DONE.getResId());
        }

        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(
                value,
                "when (isHeaderClick) {\n \u2026Val.DONE.resId)\n        }"
        );
        contentMap.put(key, value);

        // Logged as a SECURITY_INTERACTION, the same interaction type step two uses for its back
        // and continue presses.
        Analytics2.INSTANCE.logEvent(Analytics2.Interaction.SECURITY_INTERACTION, contentMap);
    }

}
