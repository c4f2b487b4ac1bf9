/*
 * Shows a credit card error screen whose title and message can each be given as a resource id or
 * as literal text. newInstance stores these values in @State fields, which icepick saves and
 * restores when the fragment is recreated. onViewCreated then renders them, and literal text takes
 * precedence over resource ids. The message is parsed as HTML, optionally linkified, and link taps
 * go to callSupport. Closing sends the user to the home screen.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;

import androidx.core.text.HtmlCompat;

import icepick.State;

import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod;
import ie.calronia.ptsbandroid.base.utils.TextFormatter;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.fragments.EventBusFragment;

public class CreditCardErrorFragment extends EventBusFragment {
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.tvMessage)
    PtsbTextView mTvMessage;


    /**
     * A value of 0 or less means "no resource", so only positive ids are applied.
     */
    @State
    int mTitleResId;
    @State
    int mMessageResId;
    @State
    CharSequence mTitleText;
    @State
    CharSequence mMessageText;
    /**
     * Defaults to true, but newInstance always overwrites it with the caller's value.
     */
    @State
    boolean mAutoLink = true;

    /**
     * Creates a new instance of credit card error fragment
     *
     * @return the fragment
     */
    public static CreditCardErrorFragment newInstance(
            int titleResId,
            int messageResId,
            CharSequence titleText,
            CharSequence messageText,
            boolean autoLink
    ) {
        CreditCardErrorFragment fragment = new CreditCardErrorFragment();
        fragment.mTitleResId = titleResId;
        fragment.mMessageResId = messageResId;
        fragment.mTitleText = titleText;
        fragment.mMessageText = messageText;
        fragment.mAutoLink = autoLink;

        return fragment;
    }

    @OnClick
    public void clickClose() {
        // Leaves the application flow entirely and goes to the home screen, not back to the
        // previous step.
        PtsbBaseActivity.navigateToHomeScreen(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_credit_card_error, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title is set from the resource first, then overwritten below if literal text exists.
        // For example, if both a title id and a title text are given, the text is what shows.
        if (mTitleResId > 0) {
            mTvTitle.setText(mTitleResId);
        }

        String message = null;
        if (mMessageResId > 0) {
            message = getString(mMessageResId);
        }

        if (mTitleText != null) {
            mTvTitle.setText(mTitleText);
        }

        // Literal message text replaces any message loaded from the resource id.
        if (mMessageText != null) {
            message = mMessageText.toString();
        }

        // If neither a message id nor message text was given, the message view keeps its layout
        // content and gets no link handling.
        if (message != null) {
            // FROM_HTML_MODE_LEGACY parses the message's HTML tags into styled spans before any
            // linkifying is done.
            SpannableStringBuilder textBuilder = new SpannableStringBuilder(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY));
            if (mAutoLink) {
                TextFormatter.setLinkifiedText(mTvMessage, textBuilder);
            } else {
                mTvMessage.setText(textBuilder);
            }

            mTvMessage.setReformatUrls(true);
            mTvMessage.setMovementMethod(new LinkClickMovementMethod() {

                @Override
                public void onLinkClick(String mUrl) {
                    if (mUrl != null) {
                        getPtsbActivity().callSupport(mUrl);
                    }
                }
            });
        }
    }
}
