/*
 * Navigation arguments for the document-processing screen, holding one string resource id,
 * mainText. fromBundle reads it from the fragment's argument bundle. When the key is absent, both
 * fromBundle and the no-argument constructor fall back to application_document_processing_text.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import com.nearform.ptsb.business24.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ApplicationDocumentProcessingFragmentArgs implements NavArgs {
    public static final Companion Companion = new Companion(null);
    private final int mainText;

    public ApplicationDocumentProcessingFragmentArgs() {
        // Mask 1 marks mainText as defaulted, so the 0 passed here is replaced.
        this(0, 1, null);
    }

    public static final ApplicationDocumentProcessingFragmentArgs fromBundle(Bundle bundle) {
        return Companion.fromBundle(bundle);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof ApplicationDocumentProcessingFragmentArgs) && this.mainText == ((ApplicationDocumentProcessingFragmentArgs) obj).mainText;
    }

    public final int getMainText() {
        return this.mainText;
    }

    @Override
    public int hashCode() {
        // The single int field serves directly as the hash, consistent with equals.
        return this.mainText;
    }

    @Override
    public String toString() {
        return "ApplicationDocumentProcessingFragmentArgs(mainText=" + this.mainText + ')';
    }

    public ApplicationDocumentProcessingFragmentArgs(int mainText) {
        this.mainText = mainText;
    }

    public ApplicationDocumentProcessingFragmentArgs(int mainText, int defaultsMask, DefaultConstructorMarker marker) {
        // When bit 1 of defaultsMask is set, the processing text id is used; otherwise the given
        // id is kept.
        this((defaultsMask & 1) != 0 ? R.string.application_document_processing_text : mainText);
    }

    public static final class Companion {
        private Companion() {
        }

        public final ApplicationDocumentProcessingFragmentArgs fromBundle(Bundle bundle) {
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            // The bundle's class loader is set to this class's before any value is read from it.
            bundle.setClassLoader(ApplicationDocumentProcessingFragmentArgs.class.getClassLoader());
            // containsKey is needed because getInt returns 0 both for a stored 0 and for a missing
            // key. Only a missing key selects the default.
            return new ApplicationDocumentProcessingFragmentArgs(bundle.containsKey("mainText") ? bundle.getInt("mainText") : R.string.application_document_processing_text);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
