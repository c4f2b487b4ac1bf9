package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.nearform.ptsb.business24.R;

import e.a.o.d_2;

import ie.calronia.ptsbandroid.base.view.PtsbTextView;
import ie.calronia.ptsbandroid.binding.DocumentListBinding;
import ie.calronia.ptsbandroid.model.NamedItem;
import ie.calronia.ptsbandroid.resource.Resource;
import ie.calronia.ptsbandroid.features.application.account.data.repo.AddressDataSource;
import ie.calronia.ptsbandroid.account.login.viewmodel.AccountApplicationLookupsViewModel;
import ie.calronia.ptsbandroid.ui.dialogs.AlertErrorDialog;

import java.util.ArrayList;
import java.util.Iterator;

import l.a0.d.l_2;
import l.a0.d.w;
import l.g_2;

/**
 * Bottom sheet that lists the accepted documents grouped under three headings. The lookups view
 * model is scoped to the activity and supplies the list.
 */
public final class ApplicationDocumentListFragment extends BottomSheetDialogFragment {
    private DocumentListBinding _binding;
    /**
     * These three values must equal the keys in the documents map exactly. Items under any other
     * key are never shown.
     */
    private final String DOC_DESC_UTILTIY_BILL = "Utility bill";
    private final String DOC_DESC_CURRENT_ACCOUNT = "Current account statement";
    private final String DOC_DESC_REVENUE = "Revenue document";

