/*
 * Shows one transaction row (account, amount, balance, date) and, for rows given SEPA request
 * data, lets a tap fetch SEPA details and show them beneath the row. The row's SEPA state lives in
 * the TransactionItem as an ExpandState (NOT_SEPA, COLLAPSED, REQUESTING, EXPANDED) plus a cached
 * note, and updateSepaViews turns that state into visibility of the extra text, details text and
 * spinner. onClick sends the request tagged with this row's request code, and the reply comes back
 * through the event bus as a SepaTransactionEvent or ApiErrorResponseReceivedEvent.
 * setSepaRequestData must come before enable, which does nothing while that data is null.
 */
package ie.calronia.ptsbandroid.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.api.services.ApiClient;
import app.api.services.PaymentClient;
import app.bus.EventBus;

import ie.calronia.api.models.SepaTransaction;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.SepaTransactionEvent;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.MoneyFormatter;
import ie.calronia.ptsbandroid.models.StringRecord;
import ie.calronia.ptsbandroid.models.TransactionItem;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Row view for an account transaction. For SEPA transactions the row can be tapped to request
 * the SEPA details, which are then formatted and shown below the row.
 */
public class AccountDetailsItemView extends RelativeLayout implements ShowHideListener, View.OnClickListener {

    /**
     * Shared by all rows; it picks the starting point of the request codes handed out below.
     */
    static final Random RANDOM = new Random();

    /**
     * Hands each row its own request code once, in the constructor.
     */
    private static final AtomicInteger NEXT_REQUEST_CODE = new AtomicInteger(RANDOM.nextInt(10000));

    private TextView accountText;
    private TextView amountText;
    private TextView balanceText;
    private TextView dateText;
    private TextView extraText;
    private ProgressBar progressBar;
    private TextView sepaDetailsText;

    /**
     * Holds the expand state and the cached details text, so the state is kept in the model rather
     * than the view and setTransactionModel restores it.
     */
    private TransactionItem transactionModel;
    private int requestCode;
    /**
     * Captured from the layout so the error colour set by onApiErrorResponseReceived can be undone
     * on a new request or a new model.
     */
    private ColorStateList defaultExtraTextColors;

    /**
     * Supplies the five strings sent by submitSepaTransaction; while it is null, enable leaves the
     * row unclickable.
     */
    private StringRecord sepaRequestData;

