package com.cynelin.ptsb.documentcapture;

import com.nearform.ptsb.business24.R;

/**
 * String resource id of the hold-steady message shown while the fixed aspect ratio capture runs.
 */
public final class StringIds {

    public static final int holdSteadyMessage = R.string.hold_steady_message;
}
