/*
 * Gives typed access to the cancel and continue buttons, the recycler view and the header and
 * sub-header text views of fragment_app_2_app_account_list. inflate builds the view tree and hands
 * it straight to bind. bind resolves the five ids under the root in declaration order and returns
 * the binding only if every one is found. Otherwise it throws with the resource name of the first
 * id that is missing. getRoot returns the ConstraintLayout root the binding was built from.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.PtsbRecyclerView;

public final class FragmentApp2AppAccountListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PtsbButton btnCancel;

  @NonNull
  public final PtsbButton btnContinue;

  @NonNull
  public final PtsbRecyclerView recyclerView;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvSubHeader;

  private FragmentApp2AppAccountListBinding(@NonNull ConstraintLayout rootView,
      @NonNull PtsbButton btnCancel, @NonNull PtsbButton btnContinue,
      @NonNull PtsbRecyclerView recyclerView, @NonNull TextView tvHeader,
      @NonNull TextView tvSubHeader) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnContinue = btnContinue;
    this.recyclerView = recyclerView;
    this.tvHeader = tvHeader;
    this.tvSubHeader = tvSubHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApp2AppAccountListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while not attaching still lets the inflater derive layout params from it;
    // the actual attach, if any, happens just below.
    View root = inflater.inflate(R.layout.fragment_app_2_app_account_list, parent, false);
    // A true attachToParent with a null parent fails here with NullPointerException, so callers
    // passing null must pass false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApp2AppAccountListBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // A lookup that returns null jumps to the code after this block with id still set to its
    // resource id; lookups after the first gap are skipped.
    missingId: {
      id = R.id.btn_cancel;
      PtsbButton btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      PtsbButton btnContinue = rootView.findViewById(id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // findViewById's generic result is cast to PtsbRecyclerView at this assignment, so a view
      // with this id but of another class throws ClassCastException rather than the missing-view
      // error.
      PtsbRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = rootView.findViewById(id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tv_sub_header;
      TextView tvSubHeader = rootView.findViewById(id);
      if (tvSubHeader == null) {
        break missingId;
      }

      // The root cast runs only after all five lookups succeed, so a missing view is reported
      // before a wrong root type would be.
      return new FragmentApp2AppAccountListBinding((ConstraintLayout) rootView, btnCancel,
          btnContinue, recyclerView, tvHeader, tvSubHeader);
    }
    // Example: with btn_cancel found but btn_continue absent, id equals R.id.btn_continue here and
    // the thrown message ends with "id/btn_continue".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
