/*
 * Looks up the menu's three TextViews by id in the source view and assigns them to the target's
 * fields; unbind leaves them set.
 */
package ie.calronia.ptsbandroid.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class PpsnDocumentPickerMenuFragment_ViewBinding implements Unbinder {

    /**
     * findRequiredViewAsType throws if an id is missing from the layout or its view is not a
     * TextView.
     */
    public PpsnDocumentPickerMenuFragment_ViewBinding(PpsnDocumentPickerMenuFragment target, View source) {
        target.mTvBrowse = Utils.findRequiredViewAsType(source, R.id.ppsn_document_picker_browse, "field 'mTvBrowse'", TextView.class);
        target.mTvPhotoLibrary = Utils.findRequiredViewAsType(source, R.id.ppsn_document_picker_photo_library, "field 'mTvPhotoLibrary'",
                TextView.class);
        target.mTvTakePhoto = Utils.findRequiredViewAsType(source, R.id.ppsn_document_picker_take_photo, "field 'mTvTakePhoto'", TextView.class);
    }

    @Override
    public void unbind() {
    }

}
