/*
 * Shows one account's name, type, BIC, IBAN, rate and limit, using a detail and a summary passed
 * as fragment arguments. onCreate copies both arguments into fields and onCreateView inflates the
 * layout. onActivityCreated then fills the bound text views. The rate and limit rows go through a
 * series of checks in which later checks overwrite the text and labels set by earlier ones, so the
 * overdraft checks at the end have the final say.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.nearform.ptsb.business24.R;

import ie.calronia.api.models.AccountDetail;
import ie.calronia.api.models.AccountSummary;
import ie.calronia.ptsbandroid.helpers.MoneyFormatter;
import ie.calronia.ptsbandroid.helpers.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Fragment representing the account details.
 */
public class AccountDetailInfoFragment extends EventBusFragment {

    /**
     * Both fields stay null unless the matching argument is present. Only the title step checks
     * accountSummary for null; every later step reads both fields directly, so callers must supply
     * both arguments.
     */
    private AccountSummary accountSummary;
    private AccountDetail accountDetail;

    @BindView(R.id.InfoNicknameAndLastFourDigits)
    TextView mName;
    @BindView(R.id.InfoBicDetails)
    TextView mBic;
    @BindView(R.id.InfoIbanDetails)
    TextView mIban;
    @BindView(R.id.account_detail_info_limit)
    TextView mLimit;
    @BindView(R.id.account_detail_info_limit_label)
    TextView mLimitLabel;
    @BindView(R.id.account_detail_info_rate)
    TextView mRate;
    @BindView(R.id.account_detail_info_rate_label)
    TextView mRateLabel;
    @BindView(R.id.InfoAccountTypeDetails)
    TextView mType;
    @BindView(R.id.InfoAccountTypeLabel)
    TextView mTypeLabel;
    /**
     * Formats the fixed deposit's next maturity date as a two-digit day, a short month name in UK
     * English and a two-digit year.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yy", Locale.UK);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (this.accountSummary != null) {
            // The action bar title shows only the account name.
            ViewUtils.setActionBarTitle(mActivity.getSupportActionBar(), String.format("%s", accountSummary.getName()));
        }

        // For example, the name "Savings" with last digits "1234" gives "Savings - 1234".
        String mNickNameLastFourDigits = String.format("%1$s - %2$s", accountSummary.getName(),
                accountSummary.getLast4Digits());

        mName.setText(mNickNameLastFourDigits);
        // The type row appears only for a non-empty description; GONE removes the label and value
        // so they take no space.
        if (this.accountDetail.getDescription() != null && this.accountDetail.getDescription().length() > 0) {
            mType.setText(this.accountDetail.getDescription());
            mType.setVisibility(View.VISIBLE);
            mTypeLabel.setVisibility(View.VISIBLE);
        } else {
            mType.setVisibility(View.GONE);
            mTypeLabel.setVisibility(View.GONE);
        }


        mBic.setText(accountDetail.getBic());
        mIban.setText(accountDetail.getIban());

        boolean allowIB = accountSummary.isInternetTransactionsAllowed();

        // Current accounts that allow internet transactions, and loans, show the summary's
        // interest when it is non-null. "%s%%" appends a percent sign, so an interest of 3.5 is
        // shown as "3.5%".
        if (((this.accountDetail.getAccountSubtype() == AccountDetail.AccountSubtype.CURRENT && allowIB)
                || this.accountSummary.getAccountType() == AccountSummary.AccountType.LOAN) && this.accountSummary.getInterest() != null) {
            mRate.setVisibility(View.VISIBLE);
            mRateLabel.setVisibility(View.VISIBLE);
            mRateLabel.setText(getContext().getString(R.string.account_details_interest_rate));
            mRate.setText(String.format("%s%%", this.accountSummary.getInterest()));
        }

        // Fixed deposits always show both rows. With internet transactions allowed they show the
        // overdraft rate and limit unformatted; otherwise they show the gross deposit rate and the
        // maturity date under their own labels.
        if (this.accountDetail.getAccountSubtype() == AccountDetail.AccountSubtype.FIXED_DEPOSIT) {
            mRate.setVisibility(View.VISIBLE);
            mRateLabel.setVisibility(View.VISIBLE);
            mLimit.setVisibility(View.VISIBLE);
            mLimitLabel.setVisibility(View.VISIBLE);
            if (allowIB) {
                mRate.setText(accountDetail.getOverdraftInterestRate());
                mLimit.setText(accountDetail.getOverdraftLimit());

            } else {
                mRateLabel.setText(getContext().getString(R.string.accounts_deposit_gross_interest));
                mRate.setText(String.format("%s%%", this.accountDetail.getDepositRate()));
                mLimitLabel.setText(getContext().getString(R.string.accounts_deposit_maturity_date));
                mLimit.setText(dateFormat.format(accountDetail.getNextMaturityDate()));
            }
        } else if (this.accountDetail.getAccountSubtype() == AccountDetail.AccountSubtype.VARIABLE_DEPOSIT) {
            mRate.setVisibility(View.VISIBLE);
            mRateLabel.setVisibility(View.VISIBLE);
            mRate.setText(String.format("%s%%", this.accountDetail.getDepositRate()));
            mRateLabel.setText(getContext().getString(R.string.accounts_variable_deposit_gross_interest));
        }

        // Runs after the subtype branches. A nonzero overdraft rate replaces whatever rate text
        // and label they set, so a value of 1.5 shows "1.5%" under the overdraft-rate label. A
        // zero value leaves the earlier text in place.
        if (Float.valueOf(this.accountDetail.getOverdraftInterestRate()) != 0f) {
            mRate.setVisibility(View.VISIBLE);
            mRateLabel.setVisibility(View.VISIBLE);
            mRate.setText(String.format("%s%%", this.accountDetail.getOverdraftInterestRate()));
            mRateLabel.setText(getContext().getString(R.string.current_account_overdraft_rate));
        }

        // Like the rate check: a nonzero overdraft limit replaces the limit row with the amount
        // formatted as currency under the overdraft-limit label.
        if (Float.valueOf(this.accountDetail.getOverdraftLimit()) != 0f) {
            mLimit.setVisibility(View.VISIBLE);
            mLimitLabel.setVisibility(View.VISIBLE);
            mLimit.setText(MoneyFormatter.formatCurrency(this.accountDetail.getOverdraftLimit()));
            mLimitLabel.setText(getContext().getString(R.string.current_account_overdraft_limit));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing key leaves its field untouched, so it stays null.
        if (getArguments() != null) {
            if (getArguments().getParcelable("arg_account_detail") != null) {
                this.accountDetail = getArguments().getParcelable("arg_account_detail");
            }
            if (getArguments().getParcelable("arg_account_summary") != null) {
                this.accountSummary = getArguments().getParcelable("arg_account_summary");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container; the fragment framework adds
        // it.
        return inflater.inflate(R.layout.fragment_account_details_info, container, false);
    }

}
