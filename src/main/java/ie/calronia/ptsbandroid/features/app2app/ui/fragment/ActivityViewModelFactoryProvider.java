package ie.calronia.ptsbandroid.features.app2app.ui.fragment;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import l.a0.c.a;
import l.a0.d.l_2;
import l.a0.d.m_2;

/**
 * Returns the activity's default factory, matching the activity-scoped store. Throws
 * IllegalStateException if the fragment is not attached.
 */
public final class ActivityViewModelFactoryProvider extends m_2<ViewModelProvider.Factory> implements a<ViewModelProvider.Factory> {

    final Fragment fragment;

    public ActivityViewModelFactoryProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        final ComponentActivity activity = this.fragment.requireActivity();
        l_2.d(activity, "requireActivity()");
        return activity.getDefaultViewModelProviderFactory();
    }

}
