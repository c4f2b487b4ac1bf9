/*
 * Binds the next-steps layout, a ConstraintLayout with a continue button, four icons, header and
 * subheader text and three dividers, to typed public fields. inflate creates the view tree from
 * the layout and passes its root to bind. bind performs 23 lookups in a fixed order and constructs
 * the binding only when all of them succeed. The five guidelines and the root-as-layout reference
 * are found and checked, but the constructor drops them, so only the root, 18 public views and
 * getRoot remain available. A layout that lacks any looked-up id, guidelines included, makes bind
 * throw instead of returning.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.PtsbHtmlTextView;

/**
 * Immutable after construction: each field is assigned once and there is no setter, so inflating
 * the layout again needs a fresh binding.
 */
public final class ApplicationNextStepsBinding implements ViewBinding {
    /**
     * Private and exposed through getRoot, typed as ConstraintLayout because bind casts the root
     * before construction.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final PtsbButton continueButton;

    @NonNull
    public final ImageView ivAdditional;

    @NonNull
    public final ImageView ivAddress;

    @NonNull
    public final ImageView ivBasic;

    @NonNull
    public final ImageView ivIdentity;

    @NonNull
    public final TextView tvAdditionalHeader;

    @NonNull
    public final TextView tvAdditionalSubheader;

    @NonNull
    public final TextView tvAddressHeader;

    @NonNull
    public final TextView tvAddressSubheader;

    @NonNull
    public final TextView tvBasicDetailsHeader;

    @NonNull
    public final TextView tvBasicDetailsSubheader;

    @NonNull
    public final TextView tvHeader;

    @NonNull
    public final TextView tvIdentityHeader;

    @NonNull
    public final TextView tvIdentitySubheader;

    /**
     * Unlike the other text fields this one is a PtsbHtmlTextView; the typed assignment in bind
     * casts to that class, so a tv_subheader view of another class fails with ClassCastException
     * rather than the missing-view exception.
     */
    @NonNull
    public final PtsbHtmlTextView tvSubheader;

    @NonNull
    public final View vDivider1;

    @NonNull
    public final View vDivider2;

    @NonNull
    public final View vDivider3;

