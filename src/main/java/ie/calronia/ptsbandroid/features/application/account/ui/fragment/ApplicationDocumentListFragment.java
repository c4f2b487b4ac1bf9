/*
 * Shows a full-height bottom sheet listing the documents accepted for proof of address, in three
 * groups: utility bills, bank statements and revenue documents. onCreateView observes the
 * address-documents result of the activity-scoped lookups view model and then asks that view model
 * to load. Each emitted Resource switches between the spinner and the content container, raises an
 * error dialog on failure, or adds one text row per item. The dialog's show listener sizes and
 * expands the sheet once it is on screen. The binding exists only between onCreateView and
 * onDestroyView, and every view access goes through getBinding.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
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

import androidx.appcompat.view.ContextThemeWrapper;

import ie.calronia.ptsbandroid.base.view.PtsbTextView;
import ie.calronia.ptsbandroid.binding.DocumentListBinding;
import ie.calronia.ptsbandroid.model.NamedItem;
import ie.calronia.ptsbandroid.resource.Resource;
import ie.calronia.ptsbandroid.features.application.account.data.repo.AddressDataSource;
import ie.calronia.ptsbandroid.account.login.viewmodel.AccountApplicationLookupsViewModel;
import ie.calronia.ptsbandroid.ui.dialogs.AlertErrorDialog;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;

public final class ApplicationDocumentListFragment extends BottomSheetDialogFragment {
    private DocumentListBinding _binding;
    /**
     * The three descriptions are the map keys that populateDocumentsUI routes to its containers.
     * Matching uses exact, case-sensitive equals, so any other key produces no visible row.
     */
    private final String DOC_DESC_UTILTIY_BILL = "Utility bill";
    private final String DOC_DESC_CURRENT_ACCOUNT = "Current account statement";
    private final String DOC_DESC_REVENUE = "Revenue document";

    // Shared with the activity; the factory builds the view model on top of an address data source.
    private final Lazy lookupsViewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this,
            Reflection.getOrCreateKotlinClass(AccountApplicationLookupsViewModel.class),
            () -> requireActivity().getViewModelStore(),
            this::getDefaultViewModelCreationExtras,
            () -> new ViewModelProvider.Factory() {
                @Override
                public <T extends ViewModel> T create(Class<T> modelClass) {
                    Intrinsics.checkNotNullParameter(modelClass, "modelClass");
                    // The view model store belongs to the activity, so this factory runs only when
                    // the activity holds no instance yet. Later openings of the sheet reuse that
                    // instance and its data source.
                    Context context = ApplicationDocumentListFragment.this.requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                    AddressDataSource dataSource = new AddressDataSource(context);
                    return (T) new AccountApplicationLookupsViewModel(dataSource);
                }
            });

    /**
     * Throws if called before onCreateView or after onDestroyView, when _binding is null. The
     * result observer and the show listener both call it, so they must run while the view exists.
     */
    private final DocumentListBinding getBinding() {
        DocumentListBinding documentListBinding = this._binding;
        Intrinsics.checkNotNull(documentListBinding);
        return documentListBinding;
    }

    /**
     * The delegate creates or fetches the view model on the first call and returns the same
     * instance afterwards.
     */
    protected final AccountApplicationLookupsViewModel getLookupsViewModel() {
        return (AccountApplicationLookupsViewModel) this.lookupsViewModelDelegate.getValue();
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // The base class builds a BottomSheetDialog, which is why the cast holds. The full-height
        // listener is attached before the dialog is returned and shown.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(bundle);
        setupFullHeight(dialog);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        this._binding = DocumentListBinding.inflate(layoutInflater, viewGroup, false);
        // The observer is bound to the view lifecycle, so no result reaches getBinding after
        // onDestroyView has cleared the binding.
        getLookupsViewModel().getAddressDocumentsResult().observe(getViewLifecycleOwner(), resource -> onDocumentsResult(this, resource));
        // A new request is made each time the view is created. populateDocumentsUI adds rows only
        // while all three containers are empty, so further results in the same view do not
        // duplicate rows.
        getLookupsViewModel().requestAddressDocuments();
        getBinding().closeIcon.setOnClickListener(view -> onCloseClicked(this, view));
        ConstraintLayout root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    private static final void onDocumentsResult(ApplicationDocumentListFragment applicationDocumentListFragment, Resource resource) {
        Intrinsics.checkNotNullParameter(applicationDocumentListFragment, "this$0");
        switch (resource.getStatus()) {
            case LOADING:
                applicationDocumentListFragment.getBinding().progressSpinner.setVisibility(View.VISIBLE);
                // GONE, so the hidden view takes no layout space.
                applicationDocumentListFragment.getBinding().llContentContainer.setVisibility(View.GONE);
                break;
            // On error the content container is shown again and stays empty unless earlier rows
            // were added. The error dialog is then raised.
            case ERROR:
                applicationDocumentListFragment.getBinding().progressSpinner.setVisibility(View.GONE);
                applicationDocumentListFragment.getBinding().llContentContainer.setVisibility(View.VISIBLE);
                applicationDocumentListFragment.showErrorDialog();
                break;
            // Any status other than LOADING or ERROR is treated as data, and the payload is cast
            // to a map from description to items. A null payload leaves the lists unchanged.
            default:
                applicationDocumentListFragment.getBinding().progressSpinner.setVisibility(View.GONE);
                applicationDocumentListFragment.getBinding().llContentContainer.setVisibility(View.VISIBLE);
                applicationDocumentListFragment.populateDocumentsUI((androidx.collection.ArrayMap) resource.getData());
                break;
        }
    }

    private static final void onCloseClicked(ApplicationDocumentListFragment applicationDocumentListFragment, View view) {
        Intrinsics.checkNotNullParameter(applicationDocumentListFragment, "this$0");
        applicationDocumentListFragment.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the destroyed view hierarchy; getBinding then fails until
        // the next onCreateView.
        this._binding = null;
    }

    private final void setupFullHeight(BottomSheetDialog dialog) {
        // The bottom sheet container is looked up inside the show listener, after the dialog's
        // views exist, instead of here while the dialog is being created.
        dialog.setOnShowListener(dialogInterface -> onSheetShown(this, dialogInterface));
    }

    // Stretches the bottom sheet to the screen height minus the close icon and expands it.
    private static final void onSheetShown(ApplicationDocumentListFragment applicationDocumentListFragment, DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(applicationDocumentListFragment, "this$0");
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        // design_bottom_sheet is the Material frame that wraps this fragment's view, and its
        // behaviour controls the sheet's height and state.
        FrameLayout frameLayout = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(frameLayout);
        Intrinsics.checkNotNullExpressionValue(behavior, "from(bottomSheet)");
        // If the close icon has not been measured yet, its height is 0 and the sheet takes the
        // whole display height.
        int height = applicationDocumentListFragment.getBinding().closeIcon.getHeight();
        Resources system = Resources.getSystem();
        Intrinsics.checkNotNullExpressionValue(system, "getSystem()");
        int screenHeight = system.getDisplayMetrics().heightPixels;
        // Example: a display 2400 px high and a close icon 96 px high give a sheet of 2400 − 96 =
        // 2304 px.
        int sheetHeight = screenHeight - height;
        // Setting the peek height to the full sheet height makes the collapsed state as tall as
        // the expanded one.
        behavior.setPeekHeight(sheetHeight);
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        // The sheet height is only forced when the frame already has layout params; otherwise only
        // the peek height and the state apply.
        if (layoutParams != null) {
            layoutParams.height = sheetHeight;
        }
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // Because the sheet is not hideable, a swipe down does not hide it; the close icon
        // dismisses it instead.
        behavior.setHideable(false);
    }

    private final void populateDocumentsUI(androidx.collection.ArrayMap<String, ArrayList<NamedItem>> documents) {
        // Nothing is added when the data is null or when any container already holds rows, so a
        // repeated success in the same view leaves the lists unchanged.
        if (documents == null || getBinding().llUtilityBills.getChildCount() != 0 || getBinding().llBanks.getChildCount() != 0 || getBinding().llRevenueDocuments.getChildCount() != 0) {
            return;
        }
        // Groups are visited in the map's key order, and rows within a group follow list order.
        for (String description : documents.keySet()) {
            ArrayList<NamedItem> arrayList = documents.get(description);
            // Each key must map to a non-null list, otherwise this call throws.
            Intrinsics.checkNotNull(arrayList);
            Iterator<NamedItem> it = arrayList.iterator();
            while (it.hasNext()) {
                NamedItem next = it.next();
                // The themed context gives each row the bullet text style without a layout file.
                PtsbTextView ptsbTextView = new PtsbTextView(new ContextThemeWrapper(getContext(), R.style.Ptsb_Application_Text_BulletDark));
                // Each row is full width and as tall as its text.
                ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The top margin separates consecutive rows inside a container.
                marginLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.margin_plus_third);
                // The margin params are converted to LinearLayoutCompat params, which keep the
                // width, height and top margin.
                ptsbTextView.setLayoutParams(new LinearLayoutCompat.LayoutParams(marginLayoutParams));
                // Each row shows the item's subtitle, not its title.
                ptsbTextView.setText(next.getSubtitle());
                // Pixels, which matches getDimension. Passing sp here would scale the size a
                // second time.
                ptsbTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_small));
                // A description that matches none of the three constants still builds a row, but
                // the row is never added to the screen.
                if (Intrinsics.areEqual(description, this.DOC_DESC_UTILTIY_BILL)) {
                    getBinding().llUtilityBills.addView(ptsbTextView);
                } else if (Intrinsics.areEqual(description, this.DOC_DESC_CURRENT_ACCOUNT)) {
                    getBinding().llBanks.addView(ptsbTextView);
                } else if (Intrinsics.areEqual(description, this.DOC_DESC_REVENUE)) {
                    getBinding().llRevenueDocuments.addView(ptsbTextView);
                }
            }
        }
    }

    private final void showErrorDialog() {
        // The dialog is shown on the activity's fragment manager under the tag error_dialog,
        // separate from this sheet. It carries ApplicationBaseFragment's API-request error code so
        // that whoever receives its action can tell where it came from.
        AlertErrorDialog.newInstanceWithAction(AlertErrorDialog.IconType.ERROR, getString(R.string.account_application_error_process_title), getString(R.string.account_application_error_process_message), getString(R.string.ok), ApplicationBaseFragment.Companion.getERR_DLG_CODE_API_REQUEST(), false).show(requireActivity().getSupportFragmentManager(), "error_dialog");
    }
}
