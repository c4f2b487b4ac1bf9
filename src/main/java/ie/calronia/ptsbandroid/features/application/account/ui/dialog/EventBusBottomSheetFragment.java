package ie.calronia.ptsbandroid.features.application.account.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.squareup.otto.Subscribe;

import icepick.Icepick;

import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.events.StringHolder;
import ie.calronia.ptsbandroid.account.login.viewmodel.AccountApplicationLookupsViewModel;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.fragments.PtsbActivityFragment;

import app.bus.EventBus;

import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

/**
 * The type Event bus bottom sheet fragment.
 */
public class EventBusBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * This is non-null exactly while the fragment is registered with the bus, and it doubles as
     * the registration flag.
     */
    private Object mBusEventListener;
    /**
     * Set on the first resume. It is compared with StringHolder texts to decide whether another
     * bus fragment has taken over.
     */
    private String mClassName;
    private PtsbBaseActivity mActivity;

    /**
     * The view model lives in the activity's store and is shared with other fragments. The factory
     * is built on first access and needs the fragment attached.
     */
    private final Lazy lookupsViewModelDelegate =
            FragmentViewModelLazyKt.createViewModelLazy(
                    this,
                    Reflection.getOrCreateKotlinClass(AccountApplicationLookupsViewModel.class),
                    new LookupsViewModelStoreProvider(this),
                    this::getDefaultViewModelCreationExtras,
                    new Function0<ViewModelProvider.Factory>() {
                        @Override
                        public ViewModelProvider.Factory invoke() {
                            return new LookupsViewModelFactory(EventBusBottomSheetFragment.this);
                        }
                    }
            );

    /**
     * Gets lookups view model.
     *
     * @return the lookups view model
     */
    protected final AccountApplicationLookupsViewModel getLookupsViewModel() {
        return (AccountApplicationLookupsViewModel) lookupsViewModelDelegate.getValue();
    }

    /**
     * Gets ptsb activity.
     *
     * @return the ptsb activity
     */
    protected final PtsbBaseActivity getPtsbActivity() {
        // Returns null when the fragment is detached, and callers dereference it directly.
        return (PtsbBaseActivity) getActivity();
    }

    /**
     * Handle api error response.
     *
     * @param event the event
     */
    protected final void handleApiErrorResponse(ApiErrorResponseReceivedEvent event) {
        // The handled flag means only the first subscriber to see an event reports it.
        if (!event.isAlreadyHandled()) {
            PtsbBaseActivity ptsbActivity = getPtsbActivity();
            ptsbActivity.handleApiErrorResponse(event.getResponseStatus(), event.getErrorResponse());
            event.setAlreadyHandled(true);
        }
    }

    /**
     * Handle network error response.
     *
     * @param event the event
     */
    protected final void handleNetworkErrorResponse(NetworkErrorResponseReceivedEvent event)
    {
        if(!event.isAlreadyHandled())
        {
            PtsbBaseActivity ptsbActivity = getPtsbActivity();
            ptsbActivity.handleNetworkErrorResponse(event.getThrowable());
            event.setAlreadyHandled(true);
        }
    }

    /**
     * On attach.
     *
     * @param context the context
     */
    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);

        mActivity = (PtsbBaseActivity) context;

        if (mActivity == null) {
            throw new ClassCastException("Activity must extend " + PtsbBaseActivity.class.getName());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * remove this fragment from event bus
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering on destroy stops the bus from keeping references to a destroyed fragment.
        unRegisterWithEventBus();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Creates the event bus listener and adds this fragment to the event bus
     */
    @Override
    public void onResume()
    {
        super.onResume();

        // A new listener is created only when none is registered. After an unregister, the next
        // resume builds one again and re-announces this class.
        if (mBusEventListener == null) {
            mBusEventListener = new Object() {

                /**
                 * Handle on api error response
                 *
                 * @param event the triggered event
                 */
                @Subscribe
                public void onApiErrorResponseReceived(ApiErrorResponseReceivedEvent event)
                {
                    // ignore the event while one of our fragment controllers is not shown as a dialog

                    List<Fragment> fragments = getPtsbActivity().getSupportFragmentManager().getFragments();

                    // If any PtsbActivityFragment present is not shown as a dialog, that fragment
                    // is left to handle the error.
                    for(Fragment fragment : fragments)
                        if(fragment instanceof PtsbActivityFragment)
                            if(!((PtsbActivityFragment)fragment).getShowsDialog())
                                return;

                    PtsbBaseActivity ptsbActivity = getPtsbActivity();

                    // The event is also skipped while the activity reports itself active.
                    if(ptsbActivity.isActuallyActive())
                        return;

                    // The activity decides whether this event should be handled here. Only then is
                    // it reported and marked handled.
                    if(getPtsbActivity().handleApiErrorResponseEvent(event))
                        handleApiErrorResponse(event);
                }

                /**
                 * Handle on network error response
                 *
                 * @param event the triggered event
                 */
                @Subscribe
                public void onNetworkErrorResponseReceived(NetworkErrorResponseReceivedEvent event)
                {
                    // ignore the event while one of our fragment controllers is not shown as a dialog

                    List<Fragment> fragments = getPtsbActivity().getSupportFragmentManager().getFragments();

                    for(Fragment fragment : fragments)
                        if(fragment instanceof PtsbActivityFragment)
                            if(!((PtsbActivityFragment)fragment).getShowsDialog())
                                return;

                    if(getPtsbActivity().isActuallyActive())
                        return;

                    handleNetworkErrorResponse(event);
                }

                /**
                 * Handle a specific event generated by the project using otto bus
                 *
                 * @param event the triggered event
                 */
                @SuppressWarnings("unused")
                @Subscribe
                public void onNewFragmentStartedEvent(StringHolder event)
                {
                    Logger.log(this, "listeners::onNewFragmentStartedEvent received, this class: " + mClassName + ", calling class: " + event.getText());

                    // A different class name means another bus fragment has started, so this one
                    // unregisters. Two instances of the same class both stay registered.
                    if(!Objects.equals(event.getText(), mClassName))
                        unRegisterWithEventBus();
                }
            };

            // register the fragment with event bus

            registerWithEventBus();

            // note the name of this class for identification

            mClassName = getClass().getName();

            // inform other event bus listeners that this class should now be the active one.  if we receive
            // one of these events from another class, we should immediately remove ourselves from the bus.
            // this mechanism ensures that at most there is one active listener.

            Logger.log(this, "listeners:: onNewFragmentStartedEvent created, this class: " + mClassName);

            // Registration happens before this post, so this listener also receives its own
            // announcement. The matching name keeps it registered.
            EventBus.getBus().post(new StringHolder(mClassName));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Icepick writes the annotated fields into the bundle. onViewCreated reads them back.
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * Resynch this fragment with butterknife
     *
     * @param view               the parent view
     * @param savedInstanceState the saved instance state Bundle
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        // This runs before binding, so restored fields are in place when the views are attached.
        Icepick.restoreInstanceState(this, savedInstanceState);

        ButterKnife.bind(this, view);
    }

    /**
     * Called from onResume in order to allow this fragment to register with
     * the event bus.
     */
    protected final void registerWithEventBus() {
        if (mBusEventListener != null) {
            Logger.log(this, "listeners:: " + mClassName + ", registered event bus");
            // Both are registered: the fragment itself for subclass @Subscribe methods, and the
            // error and announcement listener.
            EventBus.getBus().register(this);
            EventBus.getBus().register(mBusEventListener);
        }
    }

    /**
     * Called by the class being unloaded in order to unsubscribe
     * the event bus from all events that this class can respond
     * to.
     */
    protected final void unRegisterWithEventBus()
    {
        if (mBusEventListener != null)
        {
            Logger.log(this, "listeners:: " + mClassName + ", UNregistered event bus");
            EventBus.getBus().unregister(this);
            EventBus.getBus().unregister(mBusEventListener);

            // Cleared so that repeated calls do nothing and the next onResume registers a new
            // listener.
            mBusEventListener = null;

            onUnRegisteredWithEventBus();
        }
    }

    /** called just after the fragment un-registers with the event bus */
    public final void onUnRegisteredWithEventBus()
    {

    }

}
