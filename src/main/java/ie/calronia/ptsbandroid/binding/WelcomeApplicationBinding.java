/*
 * Binds the welcome screen, whose root is a ScrollView, and exposes three clickable
 * title-subtitle-chevron views as fields. inflate creates the view tree and passes its root to
 * bind. bind requires all five ids, including the two welcome text views that the constructor then
 * drops, and throws a NullPointerException naming the first id not found.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbTextView;
import ie.calronia.ptsbandroid.ui.views.application.TitleSubtitleChevronClickableView;

/**
 * The wrapper for the {@link R.layout#fragment_welcome_application}
 * layout file.
 */
public final class WelcomeApplicationBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    /**
     * The three public views are the only children this binding keeps; anything else must be
     * searched for from getRoot.
     */
    @NonNull
    public final TitleSubtitleChevronClickableView tvDontKnowMyDetails;

    @NonNull
    public final TitleSubtitleChevronClickableView tvHaveOpenNumber;

    @NonNull
    public final TitleSubtitleChevronClickableView tvNewToPtsb;

    /**
     * The last two parameters are required by bind yet never stored, so they cannot be reached
     * through the binding.
     */
    private WelcomeApplicationBinding(@NonNull ScrollView rootView,
                                      @NonNull TitleSubtitleChevronClickableView tvDontKnowMyDetails,
                                      @NonNull TitleSubtitleChevronClickableView tvHaveOpenNumber,
                                      @NonNull TitleSubtitleChevronClickableView tvNewToPtsb,
                                      @NonNull PtsbTextView tvWelcomeOpenAccountDescription,
                                      @NonNull PtsbTextView tvWelcomeOpenAccountTitle) {
        this.rootView = rootView;
        this.tvDontKnowMyDetails = tvDontKnowMyDetails;
        this.tvHaveOpenNumber = tvHaveOpenNumber;
        this.tvNewToPtsb = tvNewToPtsb;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static WelcomeApplicationBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so bind receives the ScrollView root; attaching happens afterwards and
        // throws NullPointerException if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.fragment_welcome_application, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WelcomeApplicationBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Lookups run in the listed order and stop at the first failure, so only one missing id is
        // reported even when several are absent.
        missingId: {
            id = R.id.tv_dont_know_my_details;
            TitleSubtitleChevronClickableView tvDontKnowMyDetails = rootView.findViewById(id);
            if (tvDontKnowMyDetails == null) {
                break missingId;
            }

            id = R.id.tv_have_open_number;
            TitleSubtitleChevronClickableView tvHaveOpenNumber = rootView.findViewById(id);
            if (tvHaveOpenNumber == null) {
                break missingId;
            }

            id = R.id.tv_new_to_ptsb;
            TitleSubtitleChevronClickableView tvNewToPtsb = rootView.findViewById(id);
            if (tvNewToPtsb == null) {
                break missingId;
            }

            id = R.id.tv_welcome_open_account_description;
            PtsbTextView tvWelcomeOpenAccountDescription = rootView.findViewById(id);
            if (tvWelcomeOpenAccountDescription == null) {
                break missingId;
            }

            id = R.id.tv_welcome_open_account_title;
            PtsbTextView tvWelcomeOpenAccountTitle = rootView.findViewById(id);
            if (tvWelcomeOpenAccountTitle == null) {
                break missingId;
            }

            // Reached only when all five views exist; a root that is not a ScrollView throws
            // ClassCastException at this cast.
            return new WelcomeApplicationBinding((ScrollView) rootView, tvDontKnowMyDetails,
                    tvHaveOpenNumber, tvNewToPtsb, tvWelcomeOpenAccountDescription,
                    tvWelcomeOpenAccountTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
