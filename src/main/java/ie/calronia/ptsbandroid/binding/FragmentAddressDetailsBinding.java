/*
 * Looks up the views of the address-details screen by ID and holds direct references to the ones
 * the fragment reads. inflate builds the layout and passes its root to bind. bind checks each
 * required view in a fixed order and either constructs the binding or throws, naming the first ID
 * it could not find. The binding keeps no state beyond these final references, and getRoot returns
 * the same view that bind was given.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldYesNoView;

    /**
     * Views of fragment_application_address_details. The address-selected view, the title and the
     * second root argument are required but not stored. The fragment shows and hides eircodeFooter
     * with the Eircode field.
     */
    public final class FragmentAddressDetailsBinding implements ViewBinding {
        /**
         * Same object as the view passed to bind; only the cast narrows its type.
         */
        @NonNull
        private final ConstraintLayout rootView;

        @NonNull
        public final PtsbButton continueButton;

        /**
         * Date-moved field, looked up by R.id.et_date_moved.
         */
        @NonNull
        public final PtsbFieldEditView etDateMoved;

        @NonNull
        public final PtsbFieldEditView eircodeEdit;

        @NonNull
        public final LinearLayout addressContainer;

        @NonNull
        public final PtsbTextView addressDetailsSubtitle;

        @NonNull
        public final PtsbTextView eircodeFooter;

        /**
         * Yes/no view looked up by R.id.v_living_in_ireland.
         */
        @NonNull
        public final PtsbFieldYesNoView vLivingInIreland;

        /**
         * The argument order must match the call at the end of bind: several parameters share a
         * type, so a swapped argument still compiles and stores the wrong view.
         */
        private FragmentAddressDetailsBinding(@NonNull ConstraintLayout rootView,
                @NonNull PtsbButton continueButton, @NonNull PtsbFieldEditView dateMovedEdit,
                @NonNull PtsbFieldEditView eircodeEdit, @NonNull LinearLayout addressContainer,
                @NonNull ConstraintLayout root, @NonNull PtsbTextView addressDetailsSubtitle,
                @NonNull PtsbTextView addressDetailsTitle, @NonNull PtsbTextView addressSelected,
                @NonNull PtsbTextView eircodeFooter,
                @NonNull PtsbFieldYesNoView livingInIrelandYesNo) {
            this.rootView = rootView;
            this.continueButton = continueButton;
            this.etDateMoved = dateMovedEdit;
            this.eircodeEdit = eircodeEdit;
            this.addressContainer = addressContainer;
            this.addressDetailsSubtitle = addressDetailsSubtitle;
            this.eircodeFooter = eircodeFooter;
            this.vLivingInIreland = livingInIrelandYesNo;
        }

        @Override
        @NonNull
        public ConstraintLayout getRoot() {
            return rootView;
        }

        @NonNull
        public static FragmentAddressDetailsBinding inflate(@NonNull LayoutInflater inflater,
                @Nullable ViewGroup parent, boolean attachToParent) {
            // Inflates against the parent without attaching, so the parent can supply layout
            // parameters for the root while attachment stays under this method's control.
            View root = inflater.inflate(R.layout.fragment_application_address_details, parent, false);
            if (attachToParent) {
                // A true attachToParent with a null parent throws NullPointerException here,
                // before bind runs.
                parent.addView(root);
            }
            // bind throws if the layout lacks any required view, so a view removed from the XML
            // fails here on the first inflation.
            return bind(root);
        }

        @NonNull
        public static FragmentAddressDetailsBinding bind(@NonNull View rootView) {
            int id;
            // Nine views are required, including the unused title and address-selected views. The
            // first missing one, in this order, is the one reported.
            missingId: {
                id = R.id.btn_continue;
                PtsbButton continueButton = rootView.findViewById(id);
                if (continueButton == null) {
                    break missingId;
                }

                id = R.id.et_date_moved;
                PtsbFieldEditView dateMovedEdit = rootView.findViewById(id);
                if (dateMovedEdit == null) {
                    break missingId;
                }

                id = R.id.et_eircode;
                PtsbFieldEditView eircodeEdit = rootView.findViewById(id);
                if (eircodeEdit == null) {
                    break missingId;
                }

                id = R.id.ll_address_container;
                LinearLayout addressContainer = rootView.findViewById(id);
                if (addressContainer == null) {
                    break missingId;
                }

                // The cast always runs, so a root that is not a ConstraintLayout throws
                // ClassCastException here instead of the missing-view exception, and only after
                // the first four lookups succeed.
                ConstraintLayout root = (ConstraintLayout) rootView;

                id = R.id.tv_address_details_subtitle;
                PtsbTextView addressDetailsSubtitle = rootView.findViewById(id);
                if (addressDetailsSubtitle == null) {
                    break missingId;
                }

                id = R.id.tv_address_details_title;
                PtsbTextView addressDetailsTitle = rootView.findViewById(id);
                if (addressDetailsTitle == null) {
                    break missingId;
                }

                id = R.id.tv_address_selected;
                PtsbTextView addressSelected = rootView.findViewById(id);
                if (addressSelected == null) {
                    break missingId;
                }

                id = R.id.tv_eircode_footer;
                PtsbTextView eircodeFooter = rootView.findViewById(id);
                if (eircodeFooter == null) {
                    break missingId;
                }

                id = R.id.v_living_in_ireland;
                PtsbFieldYesNoView livingInIrelandYesNo = rootView.findViewById(id);
                if (livingInIrelandYesNo == null) {
                    break missingId;
                }

                return new FragmentAddressDetailsBinding((ConstraintLayout) rootView, continueButton,
                        dateMovedEdit, eircodeEdit, addressContainer, root, addressDetailsSubtitle,
                        addressDetailsTitle, addressSelected, eircodeFooter,
                        livingInIrelandYesNo);
            }
            // Reached only by a break, with id still holding the ID that failed. For example, if
            // R.id.et_eircode is absent, the first two lookups pass, id is set to R.id.et_eircode,
            // and the message ends with that ID's full resource name.
            String missingId = rootView.getResources().getResourceName(id);
            // Throwing here makes a broken layout fail at bind time rather than when a field is
            // later read.
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
