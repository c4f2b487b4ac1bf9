/*
 * Shows a list of named options in a full-height bottom sheet, optionally with a search box that
 * narrows the list, and reports the tapped option. A factory method packs the options, preselected
 * value, title and filter flag into arguments; onViewCreated reads them back, builds the inner
 * adapter and wires the search box to its filter. A tap on a row checks it and passes its value
 * through the adapter's listener to the fragment, which records it and forwards it to any listener
 * set with setOptionListener; then the sheet is dismissed. Cancel and collapsing the sheet both
 * close it without a selection.
 */
package ie.calronia.ptsbandroid.base.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ie.calronia.ptsbandroid.base.utils.ContextUtils;
import ie.calronia.ptsbandroid.base.utils.ListDividerDecoration;
import ie.calronia.ptsbandroid.base.view.PtsbListItemView;
import ie.calronia.ptsbandroid.res.ColorRes;
import ie.calronia.ptsbandroid.res.DimenRes;
import ie.calronia.ptsbandroid.res.IdRes;
import ie.calronia.ptsbandroid.res.LayoutIds;
import ie.calronia.ptsbandroid.model.NamedItem;

import java.util.ArrayList;

public class ListPickerFragment extends BottomSheetDialogFragment {
	
    private boolean mFilterable = false;
    OptionsAdapter mAdapter;
    private boolean mSelectionMade;
    View mRootView;
    /**
     * Last value reported by the adapter, first taken from the "selected" argument; it holds the
     * item's title, not its displayed name.
     */
    String mSelectedValue;
    ImageView mSearchCloseButton;
    /**
     * Kept only in this field and not in the arguments, so it has to be set on every new instance
     * of the fragment.
     */
    OptionSelectedListener mOptionListener;

    @BindView(IdRes.label) TextView mTvLabel;
    @BindView(IdRes.search) ViewGroup mSearch;
    @BindView(IdRes.search_view) SearchView mSearchView;
    @BindView(IdRes.search_icon) ImageView mSearchIcon;
    @BindView(IdRes.rv_options) RecyclerView mRvOptions;
	
	/**
	 * Uses the root view's window token, so it only works after onCreateView has stored mRootView.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(mRootView.getWindowToken(), 0);
		}
	}
	
	/**
	 * Each factory stores its inputs under fixed argument keys that onViewCreated reads back; keys
	 * a factory leaves out fall back to defaults there: no title, no preselection, not filterable.
	 */
	public static ListPickerFragment newInstanceWithTitleId(ArrayList<NamedItem> options, int titleId) {
        Bundle args = new Bundle();
        ListPickerFragment fragment = new ListPickerFragment();
        args.putParcelableArrayList("options", options);
        args.putInt("title_id", titleId);
        fragment.setArguments(args);
        return fragment;
    }

    public static ListPickerFragment newInstanceWithSelection(ArrayList<NamedItem> options, String selection) {
        Bundle args = new Bundle();
        ListPickerFragment fragment = new ListPickerFragment();
        args.putParcelableArrayList("options", options);
        args.putString("selected", selection);
        fragment.setArguments(args);
        return fragment;
    }

	public static ListPickerFragment newInstanceWithSelectionAndTitle(ArrayList<NamedItem> options, String selection, int titleId) {
		Bundle args = new Bundle();
		ListPickerFragment fragment = new ListPickerFragment();
		args.putParcelableArrayList("options", options);
		args.putString("selected", selection);
		args.putInt("title_id", titleId);
		fragment.setArguments(args);
		return fragment;
	}

	public static ListPickerFragment newInstanceFilterable(ArrayList<NamedItem> options, boolean filterable, String selection) {
        Bundle args = new Bundle();
        ListPickerFragment fragment = new ListPickerFragment();
        args.putParcelableArrayList("options", options);
        args.putBoolean("filterable", filterable);
        args.putString("selected", selection);
        fragment.setArguments(args);
        return fragment;
    }
	
	/**
	 * Hides the keyboard first so it does not stay up after the sheet closes.
	 */
	@OnClick(IdRes.cancel) public void clickCancel() {
		hideKeyboard();
		dismiss();
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast relies on BottomSheetDialogFragment creating a BottomSheetDialog.
        Dialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        // Manually expanding bottom sheet
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Expanding on show makes the sheet open at full height instead of stopping at its
                // default peek height.
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return dialog;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the dialog fragment adds the returned view itself; binding
		// then resolves every bound field against this root.
		mRootView = inflater.inflate(LayoutIds.fragment_list_picker, container, false);
        ButterKnife.bind(this, mRootView);
		return mRootView;
	}

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            View bottomSheet = dialog.findViewById(IdRes.design_bottom_sheet);
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            // Stretching the sheet container to match its parent lets the expanded state fill the
            // screen.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }	// Manually expanding bottom sheet

