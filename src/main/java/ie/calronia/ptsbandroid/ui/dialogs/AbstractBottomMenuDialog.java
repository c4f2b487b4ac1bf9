/*
 * Bottom-sheet dialog base class that inflates a layout chosen by the subclass, adds side margins
 * over a transparent parent, and keeps the sheet fully expanded and not hideable. onCreateView
 * inflates getLayoutId(). onActivityCreated styles the view, calls onViewReady, wires the view
 * named by getCloseButtonId() to dismiss, and installs the sheet callback and the show listener.
 * When the dialog is shown, onDialogShown runs and then the sheet is pinned open. showIn attaches
 * the fragment through an activity's support fragment manager.
 */
package ie.calronia.ptsbandroid.ui.dialogs;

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

import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;

public abstract class AbstractBottomMenuDialog extends BottomSheetDialogFragment {

    private static final String TAG = AbstractBottomMenuDialog.class.getSimpleName();


    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * The subclass hook runs first. The peek height is then set to the content height so the
     * collapsed height equals the whole sheet, and hiding is disabled so a downward swipe cannot
     * close it.
     */
    private void onSheetShown(BottomSheetBehavior behavior, View contentView, DialogInterface dialog) {
        onDialogShown(dialog);

        behavior.setPeekHeight(contentView.getHeight());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setHideable(false);
    }

    protected abstract void onDialogShown(DialogInterface dialog);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final View contentView = getView();
        // The cast requires the inflated root to carry MarginLayoutParams, otherwise it throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        Resources res = getResources();
        int sideMargin = res.getDimensionPixelSize(R.dimen.welcome_manage_shortcut_menu_side_margin);
        params.setMargins(sideMargin, 0, sideMargin, 0);
        contentView.setLayoutParams(params);
        View parent = (View) contentView.getParent();
        // A transparent sheet container lets the side margins show instead of the default sheet
        // background.
        parent.setBackgroundResource(R.color.transparent);


        onViewReady(contentView);


        // The subclass must return an id that exists in its layout, otherwise findViewById returns
        // null here.
        contentView.findViewById(getCloseButtonId()).setOnClickListener(view -> onCloseClicked(view));

        final BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) contentView.getParent());


        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                // Each expansion re-reads the content height. Any drag is answered by forcing the
                // expanded state back, which blocks swiping the sheet down.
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

        // The peek height is applied only on show, by which point the content has a measured
        // height.
        getDialog().setOnShowListener(
                dialogInterface -> onSheetShown(behavior, contentView, dialogInterface));

    }

    protected abstract void onViewReady(View contentView);

    protected abstract int getCloseButtonId();


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View contentView = inflater.inflate(getLayoutId(), container, false);

        return contentView;
    }

    protected abstract int getLayoutId();

    public void showIn(PtsbBaseActivity activity) {
        this.show(activity.getSupportFragmentManager(), TAG);
    }


}
