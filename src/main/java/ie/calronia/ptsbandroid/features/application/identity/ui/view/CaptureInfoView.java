/*
 * Shows one capture info entry as a title, an icon and a message, laid out from the
 * view_capture_info layout. The constructor inflates that layout and caches the three child views;
 * bind later fills them in.
 */
package ie.calronia.ptsbandroid.features.application.identity.ui.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nearform.ptsb.business24.R;

public final class CaptureInfoView extends LinearLayout {
    private TextView titleView;
    private ImageView iconView;
    private TextView messageView;

    public CaptureInfoView(Context context) {
        super(context);
        this.initViews();
    }

    private final void initViews() {
        // Inflates into this view as parent, so the child lookups that follow find the inflated
        // widgets.
        inflate(this.getContext(), R.layout.view_capture_info, this);
        this.titleView = (TextView) this.findViewById(R.id.tv_capture_info_title);
        this.iconView = (ImageView) this.findViewById(R.id.iv_capture_info_image);
        this.messageView = (TextView) this.findViewById(R.id.tv_capture_info_message);
    }

    public final void bind(String title, int iconResId, String message) {
        this.titleView.setText(title);
        // The drawable is set as the icon view's background rather than its image content.
        this.iconView.setBackground(this.getContext().getDrawable(iconResId));
        this.messageView.setText(message);
    }
}
