package ie.calronia.ptsbandroid.ui.fragments;

/**
 * Base of the app's screen fragments hosted by a {@link ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity}.
 * Everything they inherit comes from {@link EventBusFragment}: the hosting activity
 * ({@code mActivity}, {@code getPtsbActivity()}), the event bus registration that starts on the
 * first resume and ends on destroy or when another fragment class announces itself, the
 * activity's handling of API and network errors, and the Icepick state and Butterknife binding
 * done in {@code onViewCreated}.
 */
public abstract class PtsbBaseFragment extends EventBusFragment {
}
