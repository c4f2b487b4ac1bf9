/*
 * Presents a bottom sheet for applicants who lack the required documents. It shows a description
 * containing the support phone number and offers a contact button that logs an analytics event and
 * opens the phone dialer. When the sheet is shown, it is stretched to nearly full screen height
 * and expanded. The binding is valid only between onCreateView and onDestroyView, and the show
 * listener reads it, so the view must exist before the dialog appears.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.binding.FragmentNoDocsBinding;
import ie.calronia.ptsbandroid.features.application.account.ui.dialog.EventBusBottomSheetFragment;
import ie.calronia.ptsbandroid.helpers.TextViewUtils;
import ie.calronia.ptsbandroid.tracking.Analytics2;

import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;

public final class ApplicationNoDocumentsFragment extends EventBusBottomSheetFragment {
    private FragmentNoDocsBinding _binding;
    private String mSupportNumber;

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so the user still confirms the
     * call. mSupportNumber is set in onCreateView, which must therefore run before this.
     */
    private final void callDialer() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + this.mSupportNumber));
        this.startActivity(intent);
    }

    private final FragmentNoDocsBinding getBinding() {
        FragmentNoDocsBinding binding = this._binding;
        Objects.requireNonNull(binding);
        return binding;
    }

    /**
     * The sizing work happens in the show listener because by then the close icon has been laid
     * out; before layout, getHeight would return 0. Example: a display 2400 px high and a 120 px
     * close icon give a height of 2280.
     */
    private final void setupFullHeight(BottomSheetDialog bottomSheetDialog) {
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public final void onShow(DialogInterface dialog) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
                // design_bottom_sheet is the Material library's container view inside a
                // BottomSheetDialog, and BottomSheetBehavior.from needs that view.
                FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                int dismissAreaHeight = ApplicationNoDocumentsFragment.this.getBinding().ivToolbarClose.getHeight();
                // Resources.getSystem reports the whole display's height, not this window's, so
                // system bars are not subtracted.
                int height = Resources.getSystem().getDisplayMetrics().heightPixels - dismissAreaHeight;
                behavior.setPeekHeight(height);
                Objects.requireNonNull(bottomSheet);
                ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                // The height is written into the existing LayoutParams object without calling
                // setLayoutParams. It takes effect on the sheet's next layout pass.
                if (layoutParams != null) {
                    layoutParams.height = height;
                }

                // Expanding after the peek height and layout height are set opens the sheet fully
                // instead of leaving it at its collapsed state.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast holds only while the superclass creates a BottomSheetDialog; setupFullHeight
        // depends on that type.
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        this.setupFullHeight(bottomSheetDialog);
        return bottomSheetDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this._binding = FragmentNoDocsBinding.inflate(inflater, container, false);
        this.mSupportNumber = this.getString(R.string.account_application_book_appointment_phone_number);
        TextView descriptionView = this.getBinding().tvNoDocsDescription;
        String description = this.getString(R.string.current_account_dont_have_docs_description, new Object[]{this.mSupportNumber});
        descriptionView.setText(description);
        TextViewUtils.applyUrlStyle(this.getBinding().tvNoDocsDescription);
        this.getBinding().btnNoDocsContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The event carries two parameters. CA_STEP holds the no-documents step and
                // CA_SELECT holds the book-appointment choice, and each is resolved from its
                // resource id to a localized string before logging.
                EnumMap params = new EnumMap(Analytics2.Param.class);
                Analytics2.Param key = Analytics2.Param.CA_STEP;
                String value = ApplicationNoDocumentsFragment.this.getString(Analytics2.ButtonAction.CA_STEP_NO_DOCUMENTS.getResId());
                params.put(key, value);
                key = Analytics2.Param.CA_SELECT;
                value = ApplicationNoDocumentsFragment.this.getString(Analytics2.ButtonAction.CA_SELECT_BOOK_APPOINTMENT.getResId());
                params.put(key, value);
                Analytics2.INSTANCE.logEvent(Analytics2.Interaction.CA_APPLICATION, (Map) params);
                // Dialing happens after logging, so the event is recorded even if the user leaves
                // for the dialer.
                ApplicationNoDocumentsFragment.this.callDialer();
            }
        });
        this.getBinding().ivToolbarClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ApplicationNoDocumentsFragment.this.dismiss();
            }
        });
        return this.getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics2 analytics = Analytics2.INSTANCE;
        FragmentActivity activity = this.requireActivity();
        analytics.logScreenView(activity, Analytics2.ScreenName.CA_NO_DOCUMENTS, Analytics2.ScreenClass.PRODUCT_APPLICATION);
    }
}
