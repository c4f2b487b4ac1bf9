/*
 * Maps the six application-form layouts to their binding classes in both directions. getDataBinder
 * takes a layout id and its inflated root view, checks that the root's tag names that same layout,
 * and builds the binding. getLayoutId turns such a tag back into the layout id. The two methods
 * each hold the same six tag strings, so a layout added to one must be added to the other. The
 * multi-root getDataBinder and convertBrIdToString give null for any input.
 */
package androidx.databinding;

import android.view.View;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.binding.AdditionalQuestionsBindingImpl;
import ie.calronia.ptsbandroid.binding.ApplicationCreatePanBindingImpl;
import ie.calronia.ptsbandroid.binding.ContactDetailsBindingImpl;
import ie.calronia.ptsbandroid.binding.RegulatoryDetailsBindingImpl;
import ie.calronia.ptsbandroid.binding.SuccessBindingImpl;
import ie.calronia.ptsbandroid.binding.SummaryBinding;

/**
 * The mapper the data-binding compiler generates for the app, which {@link DataBindingUtil} loads
 * by this name: it turns an inflated data-binding layout into its binding class. Each such layout's
 * root carries the tag "layout/&lt;name&gt;_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Holds no state, so one instance serves every lookup.
     */
    DataBinderMapperImpl() {
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The tag is read before the layout id is matched. A root without a tag therefore throws
        // even for a layout id this mapper does not know.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Each branch requires the tag to name the same layout as layoutId. Inflating
        // fragment_application_success with a root tagged layout/fragment_application_summary_0
        // throws instead of building the wrong binding.
        if (layoutId == R.layout.fragment_application_contact_details) {
            check(tag, "layout/fragment_application_contact_details_0");
            return new ContactDetailsBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_application_regulatory_details) {
            check(tag, "layout/fragment_application_regulatory_details_0");
            return new RegulatoryDetailsBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_application_additional_details) {
            check(tag, "layout/fragment_application_additional_details_0");
            return new AdditionalQuestionsBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_application_success) {
            check(tag, "layout/fragment_application_success_0");
            return new SuccessBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_application_create_pan) {
            check(tag, "layout/fragment_application_create_pan_0");
            return new ApplicationCreatePanBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_application_summary) {
            check(tag, "layout/fragment_application_summary_0");
            // This layout is bound by SummaryBinding itself rather than by an Impl class.
            return new SummaryBinding(component, view);
        }
        // A tagged view whose layout id is none of the six gives null rather than an error.
        return null;
    }

    private static void check(Object tag, String expected) {
        // The test is String equality, so a tag that is not a String, or that differs in case or
        // in its _0 suffix, fails; the message shows the tag actually found.
        if (!expected.equals(tag)) {
            throw new IllegalArgumentException("The tag for " + expected + " is invalid. Received: " + tag);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and any unknown tag both map to 0, which no generated resource id takes.
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/fragment_application_contact_details_0":
                return R.layout.fragment_application_contact_details;
            case "layout/fragment_application_regulatory_details_0":
                return R.layout.fragment_application_regulatory_details;
            case "layout/fragment_application_additional_details_0":
                return R.layout.fragment_application_additional_details;
            case "layout/fragment_application_success_0":
                return R.layout.fragment_application_success;
            case "layout/fragment_application_create_pan_0":
                return R.layout.fragment_application_create_pan;
            case "layout/fragment_application_summary_0":
                return R.layout.fragment_application_summary;
            default:
                return 0;
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
