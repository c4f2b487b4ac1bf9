/*
 * Groups a list of transaction items under a name for one account summary, with an optional
 * account detail, an optional custom statement filter and a dataLoaded flag. Every instance built
 * by a public constructor takes the next value from a static counter as its stable id. An instance
 * rebuilt from a Parcel keeps the id it was written with. The Parcel write and read methods must
 * list the fields in the same order.
 */
package ie.calronia.ptsbandroid.models;

import android.os.Parcel;
import android.os.Parcelable;

import ie.calronia.api.models.AccountDetail;
import ie.calronia.api.models.AccountSummary;

import java.util.List;

/**
 * Defines a named group of transactions of an account.
 */
public class TransactionGroup implements Parcelable {

    /**
     * Shared by all instances in the process and never reset here; the first group created gets 0,
     * the next gets 1, and so on.
     */
    private static long stableIdCounter = 0L;

    private String groupName;
    private AccountSummary accountSummary;
    private List<TransactionItem> transactions;
    /**
     * There is no setter; this is assigned only by the Parcel constructor, so groups built by the
     * public constructors return null from getAccountDetail.
     */
    private AccountDetail accountDetail;
    private CustomStatementFilter customStatementFilter;

    /**
     * True unless the four-argument constructor or setDataLoaded changes it.
     */
    private boolean dataLoaded = true;
    private final long stableId;

    /**
     * Constructor
     */
    public TransactionGroup(final AccountSummary accountSummary,
                            final String groupName,
                            final List<TransactionItem> transactions) {
        this.accountSummary = accountSummary;
        this.groupName = groupName;
        this.transactions = transactions;
        this.stableId = nextStableId();
    }

    /**
     * Constructor
     */
    public TransactionGroup(final AccountSummary accountSummary,
                            final String groupName,
                            final List<TransactionItem> transactions,
                            final boolean dataLoaded) {
        this.accountSummary = accountSummary;
        this.groupName = groupName;
        this.transactions = transactions;
        this.dataLoaded = dataLoaded;
        this.stableId = nextStableId();
    }

    /**
     * @return the account detail
     */
    public AccountDetail getAccountDetail() {
        return this.accountDetail;
    }

    /**
     * @return the account summary
     */
    public AccountSummary getAccountSummary() {
        return this.accountSummary;
    }

    /**
     * @return the custom statement filter, or {@code null} if none was set
     */
    public CustomStatementFilter getCustomStatementFilter() {
        return customStatementFilter;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getStableId() {
        return stableId;
    }

    public List<TransactionItem> getTransactions() {
        return transactions;
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    public void setCustomStatementFilter(final CustomStatementFilter customStatementFilter) {
        this.customStatementFilter = customStatementFilter;
    }

    public void setDataLoaded(final boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    @Override
    public String toString() {
        return "TransactionGroupModel{" +
                "mGroupName='" + groupName + '\'' +
                ", mTransactionList=" + transactions +
                ", mAccountSummary=" + accountSummary +
                ", mAccountDetail=" + accountDetail +
                ", mCustomStatementDataModel=" + customStatementFilter +
                ", mDataLoaded=" + dataLoaded +
                ", mStableId=" + stableId +
                ", groupExpanded=" + false +
                '}';
    }

    /**
     * Post-increment returns the current value and then advances the counter; for example, a
     * counter at 5 yields id 5 and is left at 6.
     */
    private static long nextStableId() {
        return stableIdCounter++;
    }

    // region Parcelable Implementation

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(groupName);
        // Written as a typed list and rebuilt with createTypedArrayList, so the restored group
        // holds a new ArrayList, not the original list object.
        dest.writeTypedList(transactions);
        dest.writeParcelable(accountSummary, 0);
        dest.writeParcelable(accountDetail, flags);
        // The filter may be null; writeParcelable writes a marker that readParcelable turns back
        // into null.
        dest.writeParcelable(customStatementFilter, flags);
        dest.writeByte(this.dataLoaded ? (byte) 1 : (byte) 0);
        dest.writeLong(this.stableId);
    }

    private TransactionGroup(final Parcel in) {
        groupName = in.readString();
        transactions = in.createTypedArrayList(TransactionItem.CREATOR);
        // Each readParcelable call gets the class loader of the expected type, so it can find that
        // type's CREATOR.
        accountSummary = in.readParcelable(AccountSummary.class.getClassLoader());
        accountDetail = in.readParcelable(AccountDetail.class.getClassLoader());
        customStatementFilter = in.readParcelable(CustomStatementFilter.class.getClassLoader());
        dataLoaded = in.readByte() != 0;
        // Restores the written id and leaves stableIdCounter untouched.
        stableId = in.readLong();
    }

    public static final Parcelable.Creator<TransactionGroup> CREATOR = new Parcelable.Creator<TransactionGroup>() {
        @Override
        public TransactionGroup createFromParcel(final Parcel source) {
            return new TransactionGroup(source);
        }

        @Override
        public TransactionGroup[] newArray(final int size) {
            return new TransactionGroup[size];
        }
    };

    // endregion

}
