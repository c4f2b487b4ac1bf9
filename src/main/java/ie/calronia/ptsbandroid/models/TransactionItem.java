/*
 * Wraps one row of a transaction list: one of several transaction kinds, an optional mortgage
 * statement, a user note and an expand state. Each item built with the no-argument constructor
 * takes a fresh id from a static counter, and the private Parcel constructor restores the id along
 * with the other written fields. writeToParcel and that constructor must read and write the same
 * fields in the same order for Android to pass items between components.
 */
package ie.calronia.ptsbandroid.models;

import android.os.Parcel;
import android.os.Parcelable;

import ie.calronia.api.models.MortgageStatement;
import ie.calronia.api.models.PendingTransaction;
import ie.calronia.api.models.StandardTransaction;
import ie.calronia.api.models.VisaTransaction;

public class TransactionItem implements Parcelable {

	/**
	 * Shared by every item in the process; it starts at 0 and advances once per no-argument
	 * construction.
	 */
	private static long nextId;

	/**
	 * States a row's expand control can be in; new items start at NOT_SEPA.
	 */
	public enum ExpandState {
		NOT_SEPA(0), 
		COLLAPSED(1),
		REQUESTING(2),
		EXPANDED(3);

		ExpandState(int value) {}
	}

	/**
	 * Post-increment returns the current value before advancing, so the first item gets 0, the
	 * next 1, and so on.
	 */
	private static long allocateId() {
		return nextId++;
	}

	/**
	 * Android locates this static field by name to rebuild items from a Parcel and to size arrays
	 * of them.
	 */
	public static final Parcelable.Creator<TransactionItem> CREATOR
	= new Parcelable.Creator<TransactionItem>() {
		public TransactionItem createFromParcel(Parcel in) {
			return new TransactionItem(in);
		}

		public TransactionItem[] newArray(int size) {
			return new TransactionItem[size];
		}
	};

	private final long id;
	private StandardTransaction standardTransaction;
	private PendingTransaction pendingTransaction;
	private VisaTransaction visaTransaction;
	private MortgageStatement statement;
	private ExpandState state = ExpandState.NOT_SEPA;
	private String note;

	public ExpandState getState() {
		return state;
	}

	public long getId() {
		return id;
	}

	public StandardTransaction getStandardTransaction() {
		return standardTransaction;
	}

	public VisaTransaction getVisaTransaction() {
		return visaTransaction;
	}

	public void setStatement(MortgageStatement statement) {
		this.statement = statement;
	}

	public MortgageStatement getStatement() {
		return statement;
	}

	public void setPendingTransaction(PendingTransaction pendingTransaction) {
		this.pendingTransaction = pendingTransaction;
	}

	public PendingTransaction getPendingTransaction() {
		return pendingTransaction;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setState(ExpandState state) {
		this.state = state;
	}

	public void setStandardTransaction(StandardTransaction standardTransaction) {
		this.standardTransaction = standardTransaction;
	}

	public void setVisaTransaction(VisaTransaction visaTransaction) {
		this.visaTransaction = visaTransaction;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The order here is the read order in the Parcel constructor; changing one without the
		// other would load values into the wrong fields.
		out.writeParcelable(standardTransaction, flags);
		out.writeParcelable(pendingTransaction, flags);
		out.writeParcelable(visaTransaction, flags);
		out.writeLong(id);
		out.writeString(note);
		// Enums are Serializable, so the state travels as a serialized object and is cast back on
		// read.
		out.writeSerializable(state);
	}

	public TransactionItem() {
		// Only this constructor draws from the counter; parcel-restored items keep the id they
		// were written with.
		id = allocateId();
	}

	private TransactionItem(Parcel in) {
		// Each nested Parcelable needs its own class loader so the framework can instantiate the
		// right concrete type.
		standardTransaction = in.readParcelable(StandardTransaction.class.getClassLoader());
		pendingTransaction = in.readParcelable(PendingTransaction.class.getClassLoader());
		visaTransaction = in.readParcelable(VisaTransaction.class.getClassLoader());
		id = in.readLong();
		note = in.readString();
		state = (ExpandState) in.readSerializable();		
	}
	
	

}
