/*
 * Builds the welcome screen's grid of shortcut cards from the host MainActivity's visible menu
 * items, followed by a manage card, and opens the destination of a tapped card. The layout is
 * inflated in onCreateView, bound in onViewCreated and then filled by showMenuItems. showMenuItems
 * can be called again to rebuild the grid from the activity's current items and edit-mode flag. In
 * normal mode a tap goes to onClick, which resolves the destination from the card's displayed
 * text.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nearform.ptsb.business24.R;

import app.bus.EventBus;

import ie.calronia.ptsbandroid.adapters.SettingsWrapper;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.events.AdapterItemSupplier;
import ie.calronia.ptsbandroid.welcome.WelcomeMenu;
import ie.calronia.ptsbandroid.models.IconLabel;
import ie.calronia.ptsbandroid.helpers.NetworkUtils;
import ie.calronia.ptsbandroid.ui.activities.DummyActivity;
import ie.calronia.ptsbandroid.ui.activities.MainActivity;
import ie.calronia.ptsbandroid.ui.dialogs.WelcomeBottomMenuDialog;
import ie.calronia.ptsbandroid.ui.views.TextViewFlowLayout;

import java.util.List;

public class WelcomeMenuGridFragment extends PtsbBaseFragment implements View.OnClickListener {

    @BindView(R.id.welcome_menu_flow_layout)
    TextViewFlowLayout mTextViewFlowLayout;
    /**
     * Last list read from the activity, replaced on each showMenuItems call.
     */
    private List<IconLabel> menuItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.welcome_menu_flowlayout_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        showMenuItems();
    }

    /**
     * Lays out the visible shortcuts, then the manage card, which opens the manage menu. In edit
     * mode each shortcut carries a delete mark that hides it.
     */
    public void showMenuItems() {
        // Clearing first keeps repeated calls from stacking duplicate cards.
        mTextViewFlowLayout.removeAllViews();
        // The host must be a MainActivity or this cast fails.
        MainActivity activity = (MainActivity) getActivity();
        menuItems = activity.getVisibleMenuItems();

        if (menuItems != null) {

            for (IconLabel item : menuItems) {

                TextView menuCard = (TextView) LayoutInflater.from(getContext())
                        .inflate(R.layout.welcome_menu_item, mTextViewFlowLayout, false);

                // a label of a single space is shown as a small spacer item
                if (item.getLabel().equals(" ")) {
                    // Size in pixels, since ViewGroup.LayoutParams takes raw values.
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                            20, 20);
                    menuCard.setLayoutParams(params);
                }

                // Icon above the text; the label is what onClick later resolves.
                menuCard.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
                menuCard.setText(item.getLabel());
                menuCard.setOnClickListener(this);

                // In edit mode each card carries a delete mark, and a tap hides it instead of
                // opening it.
                if (activity.getIsOnEditShortcutsMode()) {
                    menuCard.setCompoundDrawablesWithIntrinsicBounds(
                            getResources().getDrawable(R.drawable.ic_close), item.getIcon(), null, null);
                    // This listener replaces the one set above and posts the item, wrapped with
                    // false, on the app bus.
                    menuCard.setOnClickListener(v -> EventBus.getBus().post(
                            new AdapterItemSupplier(new SettingsWrapper(item, false))));
                }

                mTextViewFlowLayout.addView(menuCard);

            }
        }

        // The manage card is added after the items even when the visible list is null. It opens
        // the bottom menu dialog instead of going through onClick.
        IconLabel manageItem = activity.getManageItem();
        if (manageItem != null) {
            TextView manageCard = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.welcome_menu_item, mTextViewFlowLayout, false);
            manageCard.setCompoundDrawablesWithIntrinsicBounds(null, manageItem.getIcon(), null, null);
            manageCard.setText(manageItem.getLabel());
            manageCard.setOnClickListener(v -> new WelcomeBottomMenuDialog()
                    .show(getPtsbActivity().getSupportFragmentManager(), "WelcomeBottomMenuDialog"));
            mTextViewFlowLayout.addView(manageCard);
        }
    }

    @Override
    public void onClick(View view) {

        Logger.log(this, "onClick");
        // The destination is looked up by the card's displayed text; a label that does not resolve
        // gives null.
        WelcomeMenu.MenuResult menuResult = WelcomeMenu.resolve(((TextView) view).getText().toString());
        Intent intent;
        boolean openAsActivity = false;
        if (menuResult != null) {
            intent = menuResult.getIntent();
            openAsActivity = menuResult.isExternal();
            if (menuResult.equals(WelcomeMenu.MenuResult.EMPTY)) {
                throw new RuntimeException("Cannot open bottom menu");
            }
        } else {
            // An unresolved label opens DummyActivity with the label as its title extra;
            // openAsActivity stays false, so the intent goes through startBrowserIntentSafely
            // below.
            intent = new Intent(getActivity(), DummyActivity.class);
            Bundle extras = new Bundle();
            extras.putString("DummyActivity.TITLE_EXTRA", ((TextView) view).getText().toString());
            intent.putExtras(extras);
        }

        if (intent != null) {
            // If isExternal() was false, the intent goes through startBrowserIntentSafely; if it
            // was true, the intent starts as a new task with a slide-in-from-bottom transition.
            if (!openAsActivity) {
                NetworkUtils.startBrowserIntentSafely(getContext(), getPtsbActivity().getSupportFragmentManager(), intent);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
            }
        }
    }

}
