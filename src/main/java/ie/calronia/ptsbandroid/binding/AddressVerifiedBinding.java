/*
 * Turns the frag_address_verified layout into a binding: inflate creates the view tree and passes
 * its root to bind, which requires a tv_confirm_success view and a ConstraintLayout root. A
 * missing view ends in a NullPointerException naming its resource.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbTextView;

public final class AddressVerifiedBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    private AddressVerifiedBinding(@NonNull ConstraintLayout root,
            @NonNull PtsbTextView tvConfirmSuccess) {
        this.root = root;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static AddressVerifiedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent without attaching lets it supply layout params; when attachToParent is
        // true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.frag_address_verified, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AddressVerifiedBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this label skips the return and reaches the throw with id naming the
        // missing view.
        missingId: {
            PtsbTextView tvConfirmSuccess = rootView.findViewById(R.id.tv_confirm_success);
            if (tvConfirmSuccess == null) {
                id = R.id.tv_confirm_success;
                break missingId;
            }
            return new AddressVerifiedBinding((ConstraintLayout) rootView, tvConfirmSuccess);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
