/*
 * Builds the help and information menu from three parallel resource arrays and shows it in a
 * vertical RecyclerView. Clicks from ThreeLineListAdapter arrive at this fragment and are
 * forwarded to the host activity, which onAttach requires to implement the same listener
 * interface. The item list is an Icepick @State field. After a state restore, onCreateView skips
 * rebuilding it and the adapter receives the restored list.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;

import com.nearform.ptsb.business24.R;
import com.swrve.sdk.SwrveSDKBase;

import icepick.State;

import ie.calronia.ptsbandroid.adapters.ThreeLineListAdapter;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.models.RestrictionOption;

import java.util.ArrayList;

public class HelpAndInformationFragment extends PtsbBaseFragment
    implements ThreeLineListAdapter.OnMenuItemClickListener {

  @State
  ArrayList<RestrictionOption> mListDataSet = new ArrayList<>();
  @BindView(R.id.recyclerViewSimpleMenu)
  RecyclerView mRecyclerView;
  @BindString(R.string.placeholder) String mPlaceholder;

  public static HelpAndInformationFragment newInstance() {
    return new HelpAndInformationFragment();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // parent Activity must implement OnMenuItemClickListener interface
    if (!(context instanceof ThreeLineListAdapter.OnMenuItemClickListener)) {
      throw new ClassCastException(
          "Activity must implement "
              + ThreeLineListAdapter.OnMenuItemClickListener.class.getName());
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Prepare data for adapter ONLY when state is not in retained mode
    if (savedInstanceState == null) {
      // Cleared first so that a reused instance does not append a second copy of the menu.
      mListDataSet.clear();
      String[] menu_items = getResources().getStringArray(R.array.help_and_information_menu_labels);
      String[] menu_items_subnames =
          getResources().getStringArray(R.array.help_and_information_menu_subname_labels);
      TypedArray icons = getResources().obtainTypedArray(R.array.help_and_information_menu_icons);

      // menu_items sets the count. The subname and icon arrays are read with the same index i, so
      // each needs at least as many entries.
      for (int i = 0; i < menu_items.length; ++i) {
        // Entries whose subname is the placeholder get no subtitle
        if (!menu_items_subnames[i].equals(
            getResources().getString(R.string.placeholder))) {
          // getResourceId returns -1 when entry i is missing or is not a resource reference.
          int iconId = icons.getResourceId(i, -1);
          mListDataSet.add(new RestrictionOption(menu_items[i], iconId, menu_items_subnames[i], null,
              RestrictionOption.EnforcementMode.ENFORCE, true));
        } else {
          int iconId = icons.getResourceId(i, -1);
          mListDataSet.add(new RestrictionOption(menu_items[i], iconId, null, null,
              RestrictionOption.EnforcementMode.ENFORCE, true));
        }
      }
      // The TypedArray must be recycled once all ids are read; the int ids already copied into the
      // list stay valid.
      icons.recycle();
    }

    return inflater.inflate(R.layout.fragment_help_and_information, container, false);
  }

  /**
   * Forwards a menu click to the host activity.
   *
   * @param menuIndex position of the clicked item
   */
  @Override
  public void onMenuItemClicked(int menuIndex) {
    Logger.log(this, "Menu item clicked:" + menuIndex);

    ((ThreeLineListAdapter.OnMenuItemClickListener) getActivity()).onMenuItemClicked(menuIndex);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The analytics event is sent each time the view is created, including after a configuration
    // change.
    SwrveSDKBase.event(getString(R.string.swrve_event_help_and_information));

    RecyclerView.LayoutManager layoutManager =
        new LinearLayoutManager(getPtsbActivity(), LinearLayoutManager.VERTICAL, false);

    mRecyclerView.setLayoutManager(layoutManager);
    // Tells RecyclerView that item changes do not alter its own size, which lets it skip a full
    // layout pass.
    mRecyclerView.setHasFixedSize(true);

    // Passing this makes the fragment the adapter's click listener, and the fragment then forwards
    // each click to the activity.
    ThreeLineListAdapter adapter = new ThreeLineListAdapter(mListDataSet, this);
    mRecyclerView.setAdapter(adapter);
  }
}
