package ie.calronia.ptsbandroid.base.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Turns captured bitmaps and picked documents into files in the app's cache that can be shown and
 * uploaded, and checks them before upload: type, size and whether they can be read.
 * <p>
 * The uris handed back are file uris, so uploads can open them with {@code new File(uri.getPath())}.
 */
public final class BitmapUriProvider {

    private static final String TAG = "BitmapUriProvider";

    /**
     * Largest document or image accepted for upload: 5 MB.
     */
    public static final long MAX_UPLOAD_SIZE_BYTES = 5L * 1024 * 1024;

    /**
     * JPEG quality of images re-encoded for upload, and of captures kept for review.
     */
    private static final int UPLOAD_QUALITY = 80;
    private static final int FULL_QUALITY = 100;

    /**
     * The document types that can be uploaded, as the document picker offers them.
     */
    private static final List<String> UPLOAD_MIME_TYPES =
            Arrays.asList("image/jpg", "image/jpeg", "image/png", "application/pdf");

    /**
     * Types of the uploadable documents, for when the platform's type map does not know them.
     */
    private static final Map<String, String> MIME_BY_EXTENSION = new HashMap<>();
    private static final Map<String, String> EXTENSION_BY_MIME = new HashMap<>();

    static {
        MIME_BY_EXTENSION.put("jpg", "image/jpeg");
        MIME_BY_EXTENSION.put("jpeg", "image/jpeg");
        MIME_BY_EXTENSION.put("png", "image/png");
        MIME_BY_EXTENSION.put("pdf", "application/pdf");
        EXTENSION_BY_MIME.put("image/jpeg", "jpg");
        EXTENSION_BY_MIME.put("image/jpg", "jpg");
        EXTENSION_BY_MIME.put("image/png", "png");
        EXTENSION_BY_MIME.put("application/pdf", "pdf");
    }

    private BitmapUriProvider() {
    }

    /**
     * The MIME type of the content, e.g. "image/png": from the content provider for a content
     * uri, otherwise from the file name's extension. Null when it cannot be told.
     */
    public static String getMimeType(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return context.getContentResolver().getType(uri);
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        if (extension == null || extension.isEmpty()) {
            return null;
        }
        extension = extension.toLowerCase(Locale.ROOT);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mimeType != null ? mimeType : MIME_BY_EXTENSION.get(extension);
    }

    /**
     * The usual file extension of the content's type, e.g. "jpg" for a JPEG image and "pdf" for a
     * PDF. Null when the type is not known.
     */
    public static String getFileType(Context context, Uri uri) {
        String mimeType = getMimeType(context, uri);
        if (mimeType == null) {
            return null;
        }
        String known = EXTENSION_BY_MIME.get(mimeType.toLowerCase(Locale.ROOT));
        if (known != null) {
            return known;
        }
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
    }

    /**
     * Reads the image at the uri. Null when it cannot be opened or is not an image.
     */
    public static Bitmap decodeBitmap(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "Image could not be read: " + e.getMessage());
            return null;
        }
    }

    /**
     * Encodes the bitmap for upload, JPEG at reduced quality (PNG is lossless), into a new cache
     * file. Null when it cannot be written.
     */
    public static Uri compressToUri(Context context, Bitmap bitmap, Bitmap.CompressFormat format) {
        return writeBitmap(context, bitmap, format, UPLOAD_QUALITY);
    }

    /**
     * Encodes the bitmap at full quality into a new cache file, for handing a capture back to the
     * screen that asked for it. Null when it cannot be written.
     */
    public static Uri getUriForBitmap(Context context, Bitmap bitmap, Bitmap.CompressFormat format) {
        return writeBitmap(context, bitmap, format, FULL_QUALITY);
    }

    /**
     * Copies the content at the uri into a new cache file with the extension of its type.
     *
     * @throws FileNotFoundException when the content cannot be opened or copied
     */
    public static Uri copyToTempUri(Context context, Uri uri) throws FileNotFoundException {
        String extension = getFileType(context, uri);
        File file;
        try {
            file = newCacheFile(context, extension != null ? extension : "tmp");
        } catch (IOException e) {
            throw new FileNotFoundException("No cache file: " + e.getMessage());
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("No content at " + uri);
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            file.delete();
            throw new FileNotFoundException("Copy of " + uri + " failed: " + e.getMessage());
        }
        return Uri.fromFile(file);
    }

    /**
     * A file uri for the content: a file uri is returned as it is, any other content is copied
     * into the cache first (see {@link #copyToTempUri(Context, Uri)}).
     *
     * @throws FileNotFoundException when the content cannot be opened or copied
     */
    public static Uri toFileUri(Context context, Uri uri) throws FileNotFoundException {
        if (uri == null) {
            throw new FileNotFoundException("No uri");
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri;
        }
        return copyToTempUri(context, uri);
    }

    /**
     * The size in bytes of the content at the uri, or 0 when it cannot be told.
     */
    public static long getSize(Context context, Uri uri) {
        if (uri == null) {
            return 0;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath()).length();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Size query failed: " + e.getMessage());
        }
        return 0;
    }

    /**
     * True when the content is no larger than {@link #MAX_UPLOAD_SIZE_BYTES}. The same limit holds
     * for every file type.
     */
    public static boolean isWithinSizeLimit(Context context, String fileType, Uri uri) {
        return getSize(context, uri) <= MAX_UPLOAD_SIZE_BYTES;
    }

    /**
     * True when the document cannot be read as its type: a PDF that does not open or has no page,
     * or an image that does not decode.
     */
    public static boolean isProcessingFailed(Context context, String fileType, Uri uri) {
        if (uri == null || fileType == null) {
            return true;
        }
        if (fileType.toLowerCase(Locale.ROOT).endsWith("pdf")) {
            try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r")) {
                if (descriptor == null) {
                    return true;
                }
                try (PdfRenderer renderer = new PdfRenderer(descriptor)) {
                    return renderer.getPageCount() == 0;
                }
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "PDF could not be read: " + e.getMessage());
                return true;
            }
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return true;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, bounds);
            return bounds.outWidth <= 0 || bounds.outHeight <= 0;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Image could not be read: " + e.getMessage());
            return true;
        }
    }

    /**
     * Checks a file prepared for upload: the source type is one the upload accepts (JPEG, PNG or
     * PDF), and the file exists, is not empty and is within the size limit.
     */
    public static boolean validateUpload(Context context, String mimeType, Uri uri) {
        if (uri == null || mimeType == null
                || !UPLOAD_MIME_TYPES.contains(mimeType.toLowerCase(Locale.ROOT))) {
            return false;
        }
        long size = getSize(context, uri);
        return size > 0 && size <= MAX_UPLOAD_SIZE_BYTES;
    }

    private static Uri writeBitmap(Context context, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) {
            return null;
        }
        String extension = format == Bitmap.CompressFormat.PNG ? "png" : "jpg";
        try {
            File file = newCacheFile(context, extension);
            try (OutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(format, quality, out)) {
                    file.delete();
                    return null;
                }
            }
            return Uri.fromFile(file);
        } catch (IOException e) {
            Log.e(TAG, "Image could not be written: " + e.getMessage());
            return null;
        }
    }

    private static File newCacheFile(Context context, String extension) throws IOException {
        File dir = new File(context.getCacheDir(), "uploads");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        return File.createTempFile("upload", "." + extension, dir);
    }
}
