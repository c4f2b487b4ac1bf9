/*
 * Binds the document fragment's views for ButterKnife: after the base binding runs, it looks up
 * each required view by id, stores it in the fragment's field and routes taps on the OK button to
 * onClick.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbPdfViewer;

public class CreditApplicationDocumentFragment_ViewBinding extends CreditApplicationBaseFragment_ViewBinding {

    public CreditApplicationDocumentFragment_ViewBinding(CreditApplicationDocumentFragment target, View source) {
        super(target, source);

        View view;
        // findRequiredView throws if the id is missing from the layout, using this description in
        // the error message.
        view = Utils.findRequiredView(source, R.id.credit_card_button_ok, "field 'mBtnOk' and method 'onClick'");
        target.mBtnOk = view;
        // The debouncing listener drops rapid repeat clicks, so a quick double tap normally calls
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.mBtnText = Utils.findRequiredViewAsType(source, R.id.credit_card_button_text, "field 'mBtnText'", TextView.class);
        target.mSecciViewer = Utils.findRequiredViewAsType(source, R.id.v_secci, "field 'mSecciViewer'", PtsbPdfViewer.class);
        target.mTvProgressMessage = Utils.findRequiredViewAsType(source, R.id.progress_message, "field 'mTvProgressMessage'", TextView.class);
    }
}