    // Shared with the activity; the factory builds the view model on top of an address data source.
    private final g_2 lookupsViewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this,
            w.b(AccountApplicationLookupsViewModel.class),
            () -> requireActivity().getViewModelStore(),
            () -> new ViewModelProvider.Factory() {
                @Override
                public <T extends ViewModel> T create(Class<T> modelClass) {
                    // This factory returns the lookups view model whatever class is asked for. The
                    // cast holds only because the delegate requests that class alone.
                    l_2.e(modelClass, "modelClass");
                    Context context = ApplicationDocumentListFragment.this.requireContext();
                    l_2.d(context, "requireContext()");
                    AddressDataSource dataSource = new AddressDataSource(context);
                    return (T) new AccountApplicationLookupsViewModel(dataSource);
                }
            });

    /**
     * The binding exists only between onCreateView and onDestroyView. Do not call this outside
     * that window.
     */
    private final DocumentListBinding getBinding() {
        DocumentListBinding documentListBinding = this._binding;
        l_2.c(documentListBinding);
        return documentListBinding;
    }

    protected final AccountApplicationLookupsViewModel getLookupsViewModel() {
        return (AccountApplicationLookupsViewModel) this.lookupsViewModelDelegate.getValue();
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(bundle);
        setupFullHeight(dialog);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        l_2.e(layoutInflater, "inflater");
        this._binding = DocumentListBinding.inflate(layoutInflater, viewGroup, false);
        // The observer is tied to the view lifecycle, and the documents are requested again on
        // every view creation.
        getLookupsViewModel().getAddressDocumentsResult().h(getViewLifecycleOwner(), resource -> onDocumentsResult(this, resource));
        getLookupsViewModel().requestAddressDocuments();
        getBinding().closeIcon.setOnClickListener(view -> onCloseClicked(this, view));
        ConstraintLayout root = getBinding().getRoot();
        l_2.d(root, "binding.root");
        return root;
    }

    /**
     * LOADING shows only the spinner. ERROR shows the content and an error dialog. Any other
     * status counts as success and passes the data on.
     */
    private static final void onDocumentsResult(ApplicationDocumentListFragment applicationDocumentListFragment, Resource resource) {
        l_2.e(applicationDocumentListFragment, "this$0");
        switch (resource.getStatus()) {
            case LOADING:
                applicationDocumentListFragment.getBinding().progressSpinner.setVisibility(0);
                // Visibility 0 is VISIBLE and 8 is GONE, so the hidden view takes no layout space.
                applicationDocumentListFragment.getBinding().contentContainer.setVisibility(8);
                break;
            case ERROR:
                applicationDocumentListFragment.getBinding().progressSpinner.setVisibility(8);
                applicationDocumentListFragment.getBinding().contentContainer.setVisibility(0);
                applicationDocumentListFragment.showErrorDialog();
                break;
            default:
                applicationDocumentListFragment.getBinding().progressSpinner.setVisibility(8);
                applicationDocumentListFragment.getBinding().contentContainer.setVisibility(0);
                // The data may be null. populateDocumentsUI then leaves the sheet empty.
                applicationDocumentListFragment.populateDocumentsUI((e.d.a) resource.getData());
                break;
        }
    }

    private static final void onCloseClicked(ApplicationDocumentListFragment applicationDocumentListFragment, View view) {
        l_2.e(applicationDocumentListFragment, "this$0");
        applicationDocumentListFragment.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._binding = null;
    }

    /**
     * Sizing waits for the show listener, because the sheet view and the close icon's measured
     * height only exist once the dialog is shown.
     */
    private final void setupFullHeight(BottomSheetDialog dialog) {
        dialog.setOnShowListener(dialogInterface -> onSheetShown(this, dialogInterface));
    }

    // Stretches the bottom sheet to the screen height minus the close icon and expands it.
    private static final void onSheetShown(ApplicationDocumentListFragment applicationDocumentListFragment, DialogInterface dialogInterface) {
        l_2.e(applicationDocumentListFragment, "this$0");
        l_2.e(dialogInterface, "dialog");
        FrameLayout frameLayout = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(frameLayout);
        l_2.d(behavior, "from(bottomSheet)");
        // The sheet height is the screen height minus the close icon. For example, 2400 px minus
        // 48 px gives 2352 px.
        int height = applicationDocumentListFragment.getBinding().closeIcon.getHeight();
        Resources system = Resources.getSystem();
        l_2.d(system, "getSystem()");
        int screenHeight = system.getDisplayMetrics().heightPixels;
        int sheetHeight = screenHeight - height;
        behavior.Q(sheetHeight);
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        // If the sheet has no layout params yet, only the behavior receives the height.
        if (layoutParams != null) {
            layoutParams.height = sheetHeight;
        }
        behavior.S(3);
        behavior.P(false);
    }

    private final void populateDocumentsUI(e.d.a<String, ArrayList<NamedItem>> documents) {
        // If any container already holds rows, the method returns, so a repeated success result
        // cannot add the list twice.
        if (documents == null || getBinding().utilityBillsContainer.getChildCount() != 0 || getBinding().banksContainer.getChildCount() != 0 || getBinding().revenueDocumentsContainer.getChildCount() != 0) {
            return;
        }
        for (String description : documents.keySet()) {
            ArrayList<NamedItem> arrayList = documents.get(description);
            l_2.c(arrayList);
            Iterator<NamedItem> it = arrayList.iterator();
            while (it.hasNext()) {
                NamedItem next = it.next();
                PtsbTextView ptsbTextView = new PtsbTextView(new d_2(getContext(), R.style.Ptsb_Application_Text_BulletDark));
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row is full width and as
                // tall as its text.
                ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(-1, -2);
                marginLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.margin_plus_third);
                ptsbTextView.setLayoutParams(new LinearLayoutCompat.LayoutParams(marginLayoutParams));
                ptsbTextView.setText(next.getSubtitle());
                // Unit 0 is pixels, which matches getDimension. Passing sp here would scale the
                // size a second time.
                ptsbTextView.setTextSize(0, getResources().getDimension(R.dimen.font_size_small));
                // A row whose key matches no constant is built but never attached.
                if (l_2.a(description, this.DOC_DESC_UTILTIY_BILL)) {
                    getBinding().utilityBillsContainer.addView(ptsbTextView);
                } else if (l_2.a(description, this.DOC_DESC_CURRENT_ACCOUNT)) {
                    getBinding().banksContainer.addView(ptsbTextView);
                } else if (l_2.a(description, this.DOC_DESC_REVENUE)) {
                    getBinding().revenueDocumentsContainer.addView(ptsbTextView);
                }
            }
        }
    }

    private final void showErrorDialog() {
        // The dialog is shown on the activity's fragment manager under the tag "error_dialog".
        AlertErrorDialog.newInstanceWithAction(AlertErrorDialog.IconType.ERROR, getString(R.string.account_application_error_process_title), getString(R.string.account_application_error_process_message), getString(R.string.ok), ApplicationBaseFragment.Companion.getERR_DLG_CODE_API_REQUEST(), false).show(requireActivity().getSupportFragmentManager(), "error_dialog");
    }
}
