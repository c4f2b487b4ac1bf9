/*
 * Base dialog fragment that subscribes to the shared EventBus only while resumed, registering in
 * onResume and unregistering in onPause, and forwards API error events to the host activity.
 * EventBusFragment looks for attached instances of this class that are not shown as dialogs and,
 * when it finds one, leaves error handling to it.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import app.bus.EventBus;

import icepick.Icepick;

import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;

public abstract class PtsbActivityFragment extends DialogFragment {
    protected PtsbBaseActivity ptsbActivity;
    protected Object busListener;
    protected PtsbBaseActivity getPtsbActivity() {
        return (PtsbBaseActivity) getActivity();
    }

    /**
     * Marks the event handled only when an activity is attached, so an event that arrives while
     * detached stays unhandled for another subscriber.
     */
    protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent event){
        if (!event.isAlreadyHandled()) {
            if (getPtsbActivity()!=null) {
                getPtsbActivity().handleApiErrorResponse(event.getResponseStatus(), event.getErrorResponse());
                event.setAlreadyHandled(true);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ptsbActivity = (PtsbBaseActivity) context;
        if (context == null) {
            throw new ClassCastException("Activity must extend " + PtsbBaseActivity.class.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One listener is built per onCreate; onResume and onPause register and unregister this
        // same object.
        busListener = new Object() {

            @com.squareup.otto.Subscribe
            public void onApiErrorResponseReceived(ApiErrorResponseReceivedEvent event){
                handleApiErrorResponse(event);
            }

        };
        // State is restored in onCreate here, before any view exists.
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Clear the dismiss message of a retained dialog before its view is destroyed.
        if ((getDialog() != null) && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume, so each resume/pause pair registers and unregisters the listener and
        // the fragment exactly once.
        EventBus.getBus().unregister(busListener);
        EventBus.getBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getBus().register(busListener);
        // Registering the fragment itself also delivers events to @Subscribe methods in
        // subclasses.
        EventBus.getBus().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binds the subclass's @BindView fields to the inflated view.
        ButterKnife.bind(this, view);
    }

}
