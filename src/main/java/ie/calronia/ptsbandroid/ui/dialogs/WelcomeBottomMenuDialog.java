/*
 * Bottom-sheet menu of shortcut actions that reports the tapped action over the app event bus as a
 * CountHolder, and closes when a ScheduleHolder event arrives. The fragment registers with the bus
 * in onAttach and unregisters in onDetach, so it receives events only while attached.
 * onActivityCreated adds side margins to the inflated layout over a transparent parent and keeps
 * the sheet expanded and not hideable. It then wires Cancel, the dismiss listener and whichever
 * action views the layout contains.
 */
package ie.calronia.ptsbandroid.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.bus.EventBus;

import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.events.CountHolder;
import ie.calronia.ptsbandroid.events.ScheduleHolder;

public class WelcomeBottomMenuDialog extends BottomSheetDialogFragment {

    /**
     * Private and only read, so the reset action is hidden on every instance.
     */
    private static boolean hideResetAction = true;

    private void onCancelClick(View view) {
        AnalyticsTracker.getInstance().trackInteraction(getString(R.string.analytics_button_manageshortcuts_cancel), getString(R.string.analytics_placement_bottom_centre));
        dismiss();
    }

    /**
     * Called by the dialog's dismiss listener. It calls dismiss() on the fragment, and a
     * NullPointerException from that call is caught and its stack trace printed.
     */
    private void onDismissed(DialogInterface dialog) {
        try {
            dismiss();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final View contentView = getView();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        Resources res = getResources();
        int sideMargin = res.getDimensionPixelSize(R.dimen.welcome_manage_shortcut_menu_side_margin);
        params.setMargins(sideMargin, 0, sideMargin, 0);
        contentView.setLayoutParams(params);
        View parent = (View) contentView.getParent();
        parent.setBackgroundResource(R.color.transparent);

        // BottomSheetBehavior.from throws if the parent's layout params carry no
        // BottomSheetBehavior.
        final BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) contentView.getParent());


        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                // The peek height follows the content height on each expansion, and any drag
                // forces the sheet back to expanded, so it cannot be dragged closed.
                if (i == BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.setPeekHeight(contentView.getHeight());
                } else if (i == BottomSheetBehavior.STATE_DRAGGING) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
            }
        });

        // Repeated on show because the immediate call below may run before the content has a
        // height.
        getDialog().setOnShowListener(dialogInterface -> {
            behavior.setPeekHeight(contentView.getHeight());
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setHideable(false);

        });

        behavior.setPeekHeight(contentView.getHeight());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setHideable(false);


        contentView.findViewById(R.id.welcome_bottom_menu_cancel).setOnClickListener(view -> onCancelClick(view));
        // Replaces the dialog's dismiss listener, so every dismissal goes through onDismissed.
        getDialog().setOnDismissListener(dialogInterface -> onDismissed(dialogInterface));


        // Each action view is optional in the layout. Subscribers tell the actions apart by the
        // CountHolder value: 0 for move, 1 for add and 2 for reset.
        if (contentView.findViewById(R.id.welcome_bottom_menu_move) != null) {
            contentView.findViewById(R.id.welcome_bottom_menu_move).setOnClickListener(view -> EventBus.getBus().post(new CountHolder(0)));
        }

        if (contentView.findViewById(R.id.welcome_bottom_menu_add) != null) {
            contentView.findViewById(R.id.welcome_bottom_menu_add).setOnClickListener(view -> EventBus.getBus().post(new CountHolder(1)));
        }


        View resetAction = contentView.findViewById(R.id.welcome_bottom_menu_reset_action);
        if (resetAction != null) {
            resetAction.setOnClickListener(view -> EventBus.getBus().post(new CountHolder(2)));
            // The listener is attached even while the view is hidden, so changing the visibility
            // alone makes the action usable.
            resetAction.setVisibility(hideResetAction ? View.GONE : View.VISIBLE);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with unregister in onDetach, so the bus stops delivering events once the fragment
        // detaches.
        EventBus.getBus().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View contentView = View.inflate(this.getContext(), R.layout.welcome_bottom_menu_dialog, null);
        return contentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getBus().unregister(this);
    }

    /**
     * Any ScheduleHolder posted while this fragment is attached closes the menu.
     */
    @Subscribe
    public void onEvent(ScheduleHolder holder) {
        dismiss();
    }
}
