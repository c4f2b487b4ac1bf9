/*
 * Runs a three-step overdraft question list in a RecyclerView: pick an account, enter a limit,
 * then read and confirm a fees and info screen. Steps appear one at a time as itemCount rises from
 * 1 to 2 to 3 when each step is answered, and changing a stored limit trims the list back to the
 * limit step. Answers go into the OverdraftApplication data source, and the OnOkClickListener is
 * told after each confirmed step. Account options come from EligibleAccountStore, and when they
 * arrive after binding, a store callback refills the grid held through a weak reference.
 */
package ie.calronia.ptsbandroid.adapters.questions;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nearform.ptsb.business24.R;

import ie.calronia.api.models.CustomerData;
import ie.calronia.api.models.responses.FeesResponse;
import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod;
import ie.calronia.ptsbandroid.base.utils.TextFormatter;
import ie.calronia.ptsbandroid.base.view.PtsbNoticeView;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionBaseView;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionEditView;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionGridSelectorView;
import ie.calronia.ptsbandroid.base.view.question.PtsbQuestionStubView;
import ie.calronia.ptsbandroid.helpers.stores.AccountsListener;
import ie.calronia.ptsbandroid.helpers.stores.EligibleAccountStore;
import ie.calronia.ptsbandroid.helpers.stores.FeesStore;
import ie.calronia.ptsbandroid.overdraft.CreditCardFormBase;
import ie.calronia.ptsbandroid.overdraft.OverdraftApplication;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;

import java.lang.ref.WeakReference;

public class OverdraftQuestionAdapter extends QuestionAdapter2 {

    /**
     * Registered with EligibleAccountStore in setup. Only its update callback acts, refilling the
     * account grid when the result code is 187.
     */
    private AccountsListener eventListener;
    /**
     * Set on each bind of the account step. Being weak, it lets the store callback reach the grid
     * without keeping a recycled view alive.
     */
    private WeakReference<PtsbQuestionGridSelectorView> gridSelectorRef;

    public OverdraftQuestionAdapter(Context context,
                                    CreditCardFormBase dataSource,
                                    PtsbQuestionBaseView.OnOkClickListener listener,
                                    CustomerData customerData) {

        super(context, dataSource, 1, listener, customerData);
        // Only the account step is shown at first. Later steps are added by raising itemCount in
        // the confirm handlers.
        maxQuestions = 3;
        itemCount = 1;
        setup();
    }

    @Override
    protected void setup() {

        super.setup();

        eventListener = new AccountsListener() {
            @Override
            public void onAccountsStarted() {

            }

            @Override
            public void onAccountsLoaded() {

            }

            @Override
            public void onAccountsUpdated(int resultCode) {
                if (resultCode == 187) {
                    refreshAccountOptions();
                }
            }

            @Override
            public void onAccountsError(int resultCode) {

            }
        };

        // The store is a singleton, so it keeps this listener after the adapter is created.
        EligibleAccountStore.getInstance().addListener(eventListener);
    }

    @Override
    public int getItemViewType(int position) {

        // Each position has its own view type (0 to 1, 1 to 2, 2 to 3), so onCreateViewHolder
        // builds the matching question view for it.
        switch (position) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
        }

