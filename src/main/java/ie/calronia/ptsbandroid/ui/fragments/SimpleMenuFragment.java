/*
 * Shows a vertical list of menu entries built from resources named in the fragment's arguments,
 * with an optional logo above or beside it. The static factory packs a title array id, an icon
 * array id, a subtitle array id and a logo flag into the arguments. On first creation only,
 * onCreateView turns these into RestrictionOption items. onViewCreated then hands those items to a
 * ThreeLineListAdapter and sets the logo's visibility. Item clicks come back through
 * onMenuItemClicked and are forwarded to the host activity, which onAttach requires to implement
 * the same listener.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.nearform.ptsb.business24.R;

import icepick.State;

import ie.calronia.ptsbandroid.adapters.ThreeLineListAdapter;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.models.RestrictionOption;

import java.util.ArrayList;

public class SimpleMenuFragment extends EventBusFragment implements ThreeLineListAdapter.OnMenuItemClickListener {

    @BindView(R.id.imageViewVisaLogo)
    ImageView mImageViewVisaLogo;
    /**
     * A boxed Boolean that is null until onCreateView reads it. While it is null, onViewCreated
     * leaves the logo's visibility as the layout defines it.
     */
    @State
    Boolean mShowVisaLogo;
    @BindView(R.id.recyclerViewSimpleMenu)
    RecyclerView mRecyclerView;

    /**
     * Saved and restored by Icepick with the fragment state, so a recreated fragment reuses the
     * built list instead of reading the resources again.
     */
    @State
    ArrayList<RestrictionOption> mListDataSet = new ArrayList<>();

    /**
     * Creates a new instance of SimpleMenuFragment from the given menu resources
     *
     * @param menuId        Menu Id
     * @param menuIconsId   Array of drawable ids for the icons
     * @param menuSubnameId Array of additional infos - each item below the title
     * @return A new instance of fragment SimpleMenuFragment
     */
    public static SimpleMenuFragment newInstance(int menuId, int menuIconsId, int menuSubnameId, boolean pShowVisaLogo) {
        // Only id-based keys are written here. The "menu" and "menu_subname" string-array keys
        // that onCreateView checks first are never set by this factory, so the lists come from the
        // resource ids. Passing -1 for the icon or subtitle id leaves items without icons or
        // subtitles.
        SimpleMenuFragment fragment = new SimpleMenuFragment();
        Bundle args = new Bundle();
        args.putInt("menu_id", menuId);
        args.putInt("menu_icons_id", menuIconsId);
        args.putInt("menu_subname_id", menuSubnameId);
        args.putBoolean("menu_show_visa_logo", pShowVisaLogo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host does not implement the listener. This guarantees the
        // cast in onMenuItemClicked succeeds later.
        if (!(context instanceof ThreeLineListAdapter.OnMenuItemClickListener)) {
            throw new ClassCastException("Activity must implement " + ThreeLineListAdapter.OnMenuItemClickListener.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is built only on a fresh start. When state is being restored, the list and logo
        // flag are already filled by Icepick, so they are not rebuilt.
        if (savedInstanceState == null) {
            mShowVisaLogo = getArguments().getBoolean("menu_show_visa_logo", false);
            // Clearing first keeps a repeated fresh creation of the same instance from appending a
            // second copy of every entry.
            mListDataSet.clear(); //Clear the list before creating menu
            String[] menuArr = getArguments().getStringArray("menu");
            int menuId = getArguments().getInt("menu_id", -1);
            if (menuArr == null) {
                menuArr = getResources().getStringArray(menuId);
            }
            TypedArray menuIconsArray = null;
            int drawableIconsId = getArguments().getInt("menu_icons_id");
            // Reading with no default gives 0 when the key is absent. newInstance always writes
            // the key, so only an explicit -1 skips the icons.
            if (drawableIconsId != -1) {
                menuIconsArray = getResources().obtainTypedArray(drawableIconsId);
            }
            String[] menuSubnames = getArguments().getStringArray("menu_subname");
            int menuSubnameId = getArguments().getInt("menu_subname_id", -1);
            // An explicit string array takes priority over the resource id. With neither present,
            // menuSubnames stays null and the second loop is used.
            if (menuSubnames == null && menuSubnameId != -1) {
                menuSubnames = getResources().getStringArray(menuSubnameId);
            }
            // Both loops run over menuArr.length, so the subtitle array must have at least as many
            // entries as the title array, or indexing past its end throws.
            if (menuSubnames != null) {
                for (int i = 0; i < menuArr.length; i++) {
                    int iconDrawable = -1;
                    if (menuIconsArray != null) {
                        // getResourceId returns -1 for an index with no resource. For example,
                        // with 3 icons and 4 titles the fourth item gets -1.
                        iconDrawable = menuIconsArray.getResourceId(i, -1);
                    }
                    // Every item is built with the same ENFORCE mode and a true flag. Only the
                    // text, icon and subtitle vary between items.
                    mListDataSet.add(new RestrictionOption(menuArr[i], iconDrawable, menuSubnames[i], null, RestrictionOption.EnforcementMode.ENFORCE, true));
                }
            } else {
                for (int i = 0; i < menuArr.length; i++) {
                    int iconDrawable = -1;
                    if (menuIconsArray != null) {
                        iconDrawable = menuIconsArray.getResourceId(i, -1);
                    }
                    mListDataSet.add(new RestrictionOption(menuArr[i], iconDrawable, null, null, RestrictionOption.EnforcementMode.ENFORCE, true));
                }
            }
            // The TypedArray is recycled only after both loops have read every icon id. Recycling
            // it earlier would make those reads invalid.
            if (menuIconsArray != null) {
                menuIconsArray.recycle();
            }
        }
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_simple_menu, container, false);
    }

    /**
     * Callback method for recycler view item click
     *
     * @param position Clicked item position
     */
    @Override
    public void onMenuItemClicked(int position) {
        // The click is logged and passed on unchanged to the activity. That cast is safe only
        // because onAttach rejected any host that does not implement the listener.
        Logger.log(this, "Menu item clicked:" + position);
        ((ThreeLineListAdapter.OnMenuItemClickListener) getActivity()).onMenuItemClicked(position);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses a vertical linear layout that is not reversed.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getPtsbActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The adapter wraps mListDataSet directly. By this point the list has been filled in
        // onCreateView or restored from saved state.
        ThreeLineListAdapter mListAdapter = new ThreeLineListAdapter(mListDataSet, this);
        mRecyclerView.setAdapter(mListAdapter);

        if (mShowVisaLogo != null) {
            mImageViewVisaLogo.setVisibility(mShowVisaLogo ? View.VISIBLE : View.GONE);
        }
    }
}
