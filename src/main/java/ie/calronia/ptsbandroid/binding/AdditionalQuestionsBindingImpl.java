/*
 * Wires the additional-questions layout into a data binding that has no variables and watches no
 * observable fields. The public constructor lets mapBindings walk the inflated tree once. It
 * places each view whose ID appears in sViewsWithIds at that index of a 16-slot array, with the
 * root at slot 0, and the private constructor hands those slots to the superclass in its parameter
 * order. After that only the dirty flag matters: invalidateAll marks a rebind as pending,
 * hasPendingBindings reports it, and executeBindings clears it without touching any view.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.nearform.ptsb.business24.R;

    public class AdditionalQuestionsBindingImpl extends AdditionalDetailsBinding {

        /**
         * Null because the layout has no include tags for mapBindings to resolve.
         */
        @Nullable
        private static final ViewDataBinding.IncludedLayouts sIncludes;
        /**
         * Maps each view ID to its slot in the array that mapBindings fills; slot 0 is kept for
         * the root, so the numbering runs from 1 to 15 and the array size must be 16.
         */
        @Nullable
        private static final android.util.SparseIntArray sViewsWithIds;
        static {
            sIncludes = null;
            sViewsWithIds = new android.util.SparseIntArray();
            sViewsWithIds.put(R.id.tv_additional_questions_header, 1);
            sViewsWithIds.put(R.id.tv_additional_questions_subheader, 2);
            sViewsWithIds.put(R.id.dd_country_of_birth, 3);
            sViewsWithIds.put(R.id.dd_nationality, 4);
            sViewsWithIds.put(R.id.et_mothers_name, 5);
            sViewsWithIds.put(R.id.dd_marital_status, 6);
            sViewsWithIds.put(R.id.dd_dependent_children, 7);
            sViewsWithIds.put(R.id.ll_related_party_container, 8);
            sViewsWithIds.put(R.id.iv_related_party_info, 9);
            sViewsWithIds.put(R.id.tv_related_party_answer, 10);
            sViewsWithIds.put(R.id.dd_residential_status, 11);
            sViewsWithIds.put(R.id.dd_employment_status, 12);
            sViewsWithIds.put(R.id.dd_occupation, 13);
            sViewsWithIds.put(R.id.dd_industry, 14);
            sViewsWithIds.put(R.id.buttonContinue, 15);
        }

        public AdditionalQuestionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
            // The 16 passed here must stay one more than the highest index in sViewsWithIds, or
            // mapBindings has no slot for the continue button at index 15.
            this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
        }
        private AdditionalQuestionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
            // The zero is the count of observable local fields, which matches the empty switch in
            // onFieldChange. Each cast picks a slot by index, so renumbering sViewsWithIds without
            // changing these indexes hands the wrong view to the superclass; for example
            // bindings[15] is the view with R.id.buttonContinue and goes in as the button.
            super(bindingComponent, root, 0
                , (ie.calronia.ptsbandroid.base.view.PtsbButton) bindings[15]
                , (ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownSelectorView) bindings[3]
                , (ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownSelectorView) bindings[7]
                , (ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownSelectorView) bindings[12]
                , (ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownSelectorView) bindings[14]
                , (ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownSelectorView) bindings[6]
                , (ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownSelectorView) bindings[4]
                , (ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownSelectorView) bindings[13]
                , (ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownSelectorView) bindings[11]
                , (ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView) bindings[5]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.LinearLayout) bindings[8]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (ie.calronia.ptsbandroid.base.view.field.PtsbFieldYesNoView) bindings[10]
                );
            // Clears the plain tag on the root layout once mapping is done; setRootTag then
            // records this binding on the root view.
            this.rootLayout.setTag(null);
            setRootTag(root);
            // Marks the binding dirty so the first rebind pass runs executeBindings once.
            invalidateAll();
        }

        @Override
        public void invalidateAll() {
            synchronized(this) {
                    // 0x2 is the only flag bit this binding uses; any non-zero value counts as
                    // pending.
                    mDirtyFlags = 0x2L;
            }
            // Schedules executeBindings rather than running it here.
            requestRebind();
        }

        @Override
        public boolean hasPendingBindings() {
            // Reads under the same lock that invalidateAll and executeBindings use for their
            // writes, so a flag set by another thread is seen here.
            synchronized(this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
            return false;
        }

        @Override
        protected void executeBindings() {
            synchronized(this) {
                // Clearing the flag is all the work there is, because no view here takes a bound
                // expression; hasPendingBindings turns false after this.
                mDirtyFlags = 0;
            }
        }

        @Override
        public boolean setVariable(int variableId, @Nullable Object variable)  {
            // No variable is declared for this layout, so the call stores nothing and reports true
            // for any id.
            boolean variableSet = true;
            return variableSet;
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            // Empty because no observable field was registered; every change report returns false
            // and triggers no rebind.
            switch (localFieldId) {
            }
            return false;
        }

        // dirty flag
        private  long mDirtyFlags = 0xffffffffffffffffL;
    }
