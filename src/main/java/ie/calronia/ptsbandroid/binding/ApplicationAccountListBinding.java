/*
 * Binds the account-list layout, a LinearLayout containing a WebView and a progress spinner, to
 * typed fields. inflate builds the view tree and hands its root to bind. bind looks up both views
 * and fails with a NullPointerException naming the first absent id; otherwise it wraps the root
 * and the two views in a new instance.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

/**
 * The wrapper for the {@link R.layout#fragment_application_account_list}
 * layout file.
 */
public final class ApplicationAccountListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final WebView accountListWebView;

    @NonNull
    public final ProgressBar progressSpinner;

    private ApplicationAccountListBinding(@NonNull LinearLayout rootView,
                                          @NonNull WebView accountListWebView,
                                          @NonNull ProgressBar progressSpinner) {
        this.rootView = rootView;
        this.accountListWebView = accountListWebView;
        this.progressSpinner = progressSpinner;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ApplicationAccountListBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the returned view is the layout's own root rather than the
        // parent, which is what bind needs; when attachToParent is true the root is added
        // afterwards, and a null parent then throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_application_account_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ApplicationAccountListBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // A break out of this labelled block skips the return and lands on the throw below, with
        // id still set to the failed lookup's id.
        missingId: {
            id = R.id.account_list_web_view;
            WebView accountListWebView = rootView.findViewById(id);
            if (accountListWebView == null) {
                break missingId;
            }

            id = R.id.progress_spinner;
            ProgressBar progressSpinner = rootView.findViewById(id);
            if (progressSpinner == null) {
                break missingId;
            }

            // The root must itself be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new ApplicationAccountListBinding((LinearLayout) rootView, accountListWebView,
                    progressSpinner);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
