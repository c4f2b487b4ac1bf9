/*
 * Navigation arguments for the success screen: two string resource ids, title and mainText, each
 * with its own default. fromBundle reads the two keys independently, so a bundle holding only
 * title keeps the default selfie text as mainText. The masked constructor applies the same
 * defaults bit by bit.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import com.nearform.ptsb.business24.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ApplicationDocumentSuccessFragmentArgs implements NavArgs {
    public static final Companion Companion = new Companion(null);
    private final int mainText;
    private final int title;

    public ApplicationDocumentSuccessFragmentArgs() {
        // Mask 3 sets bits 1 and 2, so both title and mainText take their defaults.
        this(0, 0, 3, null);
    }

    public static final ApplicationDocumentSuccessFragmentArgs fromBundle(Bundle bundle) {
        return Companion.fromBundle(bundle);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApplicationDocumentSuccessFragmentArgs)) {
            return false;
        }
        ApplicationDocumentSuccessFragmentArgs applicationDocumentSuccessFragmentArgs = (ApplicationDocumentSuccessFragmentArgs) obj;
        // Both ids must match for two args objects to be equal.
        return this.title == applicationDocumentSuccessFragmentArgs.title && this.mainText == applicationDocumentSuccessFragmentArgs.mainText;
    }

    public final int getMainText() {
        return this.mainText;
    }

    public final int getTitle() {
        return this.title;
    }

    @Override
    public int hashCode() {
        // Example: title 2 and mainText 5 give 2 × 31 + 5 = 67. Swapping the values gives 5 × 31 +
        // 2 = 157, so the order of the fields matters.
        return this.title * 31 + this.mainText;
    }

    @Override
    public String toString() {
        return "ApplicationDocumentSuccessFragmentArgs(title=" + this.title + ", mainText=" + this.mainText + ')';
    }

    public ApplicationDocumentSuccessFragmentArgs(int title, int mainText) {
        this.title = title;
        this.mainText = mainText;
    }

    public ApplicationDocumentSuccessFragmentArgs(int title, int mainText, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 1 defaults the title and bit 2 defaults mainText. For example, mask 2 keeps the
        // given title and uses the selfie text.
        this((defaultsMask & 1) != 0 ? R.string.application_document_success_header : title, (defaultsMask & 2) != 0 ? R.string.application_document_success_selfie_text : mainText);
    }

    public static final class Companion {
        private Companion() {
        }

        public final ApplicationDocumentSuccessFragmentArgs fromBundle(Bundle bundle) {
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            // The bundle's class loader is set to this class's before the ints are read.
            bundle.setClassLoader(ApplicationDocumentSuccessFragmentArgs.class.getClassLoader());
            // Each key is checked with containsKey because getInt returns 0 for a missing key. A
            // missing key gets its own default, never 0.
            return new ApplicationDocumentSuccessFragmentArgs(bundle.containsKey("title") ? bundle.getInt("title") : R.string.application_document_success_header, bundle.containsKey("mainText") ? bundle.getInt("mainText") : R.string.application_document_success_selfie_text);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
