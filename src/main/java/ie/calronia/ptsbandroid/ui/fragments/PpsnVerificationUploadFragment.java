/*
 * Previews one chosen document and uploads it as soon as the view is created, then switches the
 * screen to a success or an error state. onViewCreated reads the arguments, shows the preview (an
 * image straight from its uri, anything else as page 0 of a PDF) and starts
 * PpsnDocumentApi.uploadDocument with this fragment as the progress listener. onProgress moves the
 * bar up to 90. After that the bus delivers either a ResponseEvent, which fills the bar and calls
 * the OnUploadSuccessListener, or an error, which handleApiErrorResponse turns into the error
 * container and the canRetry and uploadFailed flags.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.api.services.PpsnDocumentApi;
import app.network.ProgressRequestBody;

import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.ResponseEvent;
import ie.calronia.ptsbandroid.ui.activities.PpsnVerificationActivity;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;

import java.io.File;

import androidx.appcompat.content.res.AppCompatResources;

public class PpsnVerificationUploadFragment extends EventBusFragment implements ProgressRequestBody.ProgressListener
{
	/**
	 * Bundle keys written by newInstance and read back by onViewCreated, so both sides must use
	 * the same constant for each value.
	 */
	private static final String ARG_DOCUMENT_IS_IMAGE = "arg_document_is_image";
	private static final String ARG_DOCUMENT_KEY = "arg_document_key";
	private static final String ARG_DOCUMENT_URI = "arg_document_uri";
	private static final String ARG_PRODUCT_TYPE = "arg_product_type";

	@BindView(R.id.ppsn_verification_upload_error_container) ConstraintLayout mClUploadErrorContainer;
	@BindView(R.id.ppsn_verification_upload_root_container) ConstraintLayout mClUploadRootContainer;
	@BindView(R.id.ppsn_verification_upload_progress_bar) ContentLoadingProgressBar mClpbUploadProgress;
	@BindView(R.id.ppsn_verification_upload_document_image) ImageView mIvDocument;
	@BindView(R.id.ppsn_verification_upload_error_icon) ImageView mIvErrorIcon;
	@BindView(R.id.ppsn_verification_upload_error_message) TextView mTvErrorMessage;
	@BindView(R.id.ppsn_verification_upload_error_later_button) TextView mTvLaterButton;
	@BindView(R.id.ppsn_verification_upload_error_retry_button) TextView mTvRetryButton;
	@BindView(R.id.ppsn_verification_upload_sub_header) TextView mTvUploadSubHeader;

	private boolean canRetry;
	private boolean documentIsImage;
	private int documentKey;
	private Uri documentUri;
	/**
	 * Kept from onCreateOptionsMenu so the error handler can retitle item 0; that handler
	 * dereferences it, so the menu must exist before a handled error arrives.
	 */
	private Menu optionsMenu;
	private int productType = 0;
	private boolean uploadFailed;
	/**
	 * Dereferenced without a null check when the success event arrives, so setUploadListener must
	 * be called before the upload completes.
	 */
	private OnUploadSuccessListener uploadListener;

	/**
	 * These arguments are read back in onViewCreated, whenever the document uri has not been set yet.
	 */
	public static PpsnVerificationUploadFragment newInstance(final boolean documentIsImage, final int documentKey, final Uri documentUri, final int productType)
	{
		final Bundle args = new Bundle();
		args.putBoolean(ARG_DOCUMENT_IS_IMAGE, documentIsImage);
		args.putInt(ARG_DOCUMENT_KEY, documentKey);
		args.putParcelable(ARG_DOCUMENT_URI, documentUri);
		args.putInt(ARG_PRODUCT_TYPE, productType);

		PpsnVerificationUploadFragment ppsnVerificationUploadFragment = new PpsnVerificationUploadFragment();
		ppsnVerificationUploadFragment.setArguments(args);

		return ppsnVerificationUploadFragment;
	}

	/**
	 * The uri's path is opened as a local file, so it must name a readable PDF; if opening,
	 * parsing or rendering throws, the catch shows the placeholder drawable instead.
	 */
	private void showDocumentPreview()
	{
		try (final ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(new File(documentUri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
			 final PdfRenderer pdfRenderer = new PdfRenderer(parcelFileDescriptor))
		{
			// Converts dp to pixels, and adding 0.5 before the int cast rounds to the nearest
			// pixel: at density 2.625 the bitmap is 630 by 788 pixels, because 787.5 + 0.5
			// truncates to 788.
			final float scale = getContext().getResources().getDisplayMetrics().density;

			// render
			final Bitmap bitmap = Bitmap.createBitmap(
					(int)(240 * scale + 0.5f),
					(int)(300 * scale + 0.5f),
					Bitmap.Config.ARGB_8888
				);

			// The page has its own try so that it is closed before the renderer, which PdfRenderer
			// requires.
			try (final PdfRenderer.Page pdfPage = pdfRenderer.openPage(0))
			{
				// With no clip and no transform, the page is scaled to fill the whole bitmap, so a
				// page that is not in a 4:5 ratio is stretched.
				pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
			}

			mIvDocument.setImageBitmap(bitmap);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			mIvDocument.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_ppsn_verification_upload_document_placeholder));
		}
	}

	/**
	 * The three click handlers take a View only to match View.OnClickListener, so
	 * handleApiErrorResponse can pass them as method references.
	 */
	private void navigateHome(View v)
	{
		PtsbBaseActivity.navigateToHomeScreen(getActivity());
	}

	private void popBackStack(View v)
	{
		getActivity().getSupportFragmentManager().popBackStack();
	}

	private void finishActivity(View v)
	{
		getActivity().finish();
	}

	//region FragmentLifecycleMethods

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.fragment_ppsn_verification, menu);
		super.onCreateOptionsMenu(menu, inflater);

		optionsMenu = menu;
		// Item 0 starts with an empty title, which matches neither branch in
		// onOptionsItemSelected, so its taps fall through to the superclass until
		// handleApiErrorResponse titles it Done.
		menu.getItem(0).setTitle("");
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_ppsn_verification_upload, container, false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The action is chosen by the item's current title rather than its id, so one item acts as
		// cancel or done depending on the last title set.
		if (item.getTitle().equals(getString(R.string.action_cancel)))
		{
			// User has cancelled the upload
			PpsnDocumentApi.cancelUpload();
			getActivity().getSupportFragmentManager().popBackStack();

			return true;
		}
		else if (item.getTitle().equals(getString(R.string.done)))
		{
			PtsbBaseActivity.navigateToHomeScreen(getActivity());

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		try
		{
			((PpsnVerificationActivity) getActivity()).setBackAvailability(false);
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}

		// The arguments are copied only while documentUri is still null, that is, on the first
		// view creation of this instance; later recreations keep the fields.
		if (documentUri == null)
		{
			productType = getArguments().getInt(ARG_PRODUCT_TYPE);
			documentIsImage = getArguments().getBoolean(ARG_DOCUMENT_IS_IMAGE);
			documentKey = getArguments().getInt(ARG_DOCUMENT_KEY);
			documentUri = getArguments().getParcelable(ARG_DOCUMENT_URI);
		}

		if (documentIsImage)
		{
			mIvDocument.setImageURI(documentUri);
		}
		else
		{
			showDocumentPreview();
		}

		uploadFailed = false;

		mClUploadRootContainer.setVisibility(View.VISIBLE);
		mClUploadErrorContainer.setVisibility(View.GONE);
		mTvUploadSubHeader.setText(getString(R.string.ppsn_verification_upload_sub_header_no_cancel));

		// The upload starts here, so every creation of the view, including a return through the
		// back stack, starts a new upload of the file at the uri's path.
		PpsnDocumentApi.uploadDocument(this, "MP-not-set", "MP-not-set", documentIsImage, documentKey, new File(documentUri.getPath()), productType, 4259);
	}

	//endregion

	//region Progress request body

	@Override
	public void onProgress(final long percentage)
	{
		// The bar is capped at 90 so that it reaches 100 only when a server response arrives: 40
		// shows 40, and 95 shows 90.
		final int percent = (int)percentage;
		mClpbUploadProgress.setProgress(percent > 90 ? 90 : percent);
	}

	//endregion

	//region Bus callbacks

	@Override
	protected void handleApiErrorResponse(final ApiErrorResponseReceivedEvent event)
	{
		// Only the first validation error is looked at, and it is handled here only when it has
		// both a message and a non-zero id; anything else goes to the superclass.
		String errorMessage = null;
		int errorId = 0;

		if (event.getErrorData() != null)
		{
			if (!event.getErrorData().getValidationErrors().isEmpty() && event.getErrorData().getValidationErrors().get(0) != null)
			{
				errorMessage = event.getErrorData().getValidationErrors().get(0).getMessage();
				errorId = event.getErrorData().getValidationErrors().get(0).getId();
			}
		}

		if (errorMessage != null && errorId != 0)
		{
			mClpbUploadProgress.setProgress(100);
			optionsMenu.getItem(0).setTitle(getString(R.string.done));

			mIvErrorIcon.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_error));
			mTvErrorMessage.setText(errorMessage);

			// The two listed ids give a final state, with a single Done button that finishes the
			// activity and no later option. Any other id offers retry, which pops back to the
			// previous screen, and later, which goes home.
			if (errorId != 5365 && errorId != 5371)
			{
				canRetry = true;
				mTvRetryButton.setText(getString(R.string.action_retry));
				mTvRetryButton.setOnClickListener(this::popBackStack);
				mTvLaterButton.setVisibility(View.VISIBLE);
				mTvLaterButton.setOnClickListener(this::navigateHome);
			}
			else
			{
				canRetry = false;
				mTvRetryButton.setText(getString(R.string.done));
				mTvRetryButton.setOnClickListener(this::finishActivity);
				mTvLaterButton.setVisibility(View.GONE);
			}

			uploadFailed = true;
			mClUploadRootContainer.setVisibility(View.GONE);
			mClUploadErrorContainer.setVisibility(View.VISIBLE);
		}
		else
		{
			super.handleApiErrorResponse(event);
		}
	}

	/**
	 * Otto delivers every ResponseEvent posted while this fragment is registered, so any such
	 * event counts as upload success.
	 */
	@Subscribe
	public void onPpsnUploadSuccessEvent(final ResponseEvent event)
	{
		mClpbUploadProgress.setProgress(100);
		// hasFurtherUploads is false only for documentKey 8; every other key reports true.
		uploadListener.onUploadSuccessResponse(documentKey != 8);
	}

	//endregion

	//region Other Methods

	public boolean getCanRetry()
	{
		return canRetry;
	}

	public boolean getUploadFailed()
	{
		return uploadFailed;
	}

	public void setUploadListener(final OnUploadSuccessListener uploadListener)
	{
		this.uploadListener = uploadListener;
	}

	//endregion

	public interface OnUploadSuccessListener
	{
		void onUploadSuccessResponse(final boolean hasFurtherUploads);
	}
}