    /**
     * Takes one argument per lookup in bind, plus the root a second time as layout; the five
     * guideline parameters and layout are accepted but never stored.
     */
    private ApplicationNextStepsBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull PtsbButton continueButton,
                                        @NonNull Guideline guidelineHorizIcon1,
                                        @NonNull Guideline guidelineHorizIcon2,
                                        @NonNull Guideline guidelineHorizIcon3,
                                        @NonNull Guideline guidelineHorizIcon4,
                                        @NonNull Guideline guidelineVertIcon,
                                        @NonNull ImageView ivAdditional,
                                        @NonNull ImageView ivAddress,
                                        @NonNull ImageView ivBasic,
                                        @NonNull ImageView ivIdentity,
                                        @NonNull ConstraintLayout layout,
                                        @NonNull TextView tvAdditionalHeader,
                                        @NonNull TextView tvAdditionalSubheader,
                                        @NonNull TextView tvAddressHeader,
                                        @NonNull TextView tvAddressSubheader,
                                        @NonNull TextView tvBasicDetailsHeader,
                                        @NonNull TextView tvBasicDetailsSubheader,
                                        @NonNull TextView tvHeader,
                                        @NonNull TextView tvIdentityHeader,
                                        @NonNull TextView tvIdentitySubheader,
                                        @NonNull PtsbHtmlTextView tvSubheader,
                                        @NonNull View vDivider1,
                                        @NonNull View vDivider2,
                                        @NonNull View vDivider3) {
        this.rootView = rootView;
        // The constructor is positional and many neighbouring parameters share the type TextView,
        // so swapping two arguments in bind would compile silently and bind the wrong views to
        // these fields.
        this.continueButton = continueButton;
        this.ivAdditional = ivAdditional;
        this.ivAddress = ivAddress;
        this.ivBasic = ivBasic;
        this.ivIdentity = ivIdentity;
        this.tvAdditionalHeader = tvAdditionalHeader;
        this.tvAdditionalSubheader = tvAdditionalSubheader;
        this.tvAddressHeader = tvAddressHeader;
        this.tvAddressSubheader = tvAddressSubheader;
        this.tvBasicDetailsHeader = tvBasicDetailsHeader;
        this.tvBasicDetailsSubheader = tvBasicDetailsSubheader;
        this.tvHeader = tvHeader;
        this.tvIdentityHeader = tvIdentityHeader;
        this.tvIdentitySubheader = tvIdentitySubheader;
        this.tvSubheader = tvSubheader;
        this.vDivider1 = vDivider1;
        this.vDivider2 = vDivider2;
        this.vDivider3 = vDivider3;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ApplicationNextStepsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so bind receives the layout root itself; with attachToParent true the
        // root is added to parent afterwards, which throws NullPointerException when parent is
        // null.
        View root = inflater.inflate(R.layout.fragment_application_next_steps, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ApplicationNextStepsBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Any break skips the constructor call and falls through to the throw; for example, if
        // tv_header is absent, id still holds R.id.tv_header and the message ends with the
        // resource name id/tv_header.
        missingId: {
            id = R.id.btn_continue;
            PtsbButton continueButton = rootView.findViewById(id);
            if (continueButton == null) {
                break missingId;
            }

            // The guidelines are required even though the binding discards them; removing one from
            // the layout makes bind throw.
            id = R.id.guideline_horiz_icon_1;
            Guideline guidelineHorizIcon1 = rootView.findViewById(id);
            if (guidelineHorizIcon1 == null) {
                break missingId;
            }

            id = R.id.guideline_horiz_icon_2;
            Guideline guidelineHorizIcon2 = rootView.findViewById(id);
            if (guidelineHorizIcon2 == null) {
                break missingId;
            }

            id = R.id.guideline_horiz_icon_3;
            Guideline guidelineHorizIcon3 = rootView.findViewById(id);
            if (guidelineHorizIcon3 == null) {
                break missingId;
            }

            id = R.id.guideline_horiz_icon_4;
            Guideline guidelineHorizIcon4 = rootView.findViewById(id);
            if (guidelineHorizIcon4 == null) {
                break missingId;
            }

            id = R.id.guideline_vert_icon;
            Guideline guidelineVertIcon = rootView.findViewById(id);
            if (guidelineVertIcon == null) {
                break missingId;
            }

            id = R.id.iv_additional;
            ImageView ivAdditional = rootView.findViewById(id);
            if (ivAdditional == null) {
                break missingId;
            }

            id = R.id.iv_address;
            ImageView ivAddress = rootView.findViewById(id);
            if (ivAddress == null) {
                break missingId;
            }

            id = R.id.iv_basic;
            ImageView ivBasic = rootView.findViewById(id);
            if (ivBasic == null) {
                break missingId;
            }

            id = R.id.iv_identity;
            ImageView ivIdentity = rootView.findViewById(id);
            if (ivIdentity == null) {
                break missingId;
            }

            // No lookup here: the root itself serves as layout, and the cast throws
            // ClassCastException if the root is not a ConstraintLayout, before any text view is
            // searched.
            ConstraintLayout layout = (ConstraintLayout) rootView;

            id = R.id.tv_additional_header;
            TextView tvAdditionalHeader = rootView.findViewById(id);
            if (tvAdditionalHeader == null) {
                break missingId;
            }

            id = R.id.tv_additional_subheader;
            TextView tvAdditionalSubheader = rootView.findViewById(id);
            if (tvAdditionalSubheader == null) {
                break missingId;
            }

            id = R.id.tv_address_header;
            TextView tvAddressHeader = rootView.findViewById(id);
            if (tvAddressHeader == null) {
                break missingId;
            }

            id = R.id.tv_address_subheader;
            TextView tvAddressSubheader = rootView.findViewById(id);
            if (tvAddressSubheader == null) {
                break missingId;
            }

            id = R.id.tv_basic_details_header;
            TextView tvBasicDetailsHeader = rootView.findViewById(id);
            if (tvBasicDetailsHeader == null) {
                break missingId;
            }

            id = R.id.tv_basic_details_subheader;
            TextView tvBasicDetailsSubheader = rootView.findViewById(id);
            if (tvBasicDetailsSubheader == null) {
                break missingId;
            }

            id = R.id.tv_header;
            TextView tvHeader = rootView.findViewById(id);
            if (tvHeader == null) {
                break missingId;
            }

            id = R.id.tv_identity_header;
            TextView tvIdentityHeader = rootView.findViewById(id);
            if (tvIdentityHeader == null) {
                break missingId;
            }

            id = R.id.tv_identity_subheader;
            TextView tvIdentitySubheader = rootView.findViewById(id);
            if (tvIdentitySubheader == null) {
                break missingId;
            }

            id = R.id.tv_subheader;
            PtsbHtmlTextView tvSubheader = rootView.findViewById(id);
            if (tvSubheader == null) {
                break missingId;
            }

            id = R.id.v_divider_1;
            // Declared as plain View, so any view class under the divider ids passes; only a
            // missing id fails.
            View vDivider1 = rootView.findViewById(id);
            if (vDivider1 == null) {
                break missingId;
            }

            id = R.id.v_divider_2;
            View vDivider2 = rootView.findViewById(id);
            if (vDivider2 == null) {
                break missingId;
            }

            id = R.id.v_divider_3;
            View vDivider3 = rootView.findViewById(id);
            if (vDivider3 == null) {
                break missingId;
            }

            // Reached only when all 23 lookups found a view; rootView is passed both as the root
            // and as layout.
            return new ApplicationNextStepsBinding((ConstraintLayout) rootView, continueButton,
                    guidelineHorizIcon1, guidelineHorizIcon2, guidelineHorizIcon3, guidelineHorizIcon4,
                    guidelineVertIcon, ivAdditional, ivAddress, ivBasic, ivIdentity, layout,
                    tvAdditionalHeader, tvAdditionalSubheader, tvAddressHeader, tvAddressSubheader,
                    tvBasicDetailsHeader, tvBasicDetailsSubheader, tvHeader, tvIdentityHeader,
                    tvIdentitySubheader, tvSubheader, vDivider1, vDivider2, vDivider3);
        }
        // getResourceName turns the numeric id into a package:type/entry name; an id with no
        // matching resource throws Resources.NotFoundException instead of the
        // NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
