/*
 * Shows a PDF file as a vertical list of zoomable page images, followed by one plain block after
 * the last page. setPdfFile closes any earlier renderer and file descriptor, opens the file
 * read-only, wraps it in a PdfRenderer and installs a new PageAdapter. The adapter reads the first
 * page's size to set two bitmap sizes: a screen-width size and a larger size scaled to the
 * display's dpi. Pages render at screen width when bound and render again at the larger size once
 * the user zooms. Scrolling or double-tapping drops zoomed pages back to screen width and recycles
 * the large bitmap.
 */
package ie.calronia.ptsbandroid.base.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.OnScaleChangedListener;
import com.github.chrisbanes.photoview.PhotoView;

import ie.calronia.ptsbandroid.res.ColorRes;
import ie.calronia.ptsbandroid.res.DimenRes;
import ie.calronia.ptsbandroid.res.DrawableRes;
import ie.calronia.ptsbandroid.res.LayoutIds;

import java.io.File;
import java.io.IOException;

/**
 * PdfRenderer exists only from API level 21, which this annotation marks.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class PtsbPdfViewer extends RecyclerView {
    PdfRenderer renderer;
    PageAdapter adapter;
    DisplayMetrics metrics;
    ParcelFileDescriptor descriptor;

    /**
     * Whole inches only: integer division of points by 72 truncates, so a 612-point-wide page
     * gives 8, not 8.5.
     */
    int pageWidthInches;
    int pageHeightInches;

    /**
     * Bitmap size for zoomed pages: whole inches times the display dpi, e.g. 8 inches at 420 dpi
     * gives 3360 pixels.
     */
    int renderWidth, renderHeight;

    /**
     * Bitmap and row size for unzoomed pages: the full screen width, with the height set by the
     * first page's aspect ratio.
     */
    int viewWidth, viewHeight;

    public PtsbPdfViewer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public PtsbPdfViewer(Context context) {
        super(context);
        init();
    }

    private void init() {
        DividerItemDecoration d = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        d.setDrawable(getContext().getResources().getDrawable(DrawableRes.pdfPageDivider));
        addItemDecoration(d);

        setLayoutManager(new LinearLayoutManager(getContext()));

        setHasFixedSize(true);

        // Keeps at most two spare page holders in the pool.
        getRecycledViewPool().setMaxRecycledViews(PageAdapter.VIEW_TYPE_PDF_PAGE, 2);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Fills metrics, which PageAdapter's constructor reads to size both bitmap modes.
        windowManager.getDefaultDisplay().getMetrics(metrics = new DisplayMetrics());

        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll returns each visible zoomed page to its screen-width bitmap and frees
                // the large one.
                rerenderPendingPages();
            }
        });
    }

    private void rerenderPendingPages() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // The cast holds because the adapter creates only PageViewHolder, including for the
            // end block, whose flag stays false.
            PageAdapter.PageViewHolder pageViewHolder = (PageAdapter.PageViewHolder) getChildViewHolder(child);
            if (pageViewHolder.highResPending) {
                pageViewHolder.downgradeToLowRes();
            }
        }
    }

    /**
     * Closes the renderer before its descriptor and nulls both, so a second call does nothing.
     */
    public void closeRenderer() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }

        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            descriptor = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        // Multi-touch gestures are not intercepted, so a pinch reaches the page's PhotoView and
        // zooms instead of scrolling the list.
        if (e.getPointerCount() > 1) {
            return false;
        }

        return super.onInterceptTouchEvent(e);
    }

    public void setPdfFile(final File file) {
        // Runs later on the UI thread's queue, so the swap of renderer and adapter happens there
        // and not in the caller's frame.
        post(new Runnable() {
            @Override
            public void run() {
                closeRenderer();
                try {
                    descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);

                    if (descriptor != null) {
                        renderer = new PdfRenderer(descriptor);

                        adapter = new PageAdapter(renderer);
                        setAdapter(adapter);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    adapter = null;
                    setAdapter(null);
                }
            }
        });
    }

    /**
     * Inner class, so it reads and writes the outer view's size fields and metrics.
     */
    public class PageAdapter extends RecyclerView.Adapter<PageAdapter.PageViewHolder> {
        public static final int VIEW_TYPE_PDF_PAGE = 1;
        public static final int VIEW_TYPE_ENDPAGE = 2;

        private PdfRenderer renderer;

        /**
         * Serves both row types: page rows carry a PhotoView, while the end block leaves photoView
         * null.
         */
        public class PageViewHolder extends RecyclerView.ViewHolder {
            private int position;
            private PhotoView photoView;
            /**
             * True while the holder shows the large, dpi-scaled bitmap.
             */
            private boolean highResPending;

            public PageViewHolder(View v) {
                super(v);
            }

            public PageViewHolder(PhotoView v) {
                super(v);
                photoView = v;
                photoView.getAttacher().setOnScaleChangeListener(new OnScaleChangedListener() {
                    @Override
                    public void onScaleChange(float scaleFactor, float focusX, float focusY) {
                        // Only the first scale change of a zoom triggers the large render; later
                        // changes are skipped until the flag clears.
                        if (!highResPending) {
                            highResPending = true;
                            renderPage(photoView, position, true);
                        }
                    }
                });

                photoView.getAttacher().setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        downgradeToLowRes();
                        return false;
                    }

                    @Override
                    public boolean onDoubleTapEvent(MotionEvent e) {
                        return false;
                    }
                });
            }

            public PhotoView getPhotoView() {
                return photoView;
            }

            public boolean isHighResPending() {
                return highResPending;
            }

            /**
             * Takes the current bitmap before rendering the small one, and recycles it only after
             * the PhotoView shows the replacement, so a recycled bitmap is never on screen.
             */
            public void downgradeToLowRes() {
                if (isHighResPending()) {
                    BitmapDrawable lastImage = (BitmapDrawable) photoView.getDrawable();
                    highResPending = false;
                    renderPage(photoView, position, false);

                    if (lastImage != null && lastImage.getBitmap() != null && !lastImage.getBitmap().isRecycled()) {
                        lastImage.getBitmap().recycle();
                    }
                }
            }

            public void setPosition(int position) {
                this.position = position;
            }
        }

        /**
         * Page sizes are in points (1/72 inch), e.g. a 612×792 page on a 1080-pixel-wide screen
         * gives viewHeight 1080 × 792/612 ≈ 1397.
         */
        public PageAdapter(PdfRenderer renderer) {
            this.renderer = renderer;

            PdfRenderer.Page firstPage = renderer.openPage(0);
            pageWidthInches = firstPage.getWidth() / 72;
            pageHeightInches = firstPage.getHeight() / 72;

            renderWidth = pageWidthInches * (int) metrics.xdpi;
            renderHeight = pageHeightInches * (int) metrics.ydpi;

            viewWidth = metrics.widthPixels;
            viewHeight = (int) (viewWidth * (firstPage.getHeight() / (float) firstPage.getWidth()));

            // PdfRenderer allows only one open page at a time, so this must close before
            // renderPage opens another.
            firstPage.close();
        }

        /**
         * Opens the page, renders it into a new bitmap and shows it; on failure the error is
         * logged and the previous image stays.
         */
        private void renderPage(PhotoView photoView, int position, boolean highResMode) {
            PdfRenderer.Page page = renderer.openPage(position);

            try {
                // ARGB_8888 uses 4 bytes per pixel, so a 3360×4620 zoomed page needs about 62 MB.
                Bitmap bitmap = Bitmap.createBitmap(highResMode ? renderWidth : viewWidth, highResMode ? renderHeight : viewHeight, Bitmap.Config.ARGB_8888);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                photoView.setImageBitmap(bitmap);
            } catch (Exception e) {
                Log.e("BankingApp", "Failure to render pdf page", e);
            } finally {
                // Closing in finally keeps later openPage calls working even after a render
                // failure.
                page.close();
            }
        }

        @Override
        public void onViewRecycled(@NonNull PageViewHolder holder) {
            if (holder.getPhotoView() != null) {
                ((BitmapDrawable) holder.getPhotoView().getDrawable()).getBitmap().recycle();
                holder.getPhotoView().setImageBitmap(null);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
            // Stored so a later zoom or downgrade re-renders the right page.
            holder.setPosition(position);

            if (holder.getPhotoView() != null) {
                renderPage(holder.getPhotoView(), position, false);
            }
        }

        @Override
        public int getItemCount() {
            // One extra item past the last page holds the end block; with no renderer the list is
            // empty.
            return renderer == null ? 0 : (renderer.getPageCount() + 1);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == renderer.getPageCount()) {
                return VIEW_TYPE_ENDPAGE;
            } else {
                return VIEW_TYPE_PDF_PAGE;
            }
        }

        @Override
        public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_PDF_PAGE) {
                PhotoView result = (PhotoView) LayoutInflater.from(parent.getContext()).inflate(LayoutIds.pdfPage, parent, false);
                // Every page row gets the first page's aspect ratio.
                result.setLayoutParams(new RecyclerView.LayoutParams(viewWidth, viewHeight));

                return new PageViewHolder(result);
            } else if (viewType == VIEW_TYPE_ENDPAGE) {
                View divider = new View(parent.getContext());
                divider.setBackgroundColor(ContextCompat.getColor(getContext(), ColorRes.pdfEndPageBackground));
                divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(DimenRes.pdfEndPageHeight)));

                return new PageViewHolder(divider);
            }

            return null;
        }
    }


}
