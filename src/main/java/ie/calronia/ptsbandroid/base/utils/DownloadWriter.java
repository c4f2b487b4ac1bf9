package ie.calronia.ptsbandroid.base.utils;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Utility class for writing files to the external downloads directory. Uses the
 * Media store if on API 29 or above.
 */

public class DownloadWriter {

	private Context context;
	private Uri uri;
	private String fileName;
	private OutputStream outputStream;
	private File file;

	/** Private constructor - use {@link #create(Context)} to create new instances.*/
	private DownloadWriter(Context context) {
		this.context = context;
	}

	/** Create a new file writer object */
	public static DownloadWriter create(Context context) {
		return new DownloadWriter(context);
	}

	/** Open an output stream to the file to write to. */
	public OutputStream openOutputStream(String mimeType) throws IOException {
		// Below API 29 this writes a plain file in the public Downloads directory. From API 29 it
		// goes through the MediaStore, always with overwrite enabled.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
			return openLegacyOutputStream(mimeType);
		else
			return openMediaStoreOutputStream(mimeType, true);
	}

	/**
	 * Open an output stream to the file in the legacy root dir. Uses FileProvider. For API < 29
	 */
	private OutputStream openLegacyOutputStream(String mimeType) throws IOException {
		// fileName is set only by setPublicDownloadFile, and reset clears it, so every new file
		// needs that call first.
		if(fileName == null)
			throw new IOException("File name not set! Call setPublicDownloadFile first.");

		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		Logger.log(this, String.format("Creating file %s of type %s at %s", fileName, mimeType, dir.getPath()));
		file = new File(dir, fileName);
		file.getParentFile().mkdirs();

		try {
			outputStream = new FileOutputStream(file);
			// The authority is the package name plus ".provider" and must match a FileProvider
			// declared under that name. uri is only set once the stream has opened.
			uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
			return outputStream;
		} catch (FileNotFoundException e) {
			throw new IOException("Failed to open new download file.");
		}
	}

	/**
	 * @param mimeType Mime type of the file being added.
	 * @param overwrite if true, reuses the existing record when a file with the same name exists in the target directory.
	 */
	@TargetApi(Build.VERSION_CODES.Q)
	private OutputStream openMediaStoreOutputStream(String mimeType, boolean overwrite) throws IOException {
		if(fileName == null)
			throw new IOException("File name not set! Call setPublicDownloadFile first.");

		Logger.log(this, String.format("Creating media store file %s of type %s", fileName, mimeType));

		String dir = null;
		// This local shadows the field and holds only the last path segment. For example,
		// "statements/a.pdf" gives dir "statements" and display name "a.pdf".
		String fileName = this.fileName;
		if (this.fileName.contains(File.separator)) {
			fileName = this.fileName.substring(this.fileName.lastIndexOf(File.separator) + 1);
			dir = this.fileName.substring(0, this.fileName.lastIndexOf(File.separator));
		}

		String relativePath = null;
		// A leading separator is not doubled. "statements" or "/statements" both give
		// "Download/statements/". With no directory, RELATIVE_PATH is not set.
		if (dir != null) relativePath = Environment.DIRECTORY_DOWNLOADS + (dir.startsWith(File.separator) ? "" : File.separator) + dir + File.separator;

		// Set media store metadata fields
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
		values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
		if (relativePath != null) values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);

		ContentResolver resolver = context.getContentResolver();
		String[] projection = {MediaStore.Downloads._ID, MediaStore.MediaColumns.RELATIVE_PATH};
		String selection = MediaStore.MediaColumns.DISPLAY_NAME + " = ?";
		String[] selectionArgs = {fileName};

		// Only the first row matching the display name is examined, whatever its directory.
		Cursor c = resolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
		boolean fileExists = c.moveToFirst();
		boolean inserted = false;
		try {
			if (!fileExists) {
				c.close();
				uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
				inserted = true;

			} else {
				String path = c.getString(c.getColumnIndex(MediaStore.MediaColumns.RELATIVE_PATH));
				Logger.logTagged("Ptsb", path);

				// An existing record is reused only when overwrite is set and its relative path
				// matches ignoring case. A name without a directory never matches. Otherwise uri
				// keeps whatever value it already had, and a new record is inserted when it has none.
				if(relativePath != null && relativePath.equalsIgnoreCase(path) && overwrite) {
					int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
					uri = ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, id);
				} else if (uri == null) {
					uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
					inserted = true;
				}
				c.close();
			}

			if (uri == null)
				throw new IOException("Failed to create new MediaStore record.");

			outputStream = resolver.openOutputStream(uri, "w");
			if (outputStream == null)
				throw new IOException("Failed to get output stream.");
			return outputStream;

		} catch (IOException e) {
			// On failure a record inserted here is deleted; a reused existing one is kept. The stream is
			// closed and the error is rethrown.
			if (inserted && uri != null)
				resolver.delete(uri, null, null);
			if (outputStream != null)
				outputStream.close();
			throw e;
		}
	}

	/**
	 * Clears all per-file state. An open stream is closed, and a close error is only printed.
	 */
	private void reset() {
		uri = null;
		fileName = null;
		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			outputStream = null;
		}
		file = null;
	}

	/**
	 * Only builds the uri; the file itself is not created here.
	 */
	private Uri resolveLegacyUri() {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		file = new File(dir, fileName);
		uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
		return uri;
	}

	@TargetApi(Build.VERSION_CODES.Q)
	private Uri resolveMediaStoreUri() {
		// Set media store metadata fields
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);

		ContentResolver resolver = context.getContentResolver();
		String[] projection = {MediaStore.Downloads._ID};
		// This is an exact name match, like the query used when opening. If nothing
		// matches, uri stays null after the reset.
		String selection = MediaStore.MediaColumns.DISPLAY_NAME + " = ?";
		String[] selectionArgs = {fileName};

		Cursor c = resolver.query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
		try {
			if(c.moveToNext())
				uri = ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, c.getLong(c.getColumnIndex(MediaStore.MediaColumns._ID)));
		} finally {
			if(c != null) c.close();
		}
		return uri;
	}

	/** Cleanup method - clears object references to prevent memory leaks. Should be called when the download
	 * writer is no longer required. */
	public void release() {
		reset();
		// After this the writer has no context and must not be used again.
		context = null;
	}

	/** Returns the uri of the download file*/
	public Uri getUri() {
		return uri;
	}

	/**
	 * Sets the name of the file in the public downloads directory and resolves its uri.
	 */
	public Uri setPublicDownloadFile(String fileName) {
		// Resetting first closes any stream left from a previous file and drops its uri.
		reset();
		this.fileName = fileName;
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
			return resolveLegacyUri();
		else
			return resolveMediaStoreUri();
	}

}