        FrameLayout sheet = dialog.getWindow().getDecorView().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(sheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // With the peek height equal to the sheet's own height, reaching the collapsed state
            // is treated as a close: the callback below cancels the dialog when it happens.
            behavior.setPeekHeight(sheet.getHeight());
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
				@Override
				public void onSlide(View bottomSheet, float slideOffset) {
					// Any drag of the sheet hides the keyboard.
					hideKeyboard();
				}
				
				@Override
				public void onStateChanged(View bottomSheet, int newState) {
					if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
						getDialog().cancel();
					}
				}
			});
        }	// Manually set state to expanded
	}
	
	@Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRvOptions.setLayoutManager(new LinearLayoutManager(getContext()));
        // Options and selection come only from the arguments, so the fragment has to be created
        // through a factory; "show_code" defaults to false when absent.
        ArrayList<NamedItem> options = getArguments().getParcelableArrayList("options");
        mSelectedValue = getArguments().getString("selected");
        boolean showCode = getArguments().getBoolean("show_code", false);
        
        mAdapter = new OptionsAdapter(options, mSelectedValue, showCode, new OptionSelectedListener() {
            @Override
            public void onOptionSelected(String value, String displayedValue, Drawable icon) {
                mSelectedValue = value;
                mSelectionMade = true;
                if (mOptionListener != null) {
                    mOptionListener.onOptionSelected(value, displayedValue, icon);
                }
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
        mRvOptions.setAdapter(mAdapter);


		mRvOptions.addItemDecoration(new ListDividerDecoration(getContext(), ColorRes.divider));
		mFilterable = getArguments().getBoolean("filterable", false);

		mSearch.setVisibility(mFilterable ? View.VISIBLE : View.GONE);
		// Tints the search field background by multiplying it with the configured color.
		mSearchView.findViewById(androidx.appcompat.R.id.search_plate).getBackground()
				.setColorFilter(ContextCompat.getColor(getContext(), ColorRes.search_plate_tint), PorterDuff.Mode.MULTIPLY);
		mSearchCloseButton = mSearchView.findViewById(androidx.appcompat.R.id.search_close_btn);
		// The close button starts hidden and the query listener hides it again on every change, so
		// it stays hidden.
		mSearchCloseButton.setVisibility(View.GONE);

		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String query) {
				// A non-empty query filters; clearing the text restores the full list, since
				// filterOptions ignores empty input.
				if (mAdapter != null) {
					if (query.length() > 0) {
						mAdapter.filterOptions(query);
					} else {
						mAdapter.resetFilter();
					}
				}
				mSearchCloseButton.setVisibility(View.GONE);
				return true;
			}
    
            @Override
            public boolean onQueryTextSubmit(String text) {
                // Returning false leaves submit handling to the SearchView; filtering already
                // happens on each change of the text.
                return false;
            }
        });


		int title = getArguments().getInt("title_id");
		// getInt returns 0 when the key is absent, so only positive ids are used as a title or
		// hint resource.
		if (title > 0) {
			mTvLabel.setText(title);
		}

		int hint = getArguments().getInt("hint_id");
		if (hint > 0) {
			mSearchView.setQueryHint(getString(hint));
		}
	}

    /**
     * Keeps the full option list and a separate filtered copy that backs the rows; filtering
     * rebuilds only the copy, so resetFilter can restore everything. mCheckedItem tracks the row
     * view currently showing a check so that a tap can uncheck it.
     */
    private class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.OptionViewHolder> {
		private ArrayList<NamedItem> mAllOptions;
        private ArrayList<NamedItem> mFilteredOptions;
        private PtsbListItemView mCheckedItem;
        /**
         * Separate from the fragment's field of the same name; updated on each tap and compared
         * with each row's title during binding.
         */
        private String mSelectedValue;
        private OptionSelectedListener mSelectionListener;

        private boolean mCheckable = true;
		private boolean mShowCode = false;
	
		public class OptionViewHolder extends RecyclerView.ViewHolder {
            PtsbListItemView mItemView;
            public OptionViewHolder(View itemView) {
                super(itemView);
				mItemView = (PtsbListItemView) itemView;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
						// The tag holds the item's title, set in onBindViewHolder.
						mSelectedValue = (String) view.getTag();

                        if (mCheckedItem != null) {
							mCheckedItem.setChecked(false);
                        }
                        mCheckedItem = mItemView;
						mItemView.setChecked(true);

						if (mSelectionListener != null) {
							mSelectionListener.onOptionSelected(mSelectedValue, mCheckedItem.getName(), mCheckedItem.getIcon());
                        }
                        // Dismissal comes after the listener call, so receivers get the selection
                        // before the sheet closes.
                        ListPickerFragment.this.dismiss();
                    }
                });
            }
        }
	
        public OptionsAdapter(ArrayList<NamedItem> options, String selected, boolean showCode, OptionSelectedListener optionListener) {
			mAllOptions = options;
			if (options != null) {
				// Copying into a new list keeps clear() in the filter methods from emptying the
				// caller's list; with null options the filtered list stays null and the adapter
				// reports no rows.
				mFilteredOptions = new ArrayList<>(options.size());
				mFilteredOptions.addAll(options);
			}
			mSelectedValue = selected;
			mSelectionListener = optionListener;
			mCheckable = true;
			mShowCode = showCode;
		}

		public void resetFilter() {
			mFilteredOptions.clear();
			mFilteredOptions.addAll(mAllOptions);
			notifyDataSetChanged();
		}
	
		/**
		 * A one-character query keeps subtitles that start with it, a longer one keeps subtitles
		 * that contain it, both ignoring case. For example "a" keeps "Alpha" but not "Beta", while
		 * "et" keeps "Beta". Empty input leaves the list unchanged.
		 */
		public void filterOptions(String filterString) {
			if (!TextUtils.isEmpty(filterString)) {
				mFilteredOptions.clear();
				String input = filterString.toLowerCase();
				for (NamedItem s : mAllOptions) {
					if ((input.length() == 1 && s.getSubtitle().toLowerCase().startsWith(input)) ||
							(input.length() > 1 && s.getSubtitle().toLowerCase().contains(input))) {
						mFilteredOptions.add(s);
					}
				}
				notifyDataSetChanged();
			}
		}
	
		public String getOptionName(int position) {
			return mFilteredOptions.get(position).getSubtitle();
		}
	
		@Override
		public void onBindViewHolder(OptionViewHolder holder, int position) {
			String name = getOptionName(position);
			String data = mFilteredOptions.get(position).getTitle();
			// With codes shown, subtitle "Alpha" with title "A1" reads "Alpha (A1)"; the tag
			// always holds the bare title.
			holder.mItemView.setName(name.concat(mShowCode ? String.format(" (%s)", data) : ""));
			holder.mItemView.setTag(data);
			// Rows are recycled, so every bind sets the check state explicitly; the row whose
			// title matches the selected value also becomes mCheckedItem.
			if (mCheckable && data.equals(mSelectedValue)) {
				holder.mItemView.setChecked(true);
				mCheckedItem = holder.mItemView;
			}
			else {
				holder.mItemView.setChecked(false);
			}

			// Icons are switched on or off on every bind for the same reason, so a recycled row
			// does not keep another item's icon.
			Drawable icon = mFilteredOptions.get(position).getIcon();
			if (icon != null) {
                holder.mItemView.setIconsEnabled(true);
				holder.mItemView.setIcon(mFilteredOptions.get(position).getIcon());
			} else {
                holder.mItemView.setIconsEnabled(false);
            }
		}
		
		@Override
		public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			Context context = parent.getContext();
			PtsbListItemView itemView = new PtsbListItemView(context);
			RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
					RecyclerView.LayoutParams.MATCH_PARENT, ContextUtils.getListPreferredItemHeight(context));
			itemView.setLayoutParams(layoutParams);
			itemView.setGravity(Gravity.CENTER_VERTICAL);
			itemView.setNameTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(DimenRes.list_item_text_size));
			itemView.setCheckable(mCheckable);
			return new OptionViewHolder(itemView);
		}
	
		@Override
		public int getItemCount() {
			return mFilteredOptions == null ? 0 : mFilteredOptions.size();
		}
	}

    /**
     * Set this before the sheet is shown to receive selections; without it a tap still updates the
     * fragment's own state.
     */
    public void setOptionListener(OptionSelectedListener optionListener) {
        this.mOptionListener = optionListener;
    }

    /**
     * value is the item's title, displayValue the row's visible name including any code suffix,
     * and icon the row's icon.
     */
    public interface OptionSelectedListener {
        void onOptionSelected(String value, String displayValue, Drawable icon);
	}
	
}
