/*
 * Bottom-sheet picker that shows the host activity's hidden menu items in a three-column grid,
 * lets the user select some or all of them, and posts the chosen items as a MenuOptionList event.
 * onCreateView inflates the layout, then onActivityCreated calls setupDialog. setupDialog binds
 * the views, reads the hidden items from MainActivity, shows either the empty-state label or the
 * grid, and pins the sheet expanded. Selection is kept in each SelectableMenuItem, the adapter's
 * selectedCount and the dialog's allSelected flag, and the adapter keeps these in step with the
 * Select all label and the Add button's visibility. Cancel and the top margin both dismiss.
 */
package ie.calronia.ptsbandroid.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.nearform.ptsb.business24.R;

import app.bus.EventBus;

import ie.calronia.ptsbandroid.adapters.SettingsWrapper;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.models.IconLabel;
import ie.calronia.ptsbandroid.events.MenuOptionList;
import ie.calronia.ptsbandroid.ui.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class ShortcutAddMenuDialog extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {


    /**
     * Shared with the adapter. It is true only after every item has been selected, it decides what
     * the next Select all tap does, and it lets getSelectedItems return the whole list.
     */
    private boolean allSelected = false;

    /**
     * Called, when non-null, before the fragment's own onDismiss or onCancel.
     */
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnCancelListener cancelListener;

    @BindView(R.id.welcome_add_shortcut_menu_cancel)
    TextView mCancel;

    @BindView(R.id.welcome_add_shortcut_menu_item_grid)
    RecyclerView mGridView;

    @BindView(R.id.welcome_add_shortcut_menu_add_selected)
    Button mAddBtn;

    @BindView(R.id.welcome_add_shortcut_menu_select_all)
    TextView mSelectAll;

    @BindView(R.id.welcome_add_shortcut_menu_empty_state)
    TextView mEmptyState;

    @BindView(R.id.welcome_add_shortcut_menu_header_margin)
    View mMarginTopView;


    private AddShortcutGridAdapter adapter;

    /**
     * Starts empty, so a host that is not a MainActivity gets the empty state.
     */
    private List<IconLabel> hiddenItems = new ArrayList<>();


    public ShortcutAddMenuDialog() {
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onAddClick(View view) {

        // The adapter is null when there were no hidden items, so in that case Add does nothing
        // and the sheet stays open.
        if (this.adapter != null) {
            List<SelectableMenuItem> selectedItems = this.adapter.getSelectedItems();
            MenuOptionList optionsList = new MenuOptionList(selectedItems);
            EventBus.getBus().post(optionsList);
            dismiss();
        }
    }

    private void onDismissed(BottomSheetBehavior bs, DialogInterface dialog) {
        // custom handler
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(dialog);
        }

        // Dismissal makes the sheet hideable again, undoing the setHideable(false) applied on
        // show.
        bs.setHideable(true);
    }

    private void onCancelled(DialogInterface dialog) {
        if (this.cancelListener != null) {
            this.cancelListener.onCancel(dialog);
        }
    }

    /**
     * Must run once the view is inside the sheet container. It reads getView() and the view's
     * parent, whose layout params must be CoordinatorLayout params, otherwise the casts throw.
     */
    public void setupDialog(Dialog dialog) {
        Logger.log(this, "setupDialog");
        final View contentView = getView();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        Resources res = getResources();
        int sideMargin = res.getDimensionPixelSize(R.dimen.welcome_add_shortcut_menu_side_margin);
        params.setMargins(sideMargin, 0, sideMargin, 0);
        contentView.setLayoutParams(params);
        View parent = (View) contentView.getParent();
        parent.setBackgroundResource(R.color.transparent);


        // Views are bound before the hidden-items check because both branches use bound views.
        ButterKnife.bind(this, contentView);

        if (this.getActivity() != null && this.getActivity() instanceof MainActivity) {
            this.hiddenItems = ((MainActivity) this.getActivity()).getHiddenMenuItems();

        }
        if (this.hiddenItems.isEmpty()) {
            // show empty state
            this.mEmptyState.setVisibility(View.VISIBLE);
        } else {
            // Three columns per row, so seven hidden items fill rows of 3, 3 and 1.
            GridLayoutManager layout = new GridLayoutManager(this.getContext(), 3);
            this.mGridView.setLayoutManager(layout);
            this.adapter = new AddShortcutGridAdapter(this.hiddenItems);
            this.mGridView.setAdapter(this.adapter);
        }

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        CoordinatorLayout.Behavior<View> behavior = layoutParams.getBehavior();
        // The drag lock and the show, dismiss and cancel listeners are installed only when the
        // parent uses a BottomSheetBehavior.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            final BottomSheetBehavior<View> sheet = (BottomSheetBehavior<View>) behavior;
            sheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onSlide(@NonNull View view, float v) {
                }

                @Override
                public void onStateChanged(@NonNull View view, int i) {
                    // The sheet snaps back to expanded as soon as a drag starts, so it cannot be
                    // swiped down.
                    if (i == BottomSheetBehavior.STATE_DRAGGING) {
                        sheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
            });

            dialog.setOnShowListener(dialogInterface -> {
                // design_bottom_sheet is the Material container that holds the content. If it is
                // absent, the show-time sizing is skipped.
                FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet == null) {
                    return;
                }
                bottomSheet.setBackground(null);

                sheet.setPeekHeight(contentView.getHeight());
                sheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                sheet.setHideable(false);

            });
            // Setting these listeners replaces the dialog's existing ones, so the fragment's own
            // onDismiss and onCancel are called explicitly after the custom handlers.
            dialog.setOnDismissListener(dialogInterface -> {
                onDismissed(sheet, dialogInterface);
                onDismiss(dialogInterface);
            });
            dialog.setOnCancelListener(dialogInterface -> {
                onCancelled(dialogInterface);
                onCancel(dialogInterface);
            });

            // Also applied now. The height may still be zero at this point, and the show listener
            // sets it again.
            sheet.setPeekHeight(contentView.getHeight());
            sheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            sheet.setHideable(false);
        }
        this.mMarginTopView.setOnClickListener(view -> onMarginClick(view));

        this.mSelectAll.setOnClickListener(v -> onSelectAllClick(v));

        this.mCancel.setOnClickListener(view -> onCancelClick(view));

        this.mAddBtn.setOnClickListener(view -> onAddClick(view));
    }


    private void onMarginClick(View v) {
        dismiss();
    }

    private void onSelectAllClick(View v) {
        if (this.adapter != null) {
            // Inverts the shared flag. For example, with 2 of 5 selected the flag is false, so all
            // 5 become selected.
            this.adapter.setAllSelected(!this.allSelected);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here and not in onCreateView because setup needs the view already placed in the
        // dialog's sheet container.
        setupDialog(this.getDialog());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent, so the sheet container supplies the layout params when it adds
        // the view.
        final View contentView = View.inflate(this.getContext(), R.layout.welcome_add_shortcut_menu_dialog, null);

        return contentView;
    }

    /**
     * An inner class, so it can reach the dialog's context, allSelected flag, Add button and
     * Select all label.
     */
    public class AddShortcutGridAdapter extends RecyclerView.Adapter<AddShortcutGridAdapter.ItemToAddViewHolder> {

        private final ArrayList<SelectableMenuItem> items;
        private int selectedCount = 0;

        /**
         * Wraps each hidden item, in order, in a new unselected SelectableMenuItem.
         */
        AddShortcutGridAdapter(List<IconLabel> items) {
            ArrayList<SelectableMenuItem> selectable = new ArrayList<>(items.size());
            for (IconLabel si : items)
                selectable.add(new SelectableMenuItem(si));

            this.items = selectable;
        }


        @Override
        public AddShortcutGridAdapter.ItemToAddViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(ShortcutAddMenuDialog.this.getContext()).inflate(R.layout.welcome_menu_manage_item, parent, false);
            return new ItemToAddViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AddShortcutGridAdapter.ItemToAddViewHolder holder, int position) {
            final SelectableMenuItem smi = this.items.get(position);
            final IconLabel ite = smi.settings;

            holder.textView.setText(ite.getLabel());
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(null, ite.getIcon(), null, null);

            // A fresh listener on each bind captures the item now at this position, so a recycled
            // holder acts on the item it currently shows.
            holder.textView.setOnClickListener(view -> onItemClicked(smi, view));

            //handling if the menu option was selected
            holder.textView.setSelected(smi.selected);
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        /**
         * Flips both the model flag and the view's selected state, then updates the shared
         * counters.
         */
        private void onItemClicked(SelectableMenuItem item, View view) {
            item.selected = !item.selected;
            view.setSelected(item.selected);

            if (item.selected) {
                onItemSelected();
            } else {
                onItemDeselected();
            }
        }

        /**
         * When the count reaches the item total (for example the 4th of 4 items), allSelected
         * becomes true and the label switches to the deselect-all text.
         */
        void onItemSelected() {
            selectedCount++;
            mAddBtn.setVisibility(View.VISIBLE);

            if (selectedCount == this.items.size()) {
                allSelected = true;
                mSelectAll.setText(R.string.welcome_menu_add_deselect_all, TextView.BufferType.SPANNABLE);

            }
        }

        /**
         * Any deselection clears allSelected. The Add button hides only when the count drops back
         * to 0.
         */
        void onItemDeselected() {
            selectedCount--;
            allSelected = false;
            mSelectAll.setText(R.string.action_select_all, TextView.BufferType.SPANNABLE);

            if (selectedCount == 0) {
                mAddBtn.setVisibility(View.INVISIBLE);

            }
        }

        /**
         * Sets every item, resets selectedCount to the total or to 0, and calls
         * notifyDataSetChanged so every cell re-binds its selected look. The Add button ends up
         * VISIBLE or INVISIBLE.
         */
        void setAllSelected(boolean allSelected) {
            for (SelectableMenuItem item : this.items) {
                item.selected = allSelected;
            }

            ShortcutAddMenuDialog.this.allSelected = allSelected;
            if (ShortcutAddMenuDialog.this.allSelected) {
                selectedCount = items.size();
                mAddBtn.setVisibility(View.VISIBLE);
                mSelectAll.setText(R.string.welcome_menu_add_deselect_all, TextView.BufferType.SPANNABLE);
                mAddBtn.setVisibility(View.VISIBLE);
            } else {
                selectedCount = 0;
                mAddBtn.setVisibility(View.GONE);
                mSelectAll.setText(R.string.action_select_all, TextView.BufferType.SPANNABLE);
                mAddBtn.setVisibility(View.INVISIBLE);

            }


            notifyDataSetChanged();
        }

        List<SelectableMenuItem> getSelectedItems() {
            // When all are selected, the backing list itself is returned, not a copy.
            if (ShortcutAddMenuDialog.this.allSelected) {
                return this.items;
            } else {
                List<SelectableMenuItem> selectedItems = new ArrayList<>();

                for (SelectableMenuItem item : this.items) {
                    if (item.selected) {
                        selectedItems.add(item);
                    }
                }
                return selectedItems;
            }
        }

        public class ItemToAddViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.welcome_menu_manage_item_textview)
            public TextView textView;

            ItemToAddViewHolder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
            }
        }
    }

    public class SelectableMenuItem extends SettingsWrapper {
        public boolean selected = false;

        SelectableMenuItem(IconLabel si) {
            super(si, false);
        }
    }
}
