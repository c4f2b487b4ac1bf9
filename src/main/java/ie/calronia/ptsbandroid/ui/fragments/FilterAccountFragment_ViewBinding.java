/*
 * Looks up each view of the account filter layout by id, casts it to the expected widget type and
 * stores it in the matching FilterAccountFragment field. It then attaches debounced click
 * listeners that call the fragment's handlers for the custom date button, the filter button and
 * the custom from and to date rows. Every lookup is required, so the constructor throws if the
 * inflated layout lacks an id or holds a view of another type. unbind undoes the work: it drops
 * the target, nulls every field it set and detaches the four listeners, and returns at once if
 * called again.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.nearform.ptsb.business24.R;

/**
 * Only the target and the four views that received listeners are kept, since those are all that
 * unbind needs beyond the target's own fields.
 */
public class FilterAccountFragment_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; unbind takes that as the sign that there is nothing left to
     * release.
     */
    private FilterAccountFragment target;

    /**
     * Held here as well as in the target's btnDateCustom field, so the listener can still be
     * removed after that field has been nulled.
     */
    private View viewDateCustom;

    private View viewFilterButton;

    /**
     * The custom from and to date rows are not stored in the fragment at all, so these two fields
     * are the only handle unbind has to detach their listeners.
     */
    private View viewDateCustomFrom;

    private View viewDateCustomTo;
    public FilterAccountFragment_ViewBinding(final FilterAccountFragment target, View source) {
        this.target = target;
        // The quoted description names the field, and ButterKnife puts it in the exception message
        // if the id is missing or the view has another type.
        target.amountExactEditText = Utils.findRequiredViewAsType(source, R.id.filter_account_amount_exact, "field 'amountExactEditText'", EditText.class);
        target.amountFromEditText = Utils.findRequiredViewAsType(source, R.id.filter_account_amount_from, "field 'amountFromEditText'", EditText.class);
        target.amountToEditText = Utils.findRequiredViewAsType(source, R.id.filter_account_amount_to, "field 'amountToEditText'", EditText.class);
        target.descriptionEditText = Utils.findRequiredViewAsType(source, R.id.filter_account_description, "field 'descriptionEditText'", EditText.class);
        target.lDateCustomInputLayout = Utils.findRequiredViewAsType(source, R.id.filter_account_date_custom_input_layout, "field 'lDateCustomInputLayout'", LinearLayout.class);
        target.llDateNormal = Utils.findRequiredViewAsType(source, R.id.filter_account_date_normal_layout, "field 'llDateNormal'", LinearLayout.class);
        target.llDateVisa = Utils.findRequiredViewAsType(source, R.id.filter_account_date_visa_layout, "field 'llDateVisa'", LinearLayout.class);
        target.llFocus = Utils.findRequiredViewAsType(source, R.id.linearLayout_focus, "field 'llFocus'", LinearLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.filter_account_progress_bar, "field 'mProgressBar'", ProgressBar.class);
        // One lookup serves both the field and the click handler, so the description names both
        // for the error message.
        View btnDateCustomView = Utils.findRequiredView(source, R.id.filter_account_date_custom, "field 'btnDateCustom' and method 'dateCustomClicked'");
        viewDateCustom = btnDateCustomView;
        // castView checks the view found above against RelativeLayout; a layout that uses another
        // widget for this id makes binding throw here.
        target.btnDateCustom = Utils.castView(btnDateCustomView, R.id.filter_account_date_custom, "field 'btnDateCustom'", RelativeLayout.class);
        // The debouncing listener ignores taps that arrive while an earlier tap is still being
        // handled, so a quick double tap calls dateCustomClicked once.
        btnDateCustomView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Calls the constructor's final parameter rather than this.target, so only
                // removing the listener in unbind stops it from reaching the fragment.
                target.dateCustomClicked();
            }
        });
        // The preset period buttons are bound as fields only; this binding attaches no listener to
        // them.
        target.btnDateNineMonths = Utils.findRequiredViewAsType(source, R.id.filter_account_date_nine_months, "field 'btnDateNineMonths'", RelativeLayout.class);
        target.btnDateOneMonth = Utils.findRequiredViewAsType(source, R.id.filter_account_date_one_month, "field 'btnDateOneMonth'", RelativeLayout.class);
        target.btnDateOneMonthVisa = Utils.findRequiredViewAsType(source, R.id.filter_account_date_one_month_visa, "field 'btnDateOneMonthVisa'", RelativeLayout.class);
        target.btnDateRecent = Utils.findRequiredViewAsType(source, R.id.filter_account_date_recent, "field 'btnDateRecent'", RelativeLayout.class);
        target.btnDateRecentVisa = Utils.findRequiredViewAsType(source, R.id.filter_account_date_recent_visa, "field 'btnDateRecentVisa'", RelativeLayout.class);
        target.btnDateSixMonths = Utils.findRequiredViewAsType(source, R.id.filter_account_date_six_months, "field 'btnDateSixMonths'", RelativeLayout.class);
        target.btnDateSixMonthsVisa = Utils.findRequiredViewAsType(source, R.id.filter_account_date_six_months_visa, "field 'btnDateSixMonthsVisa'", RelativeLayout.class);
        target.btnDateThreeMonths = Utils.findRequiredViewAsType(source, R.id.filter_account_date_three_months, "field 'btnDateThreeMonths'", RelativeLayout.class);
        target.btnDateThreeMonthsVisa = Utils.findRequiredViewAsType(source, R.id.filter_account_date_three_months_visa, "field 'btnDateThreeMonthsVisa'", RelativeLayout.class);
        // Same pattern as the custom date button: one required lookup, a RelativeLayout cast and a
        // debounced listener that calls filterButtonClicked.
        View filterButtonView = Utils.findRequiredView(source, R.id.filter_account_filter_button, "field 'filterButton' and method 'filterButtonClicked'");
        viewFilterButton = filterButtonView;
        target.filterButton = Utils.castView(filterButtonView, R.id.filter_account_filter_button, "field 'filterButton'", RelativeLayout.class);
        filterButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.filterButtonClicked();
            }
        });
        target.mainScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_container, "field 'mainScrollView'", ScrollView.class);
        target.amountExactWrapper = Utils.findRequiredViewAsType(source, R.id.filter_account_amount_exact_wrapper, "field 'amountExactWrapper'", TextInputLayout.class);
        target.amountFromWrapper = Utils.findRequiredViewAsType(source, R.id.filter_account_amount_from_wrapper, "field 'amountFromWrapper'", TextInputLayout.class);
        target.amountToWrapper = Utils.findRequiredViewAsType(source, R.id.filter_account_amount_to_wrapper, "field 'amountToWrapper'", TextInputLayout.class);
        target.descriptionWrapper = Utils.findRequiredViewAsType(source, R.id.filter_account_description_wrapper, "field 'descriptionWrapper'", TextInputLayout.class);
        target.txtAccountName = Utils.findRequiredViewAsType(source, R.id.filter_account_name, "field 'txtAccountName'", TextView.class);
        target.txtAccountNumber = Utils.findRequiredViewAsType(source, R.id.filter_account_number, "field 'txtAccountNumber'", TextView.class);
        target.txtDateCustomFrom = Utils.findRequiredViewAsType(source, R.id.filter_account_date_custom_input_from_text_view, "field 'txtDateCustomFrom'", TextView.class);
        target.txtDateCustomLabel = Utils.findRequiredViewAsType(source, R.id.filter_account_date_custom_label, "field 'txtDateCustomLabel'", TextView.class);
        target.txtDateCustomTo = Utils.findRequiredViewAsType(source, R.id.filter_account_date_custom_input_to_text_view, "field 'txtDateCustomTo'", TextView.class);
        // Found only to carry a listener; the view is not cast, so any View type is accepted for
        // this id.
        viewDateCustomFrom = Utils.findRequiredView(source, R.id.filter_account_date_custom_input_from_layout, "method 'dateCustomFromClicked'");
        viewDateCustomFrom.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dateCustomFromClicked();
            }
        });
        viewDateCustomTo = Utils.findRequiredView(source, R.id.filter_account_date_custom_input_to_layout, "method 'dateCustomToClicked'");
        viewDateCustomTo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dateCustomToClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so the fields can still be cleared through it after this.target is
        // nulled.
        FilterAccountFragment target = this.target;
        // A second call finds target null and returns; without this the listener removal below
        // would dereference the already nulled view fields.
        if (target == null) {
            return;
        }
        this.target = null;

        // Nulling the fields lets the fragment outlive its view without holding on to the old view
        // tree.
        target.amountExactEditText = null;
        target.amountFromEditText = null;
        target.amountToEditText = null;
        target.descriptionEditText = null;
        target.lDateCustomInputLayout = null;
        target.llDateNormal = null;
        target.llDateVisa = null;
        target.llFocus = null;
        target.mProgressBar = null;
        target.btnDateCustom = null;
        target.btnDateNineMonths = null;
        target.btnDateOneMonth = null;
        target.btnDateOneMonthVisa = null;
        target.btnDateRecent = null;
        target.btnDateRecentVisa = null;
        target.btnDateSixMonths = null;
        target.btnDateSixMonthsVisa = null;
        target.btnDateThreeMonths = null;
        target.btnDateThreeMonthsVisa = null;
        target.filterButton = null;
        target.mainScrollView = null;
        target.amountExactWrapper = null;
        target.amountFromWrapper = null;
        target.amountToWrapper = null;
        target.descriptionWrapper = null;
        target.txtAccountName = null;
        target.txtAccountNumber = null;
        target.txtDateCustomFrom = null;
        target.txtDateCustomLabel = null;
        target.txtDateCustomTo = null;

        // Each listener captures the fragment, so clearing it stops these views from keeping the
        // fragment reachable or calling it after unbinding.
        viewDateCustom.setOnClickListener(null);
        viewDateCustom = null;
        viewFilterButton.setOnClickListener(null);
        viewFilterButton = null;
        viewDateCustomFrom.setOnClickListener(null);
        viewDateCustomFrom = null;
        viewDateCustomTo.setOnClickListener(null);
        viewDateCustomTo = null;
    }
}
