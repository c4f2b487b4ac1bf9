/*
 * Holds string resource IDs: three as fixed integer literals, and datePickerHint read from
 * R.string, so it always matches that generated class.
 */
package ie.calronia.ptsbandroid.res;

import com.nearform.ptsb.business24.R;

public final class StringRes {

    // Strings

    public static final int emergency_cash_how_to_step_3                              = 2131888022;
    public static final int drop_down_loading_hint                                 = 2131888658;
    public static final int drop_down_error_hint                                 = 2131890075;
    public static final int datePickerHint                                 = R.string.date_picker_hint;
}