    public AccountDetailsItemView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.account_details_item, this);
        accountText = (TextView) findViewById(R.id.account_details_item_account);
        amountText = (TextView) findViewById(R.id.account_details_item_amount);
        balanceText = (TextView) findViewById(R.id.account_details_item_balance);
        dateText = (TextView) findViewById(R.id.account_details_item_date);
        extraText = (TextView) findViewById(R.id.account_details_item_extra);
        // Read before anything recolours the extra text, so it holds the layout's own colours.
        defaultExtraTextColors = extraText.getTextColors();
        sepaDetailsText = findViewById(R.id.account_details_item_extra_extra);
        progressBar = findViewById(R.id.account_details_item_progress_bar);
        // A code from 0 to 9999, distinct from other rows' codes, tags this row's SEPA requests,
        // so bus events answering another row's request fail the code checks below.
        requestCode = NEXT_REQUEST_CODE.getAndIncrement() % 10000;

        // No model is set yet, so this hides all three SEPA views until setTransactionModel runs.
        updateSepaViews();
    }

    /**
     * Must run after every state change: a null model or NOT_SEPA hides all three views, COLLAPSED
     * shows only the extra text, REQUESTING adds the spinner and EXPANDED adds the details text.
     */
    private void updateSepaViews() {
        if (transactionModel == null || transactionModel.getState() == TransactionItem.ExpandState.NOT_SEPA) {
            extraText.setVisibility(View.GONE);
            sepaDetailsText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else if (transactionModel.getState() == TransactionItem.ExpandState.COLLAPSED) {
            extraText.setVisibility(View.VISIBLE);
            sepaDetailsText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else if (transactionModel.getState() == TransactionItem.ExpandState.REQUESTING) {
            extraText.setVisibility(View.VISIBLE);
            sepaDetailsText.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else if (transactionModel.getState() == TransactionItem.ExpandState.EXPANDED) {
            extraText.setVisibility(View.VISIBLE);
            sepaDetailsText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHide() {
        // While unregistered, replies to this row's request are not delivered, so a model left in
        // REQUESTING stays there.
        EventBus.getBus().unregister(this);
    }

    /**
     * Registers the row on the bus; bus events reach it only between onShow and onHide.
     */
    @Override
    public void onShow() {
        EventBus.getBus().register(this);
    }

    /**
     * Promotes only NOT_SEPA to COLLAPSED; a model already in REQUESTING or EXPANDED keeps its
     * state.
     */
    public void enable() {
        if (sepaRequestData != null) {
            setClickable(true);

            if (transactionModel != null && transactionModel.getState() == TransactionItem.ExpandState.NOT_SEPA) {
                transactionModel.setState(TransactionItem.ExpandState.COLLAPSED);
            }

            updateSepaViews();

            setOnClickListener(this);
        }
    }

    /**
     * Forces the model to NOT_SEPA whatever its state, but leaves the cached note in place.
     */
    public void disable() {
        setClickable(false);

        if (transactionModel != null) {
            transactionModel.setState(TransactionItem.ExpandState.NOT_SEPA);
        }

        updateSepaViews();

        setOnClickListener(null);
    }

    @Subscribe
    public void onApiErrorResponseReceived(ApiErrorResponseReceivedEvent event) {
        // The error clears the note so a later tap sends a fresh request; the row expands to show
        // the message followed by the tap-to-dismiss text, with the extra text in pink. Tapping
        // then collapses it, and the next tap requests again and restores the default colour.
        if (transactionModel == null) return;

        if (event.getRequestCode() == requestCode) {
            progressBar.setVisibility(View.GONE);
            transactionModel.setNote(null);
            transactionModel.setState(TransactionItem.ExpandState.EXPANDED);
            sepaDetailsText.setText(String.format("%s%s", event.getResponseMessage(), getResources().getString(R.string.tap_to_dismiss)));
            extraText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.errorPink));
            updateSepaViews();
        }
    }

    @Override
    public void onClick(View view) {

        // Tracked before the null check, so taps on a row without a model are counted too.
        AnalyticsTracker.getInstance().trackInteraction(getContext().getString(R.string.analytics_button_account_sepa_toggle), getContext().getString(R.string.analytics_placement_centre));

        if (transactionModel == null) {
            return;
        }

        if (transactionModel.getState() == TransactionItem.ExpandState.COLLAPSED) {
            // A null note means no details are cached; for example a first tap from COLLAPSED
            // sends a request, while a tap after a successful load just re-expands with the stored
            // text.
            if (transactionModel.getNote() == null) {

                PaymentClient.submitSepaTransaction(ApiClient.getSessionManager().getUserId(), ApiClient.getSessionManager().getUserId(), sepaRequestData.getFirst(), sepaRequestData.getSecond(), sepaRequestData.getThird(), sepaRequestData.getFourth(), sepaRequestData.getFifth(), requestCode);

                // Old details and any error colour are cleared before the spinner shows.
                sepaDetailsText.setText("");
                extraText.setTextColor(defaultExtraTextColors);
                transactionModel.setState(TransactionItem.ExpandState.REQUESTING);
            } else {
                sepaDetailsText.setText(transactionModel.getNote());
                transactionModel.setState(TransactionItem.ExpandState.EXPANDED);
            }
        } else if (transactionModel.getState() == TransactionItem.ExpandState.EXPANDED) {
            // Collapsing keeps the note, so the next tap re-expands without a new request.
            transactionModel.setState(TransactionItem.ExpandState.COLLAPSED);
        }

        updateSepaViews();
    }

    @Subscribe
    public void onSepaTransaction(SepaTransactionEvent sepaTransactionEvent) {
        // The request code is compared first, so only an event answering this row's request is
        // handled. An event without a payload hides the spinner and returns this row to COLLAPSED.
        if (transactionModel == null || sepaTransactionEvent.getRequestCode() != requestCode) {
            return;
        }
        if (sepaTransactionEvent.getSepaTransaction() == null) {
            progressBar.setVisibility(View.GONE);
            transactionModel.setState(TransactionItem.ExpandState.COLLAPSED);
            updateSepaViews();
            return;
        }

        if (sepaTransactionEvent.getRequestCode() == requestCode) {
            Logger.log(this, "Id" + sepaTransactionEvent.getRequestCode());
            SepaTransaction transaction = sepaTransactionEvent.getSepaTransaction();
            progressBar.setVisibility(View.GONE);
            // Formats the settlement date as two-digit day, two-digit month and four-digit year,
            // separated by dots.
            SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy", Locale.UK);

            // Each line is a label resource followed by its value; a null settlement date becomes
            // an empty value, while other null fields are concatenated by Java as the text "null".
            String displayText =
                    getResources().getString(R.string.sepa_originator_name)
                            + transaction.getOriginatorName() + "\n"
                            + getResources().getString(R.string.sepa_originator_id)
                            + transaction.getOriginatorID() + "\n"
                            + getResources().getString(R.string.sepa_transaction_ref)
                            + transaction.getTransactionReference() + "\n"
                            + getResources().getString(R.string.sepa_beneficiary_name)
                            + transaction.getBeneficiaryName() + "\n"
                            + getResources().getString(R.string.sepa_beneficiary_id)
                            + transaction.getBeneficiaryID() + "\n"
                            + getResources().getString(R.string.sepa_amount)
                            + MoneyFormatter.formatCurrency(transaction.getAmount()) + "\n"
                            + getResources().getString(R.string.sepa_settlement_date)
                            + (transaction.getSettlementDate() != null ? df.format(transaction.getSettlementDate()) : "") + "\n"
                            + getResources().getString(R.string.sepa_unique_ref)
                            + transaction.getUniqueRef() + "\n"
                            + getResources().getString(R.string.sepa_remittance_info)
                            + transaction.getRemittanceInfo();
            // Caching the text in the model lets the COLLAPSED branch of onClick show it again
            // without a request.
            transactionModel.setNote(displayText);
            sepaDetailsText.setText(displayText);
            transactionModel.setState(TransactionItem.ExpandState.EXPANDED);

            updateSepaViews();

        }
    }


    public void setAccount(String account) {
        accountText.setText(account);
    }

    public void setAmount(String amount) {
        amountText.setText(amount);
    }

    public void setBalance(String balance) {
        balanceText.setText(balance);
    }

    public void setDate(String date) {
        dateText.setText(date);
    }

    /**
     * Only stores the data; enable must be called afterwards to make the row clickable.
     */
    public void setSepaRequestData(StringRecord sepaRequestData) {
        this.sepaRequestData = sepaRequestData;
    }

    /**
     * The error colour is reset and the model's cached note is copied in; with a null model the
     * old details text remains but updateSepaViews hides it.
     */
    public void setTransactionModel(TransactionItem transactionModel) {
        this.transactionModel = transactionModel;
        extraText.setTextColor(defaultExtraTextColors);

        if (this.transactionModel != null) {
            sepaDetailsText.setText(this.transactionModel.getNote());
        }

        updateSepaViews();
    }
}