        return 0;
    }

    @Override
    public QuestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType){
            case 1:
                return buildAccountStage(new PtsbQuestionGridSelectorView(context));
            case 2:
                return buildLimitStage(new PtsbQuestionEditView(context));
            case 3:
                return buildInfoStage(new PtsbQuestionStubView(context));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(QuestionHolder holder, int position) {

        super.onBindViewHolder(holder, position);

        // The base bind runs first and numbers the question. Each position then restores its own
        // saved answer.
        if (position == 0) {
            bindGridSelector(holder.questionView);
        }

        if (position == 1) {
            bindEditView(holder.questionView);
        }

        if (position == 2) {
            bindInfoStage(holder.questionView);
        }
    }

    protected OverdraftApplication overdraftModel() {
        return ((OverdraftApplication) getDataSource());
    }

    private QuestionHolder buildAccountStage(PtsbQuestionBaseView view) {

        view.setQuestionText("Which account do you want the overdraft applied to?");

        final PtsbQuestionGridSelectorView grid = (PtsbQuestionGridSelectorView) view;
        // A single column gives one account per row.
        grid.setGridColumns(1);
        grid.setOptionSelectListener((v, value) -> onAccountSelected(grid, v, value));

        return wrapInStage(view);
    }

    private void bindGridSelector(PtsbQuestionBaseView questionView) {

        PtsbQuestionGridSelectorView gridSelector = (PtsbQuestionGridSelectorView) questionView;
        gridSelectorRef = new WeakReference<>(gridSelector);

        // A null list means accounts are still loading. The spinner stays on until the store's
        // update callback calls refreshAccountOptions.
        if (EligibleAccountStore.getInstance().getAccounts() != null) {

            gridSelector.setProgressVisible(false);
            gridSelector.addOptionsWithLineMode(EligibleAccountStore.getInstance().getAccounts(), true);

            // Reselects an account that was picked earlier, for example after the view is rebound
            // on scroll.
            if (!TextUtils.isEmpty(overdraftModel().getAccountId())) {
                gridSelector.selectOption(overdraftModel().getAccountId());
            }

        } else {
            gridSelector.setProgressVisible(true);
        }
    }

    private void onAccountSelected(PtsbQuestionGridSelectorView grid, PtsbQuestionBaseView v, String value) {

        // The chosen value is looked up among the grid's options so the model stores both the id
        // and its display label.
        String accountLabel = overdraftModel().lookupLabel(grid.getQuestionOptions(), value);

        overdraftModel().setAccountDetails(value, accountLabel);

        // Inserts the limit step only on the first selection. Picking a different account later
        // keeps the count as it is.
        if (itemCount == 1) {
            itemCount = 2;
            notifyItemInserted(1);
        }

        if (listener != null) {
            listener.onOkClicked(grid);
        }
    }

    private QuestionHolder buildLimitStage(PtsbQuestionBaseView view) {

        view.setQuestionText(R.string.overdraft_your_overdraft_limit_title);

        final PtsbQuestionEditView editView = (PtsbQuestionEditView) view;
        editView.setLabel(R.string.overdraft_your_overdraft_desired_limit);
        editView.setHint(R.string.overdraft_your_overdraft_limit_hint);
        editView.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The five-digit cap and numeric input keep the text within int range for the parseInt
        // calls below.
        editView.setMaxLength(5);
        editView.setPrefix("€");
        editView.setOkEnabled(false);

        new WeakReference<>(editView);

        editView.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int tcount) {
                // a changed limit collapses the questions that follow this one
                if (overdraftModel().getLoanAmount() != -1 && s.length() > 0 && overdraftModel().getLoanAmount() != Integer.parseInt(s.toString())) {

                    // The removal is posted instead of done inside the text callback. It drops
                    // everything from index getQuestion() to the end. With getQuestion() at 2 and
                    // itemCount 3, one item at index 2 is removed and itemCount becomes 2, which
                    // hides the info step until the new limit is confirmed.
                    editView.post(() -> {
                        notifyItemRangeRemoved(editView.getQuestion(), itemCount - editView.getQuestion());
                        itemCount = editView.getQuestion();
                    });
                }

                // Each keystroke queues a check 500 ms later. Every queued check reads the current
                // text, so the last one to run reflects the final input.
                editView.postDelayed(() -> {
                    editView.setOkEnabled(isLimitValid(editView));
                }, 500L);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editView.setClickListener((v) -> onLimitConfirmed(editView, v));

        PtsbNoticeView notice = new PtsbNoticeView(editView.getContext());
        notice.setTitle(R.string.overdraft_did_you_know);

        SpannableStringBuilder message = new SpannableStringBuilder(
                editView.getContext().getString(R.string.overdraft_did_you_know_text));

        TextFormatter.setLinkifiedText(notice.getTextView(), message);

        LinkClickMovementMethod move = new LinkClickMovementMethod() {

            @Override
            public void onLinkClick(String url) {

                // Assumes the adapter's context is a PtsbBaseActivity, which handles the link
                // through callSupport.
                if (url != null) {
                    ((PtsbBaseActivity)context).callSupport(url);
                }
            }
        };

        notice.getTextView().setMovementMethod(move);

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Places the notice under the OK button inside the edit view's ConstraintLayout, with the
        // content margin above it.
        layoutParams.topToBottom = R.id.button_ok;

        layoutParams.topMargin = editView.getResources().getDimensionPixelSize(R.dimen.credit_card_margin_content);

        editView.addView(notice, layoutParams);

        return wrapInStage(view);
    }

    /**
     * Also sets or clears the error text on the view as a side effect. An empty field is invalid
     * but shows no error.
     */
    private boolean isLimitValid(PtsbQuestionEditView view) {

        String limitStr = view.getEditText();

        if (TextUtils.isEmpty(limitStr)) {
            view.setErrorText(null);
            return false;

        } else {

            int limit = Integer.parseInt(limitStr);

            // Accepts 500 to 30000 inclusive. For example, "450" shows the minimum error, "30000"
            // passes and "30001" shows the maximum error.
            if (limit < 500) {
                view.setErrorText(R.string.overdraft_your_overdraft_limit_min);
                return false;

            } else if (limit > 30000) {
                view.setErrorText(R.string.overdraft_your_overdraft_limit_max);
                return false;

            } else {
                view.setErrorText(null);
                return true;
            }
        }
    }

    private void bindEditView(PtsbQuestionBaseView questionView) {

        PtsbQuestionEditView editView = (PtsbQuestionEditView) questionView;

        // A stored amount above zero is put back into the field and enables OK. Otherwise OK stays
        // off until the delayed check passes.
        if (overdraftModel().getLoanAmount() > 0) {
            editView.setEditText(Integer.toString(overdraftModel().getLoanAmount()));
            editView.setOkEnabled(true);

        } else {
            editView.setOkEnabled(false);
        }
    }

    private void onLimitConfirmed(PtsbQuestionEditView editView, PtsbQuestionBaseView view) {

        if (isLimitValid(editView)) {

            // The amount is saved before the list grows, so the next step sees the new value.
            overdraftModel().setLoanAmount(Integer.parseInt(editView.getEditText()));

            if (listener != null) {

                // The info step is inserted only when a listener is set, and only once, on the
                // move from 2 to 3 items.
                if (itemCount == 2) {
                    itemCount = 3;
                    notifyItemInserted(2);
                }

                listener.onOkClicked(editView);
            }
        }
    }

    private QuestionHolder buildInfoStage(PtsbQuestionBaseView view) {

        view.setQuestionText(R.string.credit_card_your_card_info_text_title);

        PtsbQuestionStubView stubView = (PtsbQuestionStubView) view;
        // The notice and fees text are looked up inside this stub layout, so they exist only after
        // it is set.
        stubView.setStubLayout(R.layout.view_question_overdraft_stage_1_info_text);

        PtsbNoticeView notice = stubView.findViewById(R.id.vNotice);
        notice.setTitle(R.string.credit_card_your_card_info_2);
        notice.setText(R.string.credit_card_intro_warning_text);

        stubView.setOkText(R.string.credit_card_your_card_confirm);
        stubView.setOkEnabled(true);

        stubView.setClickListener((v) -> onInfoConfirmed(stubView, v));

        TextView textView = stubView.findViewById(R.id.overdraft_fees_text);

        // Without fees in FeesStore, the text view keeps whatever text the layout gives it. Each
        // fee is formatted into the string resource in order, one-off fee first and then the
        // annual fee.
        FeesResponse feesResponse = FeesStore.getInstance().getFees();
        if (feesResponse != null) {
            textView.setText(context.getString(R.string.overdraft_your_overdraft_info_text_1_v2,
                    feesResponse.getOverdraftOneOffFee().getFormattedString(),
                    feesResponse.getOverdraftAnnualFee().getFormattedString()));
        }

        return wrapInStage(stubView);
    }

    /**
     * The info step has no stored answer to restore, so binding adds nothing to the base
     * numbering.
     */
    private void bindInfoStage(PtsbQuestionBaseView questionView) {
    }

    private void onInfoConfirmed(PtsbQuestionStubView stubView, PtsbQuestionBaseView view) {
        if (listener != null) {
            listener.onOkClicked(stubView);
        }
    }

    private void refreshAccountOptions() {
        // Either the reference was never set or the view has been collected. In both cases there
        // is nothing to refresh.
        PtsbQuestionGridSelectorView gridSelector = gridSelectorRef == null ? null : gridSelectorRef.get();

        if (gridSelector != null) {
            gridSelector.setProgressVisible(false);

            // Options are filled only into an empty grid, so repeated update callbacks don't add
            // the accounts twice.
            if (gridSelector.getQuestionOptions().size() == 0) {
                gridSelector.addOptions(EligibleAccountStore.getInstance().getAccounts());
                if (!TextUtils.isEmpty(overdraftModel().getAccountId())) {
                    gridSelector.selectOption(overdraftModel().getAccountId());
                }
            }
        }
    }

}
