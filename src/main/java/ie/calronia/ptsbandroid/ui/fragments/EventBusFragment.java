/*
 * Base fragment that, on its first resume, builds an Otto subscriber object, registers both itself
 * and that object on the shared EventBus, and then posts its class name in a StringHolder. Every
 * other registered EventBusFragment of a different class receives that announcement and
 * unregisters. Bus registration therefore follows the most recently started fragment class, and
 * lasts until another class announces itself or onDestroy runs. The listener sends API and network
 * error events to the host activity unless a non-dialog PtsbActivityFragment is present. Icepick
 * state is handled in onSaveInstanceState and onViewCreated, and ButterKnife views in
 * onViewCreated.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import app.bus.EventBus;

import icepick.Icepick;

import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.events.StringHolder;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;

import java.util.Iterator;
import java.util.List;

public abstract class EventBusFragment extends Fragment {
    public final String tag = this.getClass().getName();
    /**
     * Set on each new registration in onResume and compared against announced names to decide
     * whether to unregister.
     */
    private String mClassName;

    protected PtsbBaseActivity mActivity;
    protected PtsbBaseActivity getPtsbActivity() {
        return (PtsbBaseActivity) getActivity();
    }
    /**
     * Null means not registered: registerWithEventBus and unRegisterWithEventBus do nothing while
     * it is null, and onResume registers again only when it is null.
     */
    protected Object mBusEventListener;

    /**
     * Forwards to the activity at most once per event object; the flag is set after delegating, so
     * a later subscriber seeing the same event skips it.
     */
    protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent event){
        if (!event.isAlreadyHandled()) {
            getPtsbActivity().handleApiErrorResponse(event.getResponseStatus(), event.getErrorResponse());
            event.setAlreadyHandled(true);
        }
    }

    protected void handleNetworkErrorResponse(NetworkErrorResponseReceivedEvent event){
        if (!event.isAlreadyHandled()) {
            getPtsbActivity().handleNetworkErrorResponse(event.getThrowable());
            event.setAlreadyHandled(true);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host typed as PtsbBaseActivity; a host of any other type fails at this cast.
        mActivity = (PtsbBaseActivity) context;
        if (context == null) {
            throw new ClassCastException("Activity must extend " + PtsbBaseActivity.class.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering here rather than in onPause keeps a paused fragment subscribed until it is
        // destroyed or displaced by another class's announcement.
        unRegisterWithEventBus();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new listener is built only when none exists, so resuming while still registered posts
        // no second announcement; once displaced, the next resume registers again and displaces
        // the others in turn.
        if (mBusEventListener == null) {

            mBusEventListener = new Object() {

                @com.squareup.otto.Subscribe
                public void onApiErrorResponseReceived(ApiErrorResponseReceivedEvent event) {
                    List<Fragment> fragments = getPtsbActivity().getSupportFragmentManager().getFragments();
                    boolean doNothing=false;

                    Iterator<Fragment> it = fragments.iterator();
                    while (it.hasNext()) {
                        Fragment fragment = it.next();

                        // an attached non-dialog PtsbActivityFragment handles the error itself
                        if (fragment instanceof PtsbActivityFragment) {
                            if( ((PtsbActivityFragment) fragment).getShowsDialog() ==false) {
                                doNothing =true;
                                break;
                            }
                        }
                    }
                    if (doNothing) {
                        return;
                    }

                    if (getPtsbActivity().isActuallyActive()) { //Test to see if we are actually active
                        return;
                    }

                    // The activity decides first whether this event should be acted on; only then
                    // is it forwarded and marked handled.
                    if (getPtsbActivity().handleApiErrorResponseEvent(event)) {
                        handleApiErrorResponse(event);
                    }
                }

                @com.squareup.otto.Subscribe
                public void onNetworkErrorResponseReceived(NetworkErrorResponseReceivedEvent event){
                    List<Fragment> fragments = getPtsbActivity().getSupportFragmentManager().getFragments();
                    boolean doNothing=false;

                    Iterator<Fragment> it = fragments.iterator();
                    while (it.hasNext()) {
                        Fragment fragment = it.next();

                        // an attached non-dialog PtsbActivityFragment handles the error itself
                        if (fragment instanceof PtsbActivityFragment) {
                            if( ((PtsbActivityFragment) fragment).getShowsDialog() ==false) {
                                doNothing =true;
                                break;
                            }
                        }
                    }
                    if (doNothing) {
                        return;
                    }

                    if (getPtsbActivity().isActuallyActive()) { //Test to see if we are actually active
                        return;
                    }

                    // Network errors have no activity-level filter and go straight to the shared
                    // handler.
                    handleNetworkErrorResponse(event);
                }

                @com.squareup.otto.Subscribe
                public void onNewFragmentStartedEvent(StringHolder callingClasName) {
                    Logger.log(this, "listeners::onNewFragmentStartedEvent received, this class: " + mClassName + ", calling class: "+callingClasName.getText());
                    // The fragment's own announcement also arrives here, because it is posted
                    // after registration, and matching names keep it registered. Example:
                    // FragmentA resumes and posts A; a registered FragmentB compares A with B and
                    // unregisters.
                    if (!callingClasName.getText().equals(mClassName)) {
                        unRegisterWithEventBus();
                    } 
                }

            };

            // Registration must come before the post, and mClassName must be set before it, so
            // this fragment's own listener sees the announcement and matches its own name.
            registerWithEventBus();

            mClassName = this.getClass().getName();
            Logger.log(this, "listeners:: onNewFragmentStartedEvent created, this class: " + mClassName);
            EventBus.getBus().post(new StringHolder(mClassName));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Restores Icepick @State fields and then binds views; subclasses call super first so
        // their bound views exist before use.
        Icepick.restoreInstanceState(this, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    protected void registerWithEventBus(){
        if (mBusEventListener == null) return;

        Logger.log(this, "listeners:: "+mClassName+", registered event bus");
        // Registering the fragment itself delivers events to @Subscribe methods declared in
        // subclasses, such as their cancel handlers.
        EventBus.getBus().register(this);
        EventBus.getBus().register(mBusEventListener);
    }

    protected void unRegisterWithEventBus(){
        if (mBusEventListener == null) return;

        Logger.log(this, "listeners:: "+mClassName+", UNregistered event bus");
        EventBus.getBus().unregister(this);
        EventBus.getBus().unregister(mBusEventListener);
        // Clearing the listener makes later calls no-ops and lets the next onResume register
        // afresh.
        mBusEventListener = null;
        onUnRegisteredWithEventBus();
    }

    /**
     * Empty hook run after each actual unregistration; override it to react to losing bus events.
     */
    public void onUnRegisteredWithEventBus() {

    }
}
