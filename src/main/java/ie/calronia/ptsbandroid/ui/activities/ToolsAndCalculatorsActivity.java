/*
 * Builds a tools menu from label, hint and icon array resources, picking the tablet arrays when
 * isTablet is set, and starts the matching tool screen when an entry is tapped. Each tap, back
 * press and screen view is logged through Analytics2 under the tools-and-calculators interaction.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.adapters.ThreeLineListAdapter;
import ie.calronia.ptsbandroid.features.fxmargincalculator.ui.FxMarginCalculatorActivity;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.tracking.Analytics2.ButtonAction;
import ie.calronia.ptsbandroid.tracking.Analytics2.Interaction;
import ie.calronia.ptsbandroid.tracking.Analytics2.Param;
import ie.calronia.ptsbandroid.tracking.Analytics2.ScreenClass;
import ie.calronia.ptsbandroid.tracking.Analytics2.ScreenName;

import java.util.HashMap;
import java.util.Map;

public class ToolsAndCalculatorsActivity extends PtsbBaseSimpleMenuActivity implements ThreeLineListAdapter.OnMenuItemClickListener {

    @Override
    protected int getTitleLabelRes() {
        return R.string.drawer_tools;
    }

    @Override
    protected int getUrlsArrayRes() {
        // Returns 0 instead of an array resource; the target screen is chosen by matching label
        // text in onMenuItemClicked, not from a URL list.
        return 0;
    }

    @Override
    protected int getLabelsArrayRes() {
        return isTablet ? R.array.tools_and_calculators_menu_labels_tablet : R.array.tools_and_calculators_menu_labels;
    }

    @Override
    protected int getSubnameArrayRes() {
        return isTablet ? R.array.tools_and_calculators_menu_hints_tablet : R.array.tools_and_calculators_menu_hints;
    }

    @Override
    protected int getIconsArrayRes() {
        return isTablet ?  R.array.tools_and_calculators_icon_array_tablet : R.array.tools_and_calculators_icon_array;
    }

    @Override
    protected int getAnalyticsArrayRes() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is created enabled, so it takes over the back press: it logs a HOME select
        // event and then finishes the activity itself.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Map<Param, String> params = new HashMap<>();
                params.put(Param.SELECT, getString(ButtonAction.HOME.getResId()));
                Analytics2.logEvent(Interaction.TOOLS_AND_CALCULATORS_INTERACTION, params);
                finish();
            }
        });
    }

    @Override
    public void onMenuItemClicked(int position) {
        Class nextActivity = null;
        String action = "";
        Map<Param, String> params = new HashMap<>();
        Bundle extras = new Bundle();
        // The match is on the label text at the tapped position rather than on the index, so phone
        // and tablet arrays may order their entries differently. A label that matches neither tool
        // leaves nextActivity null, and the tap then logs nothing and starts nothing.
        if (mLabelsArray[position].equals(getString(R.string.tools_and_calculators_branch_locator_label))) {
            action = getString(ButtonAction.BRANCH_ATM_LOCATOR.getResId());
            nextActivity = BranchLocatorMapActivity.class;
            // The extra key is a literal string, so the branch locator must read the same text to
            // learn who launched it.
            extras.putString("BranchLocatorMapActivity.EXTRA_CALLING_ACTIVITY_NAME",
                    ToolsAndCalculatorsActivity.class.getName());
        } else if (mLabelsArray[position].equals(getString(R.string.tools_and_calculators_fx_margin_calculator_label))) {
            action = getString(ButtonAction.FX_MARGIN_CALCULATOR.getResId());
            nextActivity = FxMarginCalculatorActivity.class;
        }
        if (nextActivity != null) {
            Intent intent = new Intent(this, nextActivity);
            // Only the branch locator entry fills extras, so other tools get an intent with no
            // extras.
            if (!extras.isEmpty()) {
                intent.putExtras(extras);
            }

            // The event records which tool was chosen and is logged before the new screen starts.
            params.put(Param.SELECT, action);
            Analytics2.logEvent(Interaction.TOOLS_AND_CALCULATORS_INTERACTION, params);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from a tool screen, so a screen view is logged
        // each time.
        Analytics2.logScreenView(this, ScreenName.TOOLS_AND_CALCULATORS, ScreenClass.CUSTOMER_INFO);
    }

}
