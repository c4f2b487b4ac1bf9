/*
 * Looks up each view of the upload layout by id and assigns it to the matching package-private
 * @BindView field of PpsnVerificationUploadFragment. Utils.findRequiredViewAsType throws when a
 * view is absent or has the wrong type, and the quoted field description names the culprit in the
 * message.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class PpsnVerificationUploadFragment_ViewBinding implements Unbinder
{
	/**
	 * Must run on the inflated root view before any bound field is used. onViewCreated and the
	 * callbacks read these fields directly, so a layout lacking one of these ids fails here
	 * instead of with a later null dereference.
	 */
	public PpsnVerificationUploadFragment_ViewBinding(PpsnVerificationUploadFragment fragment, View view)
	{
		fragment.mClUploadErrorContainer = Utils.findRequiredViewAsType(view, R.id.ppsn_verification_upload_error_container, "field 'mClUploadErrorContainer'", ConstraintLayout.class);
		fragment.mClUploadRootContainer = Utils.findRequiredViewAsType(view, R.id.ppsn_verification_upload_root_container, "field 'mClUploadRootContainer'", ConstraintLayout.class);
		fragment.mClpbUploadProgress = Utils.findRequiredViewAsType(view, R.id.ppsn_verification_upload_progress_bar, "field 'mClpbUploadProgress'", ContentLoadingProgressBar.class);
		fragment.mIvDocument = Utils.findRequiredViewAsType(view, R.id.ppsn_verification_upload_document_image, "field 'mIvDocument'", ImageView.class);
		fragment.mIvErrorIcon = Utils.findRequiredViewAsType(view, R.id.ppsn_verification_upload_error_icon, "field 'mIvErrorIcon'", ImageView.class);
		fragment.mTvErrorMessage = Utils.findRequiredViewAsType(view, R.id.ppsn_verification_upload_error_message, "field 'mTvErrorMessage'", TextView.class);
		fragment.mTvLaterButton = Utils.findRequiredViewAsType(view, R.id.ppsn_verification_upload_error_later_button, "field 'mTvLaterButton'", TextView.class);
		fragment.mTvRetryButton = Utils.findRequiredViewAsType(view, R.id.ppsn_verification_upload_error_retry_button, "field 'mTvRetryButton'", TextView.class);
		fragment.mTvUploadSubHeader = Utils.findRequiredViewAsType(view, R.id.ppsn_verification_upload_sub_header, "field 'mTvUploadSubHeader'", TextView.class);
	}

	@Override
	public void unbind()
	{
	}
}
