package ie.calronia.ptsbandroid.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.nearform.ptsb.business24.R;

/**
 * Placeholder screen of {@link ie.calronia.ptsbandroid.ui.activities.DummyActivity}: shows only
 * the title it was created with.
 */
public class DummyFragment extends PtsbBaseFragment {

    @BindView(R.id.dummyTitle)
    TextView mTvDummyTitle;

    /**
     * Creates the screen for the given title, which may be null.
     */
    public static DummyFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("DummyFragment.title", title);

        DummyFragment fragment = new DummyFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dummy, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The views are bound by the super call, so the title can be set from here on.
        mTvDummyTitle.setText(getArguments().getString("DummyFragment.title"));
    }
}
