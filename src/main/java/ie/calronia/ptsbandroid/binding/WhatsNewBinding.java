/*
 * Binds the what's-new screen, a ScrollView listing what an application needs, and keeps typed
 * fields only for the start-application button and two link text views. inflate creates the view
 * tree and passes its root to bind. bind looks up 17 views in order, seven of them bullet text
 * views, and throws a NullPointerException naming the first missing id. The constructor receives
 * every looked-up view but stores only three, so the other fourteen must exist in the layout yet
 * cannot be reached through the binding.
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

import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;
import ie.calronia.ptsbandroid.base.view.field.PtsbBulletTextView;

/**
 * The wrapper for the {@link R.layout#fragment_whats_new}
 * layout file.
 */
public final class WhatsNewBinding implements ViewBinding {
    /**
     * Typed as ScrollView so getRoot returns the scroll container without a cast at call sites.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * The public names drop the id prefixes: this field comes from R.id.bt_start_application, and
     * the two links come from tv_no_documents_link and tv_see_full_list_link.
     */
    @NonNull
    public final PtsbButton startApplicationButton;

    @NonNull
    public final PtsbTextView noDocumentsLink;

    @NonNull
    public final PtsbTextView seeFullListLink;

    /**
     * Parameters follow the lookup order in bind, and only the second to fourth are assigned to
     * fields. The two stored links are both PtsbTextView, so swapping their arguments would
     * compile without error and cross the fields.
     */
    private WhatsNewBinding(@NonNull ScrollView rootView,
                            @NonNull PtsbButton btStartApplication,
                            @NonNull PtsbTextView tvNoDocumentsLink,
                            @NonNull PtsbTextView tvSeeFullListLink,
                            @NonNull PtsbBulletTextView tvWhatYouNeedBankStatement,
                            @NonNull PtsbTextView tvWhatYouNeedDescription,
                            @NonNull PtsbBulletTextView tvWhatYouNeedDriverLicense,
                            @NonNull PtsbBulletTextView tvWhatYouNeedPassport,
                            @NonNull PtsbTextView tvWhatYouNeedProofAddress,
                            @NonNull PtsbTextView tvWhatYouNeedProofAddressSubtitle,
                            @NonNull PtsbTextView tvWhatYouNeedProofIdSubtitle,
                            @NonNull PtsbTextView tvWhatYouNeedProofIdTitle,
                            @NonNull PtsbBulletTextView tvWhatYouNeedRevenueDocs,
                            @NonNull PtsbTextView tvWhatYouNeedSelfie,
                            @NonNull PtsbTextView tvWhatYouNeedTitle,
                            @NonNull PtsbBulletTextView tvWhatYouNeedUkDriverLicense,
                            @NonNull PtsbBulletTextView tvWhatYouNeedUtility,
                            @NonNull PtsbBulletTextView tvWhatYouNeedVerifyIdentity) {
        this.rootView = rootView;
        this.startApplicationButton = btStartApplication;
        this.noDocumentsLink = tvNoDocumentsLink;
        this.seeFullListLink = tvSeeFullListLink;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static WhatsNewBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so bind gets the layout root; when attachToParent is true, parent must
        // be non-null for addView.
        View root = inflater.inflate(R.layout.fragment_whats_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WhatsNewBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Any break exits to the throw after this block; for example, an absent selfie text view
        // leaves id equal to R.id.tv_what_you_need_selfie, and the views after it are never
        // searched.
        missingId: {
            id = R.id.bt_start_application;
            PtsbButton btStartApplication = rootView.findViewById(id);
            if (btStartApplication == null) {
                break missingId;
            }

            id = R.id.tv_no_documents_link;
            PtsbTextView tvNoDocumentsLink = rootView.findViewById(id);
            if (tvNoDocumentsLink == null) {
                break missingId;
            }

            id = R.id.tv_see_full_list_link;
            PtsbTextView tvSeeFullListLink = rootView.findViewById(id);
            if (tvSeeFullListLink == null) {
                break missingId;
            }

            id = R.id.tv_what_you_need_bank_statement;
            // The typed assignment also casts: a view under this id that is not a
            // PtsbBulletTextView throws ClassCastException instead of reaching the null check.
            PtsbBulletTextView tvWhatYouNeedBankStatement = rootView.findViewById(id);
            if (tvWhatYouNeedBankStatement == null) {
                break missingId;
            }

            id = R.id.tv_what_you_need_description;
            PtsbTextView tvWhatYouNeedDescription = rootView.findViewById(id);
            if (tvWhatYouNeedDescription == null) {
                break missingId;
            }

            id = R.id.tv_what_you_need_driver_license;
            PtsbBulletTextView tvWhatYouNeedDriverLicense = rootView.findViewById(id);
            if (tvWhatYouNeedDriverLicense == null) {
                break missingId;
            }

            id = R.id.tv_what_you_need_passport;
            PtsbBulletTextView tvWhatYouNeedPassport = rootView.findViewById(id);
            if (tvWhatYouNeedPassport == null) {
                break missingId;
            }

            id = R.id.tv_what_you_need_proof_address;
            PtsbTextView tvWhatYouNeedProofAddress = rootView.findViewById(id);
            if (tvWhatYouNeedProofAddress == null) {
                break missingId;
            }

            id = R.id.tv_what_you_need_proof_address_subtitle;
            PtsbTextView tvWhatYouNeedProofAddressSubtitle = rootView.findViewById(id);
            if (tvWhatYouNeedProofAddressSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_what_you_need_proof_id_subtitle;
            PtsbTextView tvWhatYouNeedProofIdSubtitle = rootView.findViewById(id);
            if (tvWhatYouNeedProofIdSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_what_you_need_proof_id_title;
            PtsbTextView tvWhatYouNeedProofIdTitle = rootView.findViewById(id);
            if (tvWhatYouNeedProofIdTitle == null) {
                break missingId;
            }

            id = R.id.tv_what_you_need_revenue_docs;
            PtsbBulletTextView tvWhatYouNeedRevenueDocs = rootView.findViewById(id);
            if (tvWhatYouNeedRevenueDocs == null) {
                break missingId;
            }

            id = R.id.tv_what_you_need_selfie;
            PtsbTextView tvWhatYouNeedSelfie = rootView.findViewById(id);
            if (tvWhatYouNeedSelfie == null) {
                break missingId;
            }

            // Bullet and plain text views are interleaved in this list, so changing one view's
            // class in the layout must be mirrored in its declared type here.
            id = R.id.tv_what_you_need_title;
            PtsbTextView tvWhatYouNeedTitle = rootView.findViewById(id);
            if (tvWhatYouNeedTitle == null) {
                break missingId;
            }

            id = R.id.tv_what_you_need_uk_driver_license;
            PtsbBulletTextView tvWhatYouNeedUkDriverLicense = rootView.findViewById(id);
            if (tvWhatYouNeedUkDriverLicense == null) {
                break missingId;
            }

            id = R.id.tv_what_you_need_utility;
            PtsbBulletTextView tvWhatYouNeedUtility = rootView.findViewById(id);
            if (tvWhatYouNeedUtility == null) {
                break missingId;
            }

            id = R.id.tv_what_you_need_verify_identity;
            PtsbBulletTextView tvWhatYouNeedVerifyIdentity = rootView.findViewById(id);
            if (tvWhatYouNeedVerifyIdentity == null) {
                break missingId;
            }

            // Reached only after all 17 lookups succeed; the cast requires the root to be a
            // ScrollView.
            return new WhatsNewBinding((ScrollView) rootView, btStartApplication, tvNoDocumentsLink,
                    tvSeeFullListLink, tvWhatYouNeedBankStatement, tvWhatYouNeedDescription,
                    tvWhatYouNeedDriverLicense, tvWhatYouNeedPassport, tvWhatYouNeedProofAddress,
                    tvWhatYouNeedProofAddressSubtitle, tvWhatYouNeedProofIdSubtitle,
                    tvWhatYouNeedProofIdTitle, tvWhatYouNeedRevenueDocs, tvWhatYouNeedSelfie,
                    tvWhatYouNeedTitle, tvWhatYouNeedUkDriverLicense, tvWhatYouNeedUtility,
                    tvWhatYouNeedVerifyIdentity);
        }
        // getResourceName yields a package:type/entry string; an id unknown to the resources
        // throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
