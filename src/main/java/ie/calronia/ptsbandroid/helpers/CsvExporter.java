/*
 * Writes transactions as CSV to a stream the caller supplies, picking a column layout by account
 * type. Active accounts get date, description, money in, money out and balance; loans get date,
 * description, a signed amount and balance; Visa accounts get transaction date, posting date,
 * description, money in and money out. Each layout writes a header row from string resources, then
 * one row per TransactionItem across all groups, skipping items that lack the matching transaction
 * object. Every cell goes through writeCell, and amounts go through MoneyFormatter.formatCurrency
 * with the euro sign removed. The stream is neither flushed nor closed here.
 */
package ie.calronia.ptsbandroid.helpers;

import android.content.Context;

import com.nearform.ptsb.business24.R;

import ie.calronia.api.models.AccountSummary;
import ie.calronia.api.models.StandardTransaction;
import ie.calronia.api.models.VisaTransaction;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.models.TransactionGroup;
import ie.calronia.ptsbandroid.models.TransactionItem;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class CsvExporter {
    /**
     * Write a stream of transactions to a CSV file.
     */
    public static void writeCsv(Context context, OutputStream stream, ArrayList<TransactionGroup> list, AccountSummary.AccountType accountType) throws IOException {
        switch (accountType) {
            case ACTIVE:
                writeActiveCsv(context, stream, list);
                break;
            case VISA:
                writeVisaCsv(context, stream, list);
                break;
            case LOAN:
                writeLoanCsv(context, stream, list);
                break;
            // Any other account type writes nothing at all, not even the header row.
            default:
                break;
        }
    }

    /**
     * Write a stream of active transactions to a CSV file.
     */
    private static void writeActiveCsv(Context context, OutputStream stream, ArrayList<TransactionGroup> list) throws IOException {
        // headers
        writeCell(stream, context.getString(R.string.csv_download_header_date), false);
        writeCell(stream, context.getString(R.string.csv_download_header_description), false);
        writeCell(stream, context.getString(R.string.csv_download_header_moneyin), false);
        writeCell(stream, context.getString(R.string.csv_download_header_moneyout), false);
        writeCell(stream, context.getString(R.string.csv_download_header_balance), true);

        StandardTransaction item;
        // A UK locale keeps month abbreviations in English whatever the device language is.
        SimpleDateFormat df = new SimpleDateFormat("dd MMM yy", Locale.UK);
        String date;

        for (TransactionGroup group : list) {
            // Groups are flattened into one run of rows; a group adds no row of its own.
            for (TransactionItem child : group.getTransactions()) {
                if (child == null || child.getStandardTransaction() == null) {
                    continue;
                }
                item = child.getStandardTransaction();

                // A missing date gives an empty cell, so the row keeps its column count.
                date = "";
                if (null != item.getDate()) {
                    date = df.format(item.getDate());
                }
                writeCell(stream, date, false);
                // writeCell calls replace on the value, so the description must not be null.
                writeCell(stream, item.getDescription(), false);

                writeAmountColumns(stream, item.getAmount(), item.getSign(), false);

                writeCell(stream, formatAmount(item.getBalance(), null), true);
            }
        }
    }

    /**
     * Write a stream of loan transactions to a CSV file.
     */
    private static void writeLoanCsv(Context context, OutputStream stream, ArrayList<TransactionGroup> list) throws IOException {
        // headers
        writeCell(stream, context.getString(R.string.csv_download_header_date), false);
        writeCell(stream, context.getString(R.string.csv_download_header_description), false);
        writeCell(stream, context.getString(R.string.csv_download_header_money), false);
        writeCell(stream, context.getString(R.string.csv_download_header_balance), true);

        StandardTransaction item;
        SimpleDateFormat df = new SimpleDateFormat("dd MMM yy", Locale.UK);
        String date;

        for (TransactionGroup group : list) {
            for (TransactionItem child : group.getTransactions()) {
                if (child == null || child.getStandardTransaction() == null) {
                    continue;
                }
                item = child.getStandardTransaction();

                date = "";
                if (null != item.getDate()) {
                    date = df.format(item.getDate());
                }
                writeCell(stream, date, false);
                writeCell(stream, item.getDescription(), false);
                // Loans use one signed amount column instead of separate in and out columns;
                // formatAmount adds a minus when the sign contains "-".
                writeCell(stream, formatAmount(item.getAmount(), item.getSign()), false);
                writeCell(stream, formatAmount(item.getBalance(), null), true);
            }
        }
    }

    /**
     * Write an array of visa transactions to a CSV file.
     */
    private static void writeVisaCsv(Context context, OutputStream stream, ArrayList<TransactionGroup> list) throws IOException {
        // headers
        writeCell(stream, context.getString(R.string.csv_download_header_transactiondate), false);
        writeCell(stream, context.getString(R.string.csv_download_header_postingdate), false);
        writeCell(stream, context.getString(R.string.csv_download_header_description), false);
        writeCell(stream, context.getString(R.string.csv_download_header_moneyin), false);
        writeCell(stream, context.getString(R.string.csv_download_header_moneyout), true);

        VisaTransaction item;
        SimpleDateFormat df = new SimpleDateFormat("dd MMM yy", Locale.UK);

        for (TransactionGroup group : list) {
            for (TransactionItem transactionItem : group.getTransactions()) {
                if (transactionItem == null || transactionItem.getVisaTransaction() == null) {
                    continue;
                }
                item = transactionItem.getVisaTransaction();
                writeCell(stream, null != item.getDate() ? df.format(item.getDate()) : "", false);
                writeCell(stream, null != item.getPostingDate() ? df.format(item.getPostingDate()) : "", false);
                writeCell(stream, item.getDescription(), false);

                // endRow is true because, in the Visa layout, the money-out cell is the last in
                // the row.
                writeAmountColumns(stream, item.getAmount(), item.getSign(), true);
            }
        }
    }

    /**
     * Always writes exactly two cells, money in and then money out. The amount, with euro signs
     * and commas removed, is parsed. A negative number, or a sign containing "-", puts the
     * formatted amount in the second cell; anything else puts it in the first. For example, amount
     * "1234.5" with sign "-" gives an empty cell, then "1,234.50".
     */
    private static void writeAmountColumns(OutputStream stream, String amount, String sign, boolean endRow) throws IOException {
        // amount
        boolean success = false;
        if (amount != null) {
            String amountClean = amount.replaceAll("[\u20ac,]", "");
            float amountNumber = 0;
            try {
                amountNumber = Float.parseFloat(amountClean);
                Logger.debug(CsvExporter.class, "amount: " + amount + ", sign: " + sign + ", amountNumber: " + amountNumber);
                if (amountNumber < 0 || sign != null && sign.contains("-")) {
                    writeCell(stream, "", false);
                    // formatCurrency gets the original amount; if that does not parse, it returns
                    // the text unchanged, and only the euro sign is then stripped.
                    writeCell(stream, MoneyFormatter.formatCurrency(amount).replace("\u20ac", ""), endRow);
                }
                else {
                    writeCell(stream, MoneyFormatter.formatCurrency(amount).replace("\u20ac", ""), false);
                    writeCell(stream, "", endRow);
                }
                success = true;
            } catch (NumberFormatException e) {
                Logger.error(CsvExporter.class, e.toString());
            }
        }
        // A null or unparseable amount still writes two empty cells, so later columns stay
        // aligned.
        if (!success) {
            writeCell(stream, "", false);
            writeCell(stream, "", endRow);
        }
    }

    private static void writeCell(OutputStream stream, String value, boolean nextRow) throws IOException {
        // Each cell is wrapped in double quotes, so commas and newlines inside a value do not
        // split it. Bytes use the platform default charset.
        stream.write("\"".getBytes());
        // double embedded quotes so the cell stays intact
        stream.write(value.replace("\"", "\"\"").getBytes());
        stream.write("\"".getBytes());
        // Rows end with a single line feed; every other cell is followed by a comma.
        if (!nextRow) {
            stream.write(",".getBytes());
        }
        else {
            stream.write("\n".getBytes());
        }
    }

    /**
     * Format an amount for CSV.
     * - Strip any euro symbol.
     * - prefix a minus when the sign is negative.
     */
    private static String formatAmount(String amount, String sign) {
        // A null amount gives an empty string. A null sign, as passed for balances, leaves the
        // amount unsigned; amount "50" with sign "-" gives "-50.00".
        if (amount != null) {
            amount = MoneyFormatter.formatCurrency(amount).replace("\u20ac", "");
            if (sign != null && sign.contains("-")) {
                return String.format("-%s", amount);
            }
            return amount;
        }
        return "";
    }
}
