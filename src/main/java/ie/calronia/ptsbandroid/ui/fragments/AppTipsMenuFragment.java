/*
 * Shows a menu of four app tips and passes a tap to the hosting AppTipsActivity as a TipType.
 * onCreateView inflates the menu layout, the matching binding class attaches onMenuItemClick to
 * each item container, and the tapped view's id selects the TipType.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.ui.activities.AppTipsActivity;

public class AppTipsMenuFragment extends EventBusFragment {
	/**
	 * Each tip carries an int code. The codes 0 to 3 follow declaration order, but fromValue
	 * matches on the code, not on the ordinal.
	 */
	public enum TipType {
		BIC_IBAN(0),
		RESET_PASSWORD(1),
		TRAVEL_NOTE(2),
		CHANGE_ADDRESS(3),;

		public final int value;

		TipType(int value) {
			this.value = value;
		}

		/**
		 * Linear search by code, so fromValue(2) gives TRAVEL_NOTE, and a code with no match, such
		 * as 7, gives null.
		 */
		static TipType fromValue(int value) {
			for (TipType tt : TipType.values()) {
				if (tt.value == value) {
					return tt;
				}
			}

			return null;
		}
	}

	/**
	 * Use this factory method to create a new instance of this fragment.
	 *
	 * @return A new instance of fragment AppTipsMenuFragment.
	 */
	public static AppTipsMenuFragment newInstance() {
		return new AppTipsMenuFragment();
	}

	public AppTipsMenuFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_app_tips_menu, container, false);
	}

	@OnClick
	public void onMenuItemClick(View view) {
		// The cast throws ClassCastException under any other activity; getActivity() is null once
		// the fragment is detached, which the next line handles.
		AppTipsActivity activity = (AppTipsActivity) getActivity();

		if (activity == null) return;

		switch (view.getId()) {
			case R.id.app_tips_menu_bic_iban_item_container:
				activity.onTipClick(TipType.BIC_IBAN);
				break;
			case R.id.app_tips_menu_reset_password_item_container:
				activity.onTipClick(TipType.RESET_PASSWORD);
				break;
			case R.id.app_tips_menu_travel_note_item_container:
				activity.onTipClick(TipType.TRAVEL_NOTE);
				break;
			case R.id.app_tips_menu_change_address_item_container:
				activity.onTipClick(TipType.CHANGE_ADDRESS);
				break;
		}
	}
}
