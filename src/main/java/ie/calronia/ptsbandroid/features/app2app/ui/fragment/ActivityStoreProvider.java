package ie.calronia.ptsbandroid.features.app2app.ui.fragment;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import l.a0.c.a;
import l.a0.d.l_2;
import l.a0.d.m_2;

/**
 * Supplies the host activity's ViewModelStore, so view models built with it outlive this fragment
 * and are shared with sibling fragments. Throws if the fragment is not attached.
 */
public final class ActivityStoreProvider extends m_2<ViewModelStore> implements a<ViewModelStore> {

    final Fragment fragment;

    public ActivityStoreProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final ViewModelStore invoke() {
        final ComponentActivity activity = this.fragment.requireActivity();
        l_2.d(activity, "requireActivity()");
        final ViewModelStore viewModelStore = activity.getViewModelStore();
        l_2.d(viewModelStore, "requireActivity().viewModelStore");
        return viewModelStore;
    }

}
