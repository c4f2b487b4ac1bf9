/*
 * Turns the fragment_application_contact_preferences layout into a binding. inflate creates the
 * view tree and passes its root to bind. bind looks up sixteen required views in a fixed order,
 * nested so each lookup runs only after the previous one succeeded. If all are present it builds
 * the binding; otherwise it stops at the first missing view and throws a NullPointerException with
 * that view's resource name. Callers use the root, the continue button and four switches, which
 * are exposed as final fields.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;

/**
 * Implements ViewBinding, whose only required member is getRoot; every field is final and assigned
 * once by the private constructor, so a binding never changes after bind returns.
 */
public final class ContactPreferencesBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * Never null on a built binding, because bind throws before construction whenever
     * R.id.buttonContinue is absent from the tree.
     */
    @NonNull
    public final PtsbButton continueButton;

    /**
     * Field names differ from the layout IDs: emailSwitch holds switchEMail, onlineSwitch holds
     * switchOnline, phoneSwitch holds switchPhone and smsSwitch holds switchSMS, as the
     * constructor assigns them.
     */
    @NonNull
    public final SwitchCompat emailSwitch;

    @NonNull
    public final SwitchCompat onlineSwitch;

    @NonNull
    public final SwitchCompat phoneSwitch;

    @NonNull
    public final SwitchCompat smsSwitch;

    /**
     * Private, so instances come only from bind after every lookup has passed; root and rootLayout
     * receive the same object, the inflated root cast to ConstraintLayout.
     */
    private ContactPreferencesBinding(@NonNull ConstraintLayout root,
            @NonNull PtsbButton buttonContinue, @NonNull View divider, @NonNull View divider1,
            @NonNull View divider2, @NonNull View divider3, @NonNull TextView header,
            @NonNull ConstraintLayout rootLayout, @NonNull SwitchCompat switchEMail,
            @NonNull SwitchCompat switchOnline, @NonNull SwitchCompat switchPhone,
            @NonNull SwitchCompat switchSMS, @NonNull TextView textEMail,
            @NonNull TextView textOnline, @NonNull TextView textOnlineSubtext,
            @NonNull TextView textPhone, @NonNull TextView textSMS, @NonNull TextView title) {
        this.root = root;
        this.continueButton = buttonContinue;
        this.emailSwitch = switchEMail;
        this.onlineSwitch = switchOnline;
        this.phoneSwitch = switchPhone;
        this.smsSwitch = switchSMS;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ContactPreferencesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated against parent without attaching, so parent can provide layout
        // params, and is then added by hand when asked; attachToParent true with a null parent
        // fails on addView.
        View root = inflater.inflate(R.layout.fragment_application_contact_preferences, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContactPreferencesBinding bind(@NonNull View rootView) {
        // id is set just before each lookup, so at any failure it holds the ID of the view that
        // was not found; the throw after the block relies on that.
        int id;
        missingId: {
            id = R.id.buttonContinue;
            PtsbButton buttonContinue = rootView.findViewById(R.id.buttonContinue);
            if (buttonContinue != null) {
                id = R.id.divider;
                View divider = rootView.findViewById(R.id.divider);
                if (divider != null) {
                    id = R.id.divider1;
                    View divider1 = rootView.findViewById(R.id.divider1);
                    if (divider1 != null) {
                        id = R.id.divider2;
                        View divider2 = rootView.findViewById(R.id.divider2);
                        if (divider2 != null) {
                            id = R.id.divider3;
                            View divider3 = rootView.findViewById(R.id.divider3);
                            if (divider3 != null) {
                                id = R.id.header;
                                TextView header = rootView.findViewById(R.id.header);
                                if (header != null) {
                                    // rootLayout is the root itself, not a lookup, so it has no
                                    // null check; this cast runs only after the header check, so a
                                    // missing earlier view is reported before a root of the wrong
                                    // type can throw ClassCastException.
                                    ConstraintLayout rootLayout = (ConstraintLayout) rootView;
                                    id = R.id.switchEMail;
                                    SwitchCompat switchEMail = rootView.findViewById(R.id.switchEMail);
                                    if (switchEMail != null) {
                                        id = R.id.switchOnline;
                                        SwitchCompat switchOnline = rootView.findViewById(R.id.switchOnline);
                                        if (switchOnline != null) {
                                            id = R.id.switchPhone;
                                            SwitchCompat switchPhone = rootView.findViewById(R.id.switchPhone);
                                            if (switchPhone != null) {
                                                id = R.id.switchSMS;
                                                SwitchCompat switchSMS = rootView.findViewById(R.id.switchSMS);
                                                if (switchSMS != null) {
                                                    id = R.id.textEMail;
                                                    TextView textEMail = rootView.findViewById(R.id.textEMail);
                                                    if (textEMail != null) {
                                                        id = R.id.textOnline;
                                                        TextView textOnline = rootView.findViewById(R.id.textOnline);
                                                        if (textOnline != null) {
                                                            id = R.id.textOnlineSubtext;
                                                            TextView textOnlineSubtext = rootView.findViewById(R.id.textOnlineSubtext);
                                                            if (textOnlineSubtext != null) {
                                                                id = R.id.textPhone;
                                                                TextView textPhone = rootView.findViewById(R.id.textPhone);
                                                                if (textPhone != null) {
                                                                    id = R.id.textSMS;
                                                                    TextView textSMS = rootView.findViewById(R.id.textSMS);
                                                                    if (textSMS != null) {
                                                                        // This ID comes from the app R class
                                                                        // rather than the app's own R. The layout's title
                                                                        // view must carry that same ID for the lookup to
                                                                        // succeed.
                                                                        id = R.id.title;
                                                                        TextView title = rootView.findViewById(R.id.title);
                                                                        if (title != null) {
                                                                            // Reached only when all sixteen lookups returned
                                                                            // non-null; the root is cast once more here for the
                                                                            // root field.
                                                                            return new ContactPreferencesBinding((ConstraintLayout) rootView, buttonContinue,
                                                                                    divider, divider1, divider2, divider3, header, rootLayout,
                                                                                    switchEMail, switchOnline, switchPhone, switchSMS, textEMail,
                                                                                    textOnline, textOnlineSubtext, textPhone, textSMS, title);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Every failed check falls out through its enclosing if blocks to this break, leaving
            // the labelled block with id unchanged. Example: if divider2 and title are both
            // absent, the walk stops at divider2, so only divider2 is reported.
            break missingId;
        }
        // getResourceName turns the numeric ID into its full resource name for the message, and
        // throws Resources.NotFoundException if the ID has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
