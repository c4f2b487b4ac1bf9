/*
 * Binds the views of the third-party payee setup screen into fields of the fragment, attaches
 * click listeners that call the fragment's handler methods, and loads three strings from
 * resources. All of this happens once, in the constructor, against the view passed in. The
 * constructor must run after that view is inflated, because every lookup is required. The unbind
 * method is empty, so the fields and listeners set here stay in place after unbind is called.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.TwoLabelButton;

public class SetupThirdPartyPayeeFragment_ViewBinding implements Unbinder {
    /**
     * Each required lookup throws an exception whose message includes the quoted description when
     * the id is missing from the view or the found view is not of the requested class. A layout
     * that lacks any one of these ids therefore fails here, before the fragment can use a null
     * field.
     */
    public SetupThirdPartyPayeeFragment_ViewBinding(final SetupThirdPartyPayeeFragment fragment, View view) {
        fragment.mEtBic = Utils.findRequiredViewAsType(view, R.id.editTextBic, "field 'mEtBic'", EditText.class);
        // The country field is an EditText, yet it is looked up by a spinner-with-hint id. The
        // view under that id must be an EditText or a subclass of it, or the typed lookup throws.
        fragment.mEtCountry = Utils.findRequiredViewAsType(view, R.id.spinnerWithHintCountry, "field 'mEtCountry'", EditText.class);
        fragment.mEtIban = Utils.findRequiredViewAsType(view, R.id.editTextIban, "field 'mEtIban'", EditText.class);
        fragment.mEtName = Utils.findRequiredViewAsType(view, R.id.editTextName, "field 'mEtName'", EditText.class);
        fragment.mEtRef = Utils.findRequiredViewAsType(view, R.id.editTextRef, "field 'mEtRef'", EditText.class);
        fragment.mProgressBar = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        // The untyped view is kept in a local so the click listener can be attached to it. The
        // typed cast is stored on the fragment as a RelativeLayout.
        View buttonRounded = Utils.findRequiredView(view, R.id.buttonRounded, "field 'mBtnRounded' and method 'buttonClick'");
        fragment.mBtnRounded = Utils.castView(buttonRounded, R.id.buttonRounded, "field 'mBtnRounded'", RelativeLayout.class);
        // The debouncing listener ignores a click that follows another debounced click too
        // closely, so a quick double tap calls buttonClick only once.
        buttonRounded.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.buttonClick();
            }
        });
        fragment.mTilBic = Utils.findRequiredViewAsType(view, R.id.textInputLayoutBic, "field 'mTilBic'", TextInputLayout.class);
        fragment.mTilCountry = Utils.findRequiredViewAsType(view, R.id.textInputLayoutCountry, "field 'mTilCountry'", TextInputLayout.class);
        fragment.mTilIban = Utils.findRequiredViewAsType(view, R.id.textInputLayoutIban, "field 'mTilIban'", TextInputLayout.class);
        fragment.mTilName = Utils.findRequiredViewAsType(view, R.id.textInputLayoutName, "field 'mTilName'", TextInputLayout.class);
        fragment.mTilRef = Utils.findRequiredViewAsType(view, R.id.textInputLayoutRef, "field 'mTilRef'", TextInputLayout.class);
        fragment.mTvBtnRounded = Utils.findRequiredViewAsType(view, R.id.textViewButtonRounded, "field 'mTvBtnRounded'", TextView.class);
        fragment.mTvErrorBic = Utils.findRequiredViewAsType(view, R.id.textViewErrorBic, "field 'mTvErrorBic'", TextView.class);
        fragment.mTvErrorIban = Utils.findRequiredViewAsType(view, R.id.textViewErrorIban, "field 'mTvErrorIban'", TextView.class);
        // The account selector gets the same split as the rounded button: the raw view takes the
        // listener, and the cast TwoLabelButton goes into mBtnFromAccount.
        View buttonFromAccount = Utils.findRequiredView(view, R.id.buttonSelectFromAccount, "field 'mBtnFromAccount' and method 'fromAccountClicked'");
        fragment.mBtnFromAccount = Utils.castView(buttonFromAccount, R.id.buttonSelectFromAccount, "field 'mBtnFromAccount'", TwoLabelButton.class);
        buttonFromAccount.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.fromAccountClicked();
            }
        });
        fragment.mContainerContent = Utils.findRequiredViewAsType(view, R.id.containerContent, "field 'mContainerContent'", ViewGroup.class);
        fragment.mContainerFooter = Utils.findRequiredViewAsType(view, R.id.containerFooter, "field 'mContainerFooter'", ViewGroup.class);
        // The five info buttons are looked up only to attach listeners. No field keeps a reference
        // to them, so the fragment can reach them only through these callbacks.
        Utils.findRequiredView(view, R.id.infoButtonBic, "method 'infoButtonBicClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.infoButtonBicClick();
            }
        });
        Utils.findRequiredView(view, R.id.infoButtonCountry, "method 'infoButtonCountryClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.infoButtonCountryClick();
            }
        });
        Utils.findRequiredView(view, R.id.infoButtonIban, "method 'infoButtonIbanClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.infoButtonIbanClick();
            }
        });
        Utils.findRequiredView(view, R.id.infoButtonName, "method 'infoButtonNameClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.infoButtonNameClick();
            }
        });
        Utils.findRequiredView(view, R.id.infoButtonRef, "method 'infoButtonRefClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.infoButtonRefClick();
            }
        });
        // Strings are resolved through the view's context, so they follow that context's locale
        // and configuration. They are read after all view bindings are done.
        Resources resources = view.getContext().getResources();
        fragment.mLblFromAccount = resources.getString(R.string.add_third_party_payee_from_account_button);
        fragment.mErrInvalidBic = resources.getString(R.string.error_min_bic);
        fragment.mErrInvalidIban = resources.getString(R.string.error_min_iban);
    }

    /**
     * Nothing is cleared here: the fragment keeps its view fields and all listeners stay attached.
     */
    @Override
    public void unbind() {
    }
}
