/*
 * Immutable record of a saved bill-payment payee. Gson reads it from JSON, and it is passed
 * between Android components as a Parcelable. The constructor or Gson sets each field once. equals
 * and hashCode cover the same fifteen fields, so equal instances behave the same in sets and as
 * map keys. writeToParcel and the Parcel constructor must stay in step field for field, with a
 * null enum or date encoded as -1. TransferType has its own JSON code apart from its ordinal, and
 * only the parcel format uses the ordinal.
 */
package ie.calronia.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import ie.calronia.api.models.util.ModelsUtils;

import java.util.Date;

public class BillTransferAccount implements Parcelable
{
	/**
	 * Only AccountNo, PriNo and Term are named explicitly for Gson; the unannotated fields are
	 * matched by Gson's naming policy.
	 */
	@SerializedName( "AccountNo" ) private final String accountNumber;
	private final String name;
	private final String reference;
	@SerializedName( "PriNo" ) private final String numPayments;
	@SerializedName( "Term" ) private final String payeeNumber;
	private final String payFromAccountNumber;
	private final TransferType transferType;
	private final Date lastPaid;
	private final String bic;
	private final String iban;
	private final boolean isSepaPayment;
	private final boolean isPtsbVisaCard;
	private final String maskedReference;
	private final String maskedBill;
	private final String maskedFromAccount;

	public BillTransferAccount( String accountNumber, String name, String reference, String numPayments,
			String payeeNumber, String payFromAccountNumber, TransferType transferType, Date lastPaid, String bic,
			String iban, boolean isSepaPayment, boolean isPtsbVisaCard, String maskedReference, String maskedBill,
			String maskedFromAccount )
	{
		this.accountNumber = accountNumber;
		this.name = name;
		this.reference = reference;
		this.numPayments = numPayments;
		this.payeeNumber = payeeNumber;
		this.payFromAccountNumber = payFromAccountNumber;
		this.transferType = transferType;
		this.lastPaid = lastPaid;
		this.bic = bic;
		this.iban = iban;
		this.isSepaPayment = isSepaPayment;
		this.isPtsbVisaCard = isPtsbVisaCard;
		this.maskedReference = maskedReference;
		this.maskedBill = maskedBill;
		this.maskedFromAccount = maskedFromAccount;
	}

	@Override
	public boolean equals( Object o )
	{
		if ( this == o )
			return true;
		// Comparing getClass rather than using instanceof means a subclass instance never equals a
		// plain BillTransferAccount, which keeps equals symmetric.
		if ( o == null || getClass() != o.getClass() )
			return false;

		BillTransferAccount that = ( BillTransferAccount ) o;
		// The booleans and the enum are compared with ==, which is enough because enum constants
		// are singletons. Strings and the Date go through eq, so two null fields count as equal.
		return isSepaPayment == that.isSepaPayment && isPtsbVisaCard == that.isPtsbVisaCard
				&& eq( accountNumber, that.accountNumber ) && eq( name, that.name )
				&& eq( reference, that.reference ) && eq( numPayments, that.numPayments )
				&& eq( payeeNumber, that.payeeNumber ) && eq( payFromAccountNumber, that.payFromAccountNumber )
				&& transferType == that.transferType && eq( lastPaid, that.lastPaid ) && eq( bic, that.bic )
				&& eq( iban, that.iban ) && eq( maskedReference, that.maskedReference )
				&& eq( maskedBill, that.maskedBill ) && eq( maskedFromAccount, that.maskedFromAccount );
	}

	/**
	 * Null-tolerant equality: eq(null, null) is true, eq(null, "x") is false, and otherwise it
	 * defers to a.equals(b).
	 */
	private static boolean eq( Object a, Object b )
	{
		return a == null ? b == null : a.equals( b );
	}

	public String getAccountNumber()
	{
		return accountNumber;
	}

	public String getBic()
	{
		return bic;
	}

	public String getIban()
	{
		return iban;
	}

	public Date getLastPaid()
	{
		return lastPaid;
	}

	public String getMaskedBill()
	{
		return maskedBill;
	}

	public String getMaskedFromAccount()
	{
		return maskedFromAccount;
	}

	public String getMaskedReference()
	{
		return maskedReference;
	}

	public String getName()
	{
		return name;
	}

	public String getNumPayments()
	{
		return numPayments;
	}

	public String getPayFromAccountNumber()
	{
		return payFromAccountNumber;
	}

	public String getPayeeNumber()
	{
		return payeeNumber;
	}

	public String getReference()
	{
		return reference;
	}

	public TransferType getTransferType()
	{
		return transferType;
	}

	@Override
	public int hashCode()
	{
		// Hashes exactly the fields that equals compares, mapping null to 0 and each boolean to 1
		// or 0, so equal objects pass multiHashCode the same fifteen inputs.
		return ModelsUtils.multiHashCode( accountNumber != null ? accountNumber.hashCode() : 0,
				name != null ? name.hashCode() : 0, reference != null ? reference.hashCode() : 0,
				numPayments != null ? numPayments.hashCode() : 0, payeeNumber != null ? payeeNumber.hashCode() : 0,
				payFromAccountNumber != null ? payFromAccountNumber.hashCode() : 0,
				transferType != null ? transferType.hashCode() : 0, lastPaid != null ? lastPaid.hashCode() : 0,
				bic != null ? bic.hashCode() : 0, iban != null ? iban.hashCode() : 0, isSepaPayment ? 1 : 0,
				isPtsbVisaCard ? 1 : 0, maskedReference != null ? maskedReference.hashCode() : 0,
				maskedBill != null ? maskedBill.hashCode() : 0,
				maskedFromAccount != null ? maskedFromAccount.hashCode() : 0 );
	}

	public boolean isPtsbVisaCard()
	{
		return isPtsbVisaCard;
	}

	public boolean isSepaPayment()
	{
		return isSepaPayment;
	}

	@Override
	public String toString()
	{
		return "BillTransferToAccount{" + "accountNumber='" + accountNumber + '\'' + ", name='" + name + '\''
				+ ", reference='" + reference + '\'' + ", numPayments='" + numPayments + '\'' + ", payeeNumber='"
				+ payeeNumber + '\'' + ", payFromAccountNumber='" + payFromAccountNumber + '\'' + ", transferType='"
				+ transferType + '\'' + ", lastPaid='" + lastPaid + '\'' + ", bic='" + bic + '\'' + ", iban='" + iban
				+ '\'' + ", isSepaPayment='" + isSepaPayment + '\'' + ", isPtsbVisaCard='" + isPtsbVisaCard + '\''
				+ ", maskedReference='" + maskedReference + '\'' + ", maskedBill='" + maskedBill + '\''
				+ ", maskedFromAccount='" + maskedFromAccount + '\'' + '}';
	}

	/**
	 * Only strings and primitives are written, so no special content flags are needed.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Field order here is the wire format. The Parcel constructor reads in exactly this order, so
	 * adding or moving a field means changing both methods together.
	 */
	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		dest.writeString( this.accountNumber );
		dest.writeString( this.name );
		dest.writeString( this.reference );
		dest.writeString( this.numPayments );
		dest.writeString( this.payeeNumber );
		dest.writeString( this.payFromAccountNumber );
		// The enum is written as its ordinal rather than its value, with -1 for null; for example,
		// SEPA is written as 2.
		dest.writeInt( this.transferType == null ? -1 : this.transferType.ordinal() );
		// lastPaid is written as epoch milliseconds, with -1 standing for null.
		dest.writeLong( this.lastPaid != null ? this.lastPaid.getTime() : -1 );
		dest.writeString( this.bic );
		dest.writeString( this.iban );
		// Each boolean is written as a single byte, 1 or 0.
		dest.writeByte( this.isSepaPayment ? ( byte ) 1 : ( byte ) 0 );
		dest.writeByte( this.isPtsbVisaCard ? ( byte ) 1 : ( byte ) 0 );
		dest.writeString( this.maskedReference );
		dest.writeString( this.maskedBill );
		dest.writeString( this.maskedFromAccount );
	}

	protected BillTransferAccount( Parcel in )
	{
		this.accountNumber = in.readString();
		this.name = in.readString();
		this.reference = in.readString();
		this.numPayments = in.readString();
		this.payeeNumber = in.readString();
		this.payFromAccountNumber = in.readString();
		// The -1 sentinel becomes null, and any other int indexes values(). The enum's declaration
		// order must therefore match between writer and reader, and an out-of-range number throws
		// ArrayIndexOutOfBoundsException.
		int tmpTransferType = in.readInt();
		this.transferType = tmpTransferType == -1 ? null : TransferType.values()[ tmpTransferType ];
		long tmpLastPaid = in.readLong();
		// -1 becomes null; any other number is rebuilt as a Date at that millisecond time.
		this.lastPaid = tmpLastPaid == -1 ? null : new Date( tmpLastPaid );
		this.bic = in.readString();
		this.iban = in.readString();
		// Any nonzero byte reads back as true.
		this.isSepaPayment = in.readByte() != 0;
		this.isPtsbVisaCard = in.readByte() != 0;
		this.maskedReference = in.readString();
		this.maskedBill = in.readString();
		this.maskedFromAccount = in.readString();
	}

	/**
	 * Android calls CREATOR to rebuild single instances and to allocate arrays when unparcelling.
	 */
	public static final Creator< BillTransferAccount > CREATOR = new Creator< BillTransferAccount >()
	{
		@Override
		public BillTransferAccount createFromParcel( Parcel source )
		{
			return new BillTransferAccount( source );
		}

		@Override
		public BillTransferAccount[] newArray( int size )
		{
			return new BillTransferAccount[ size ];
		}
	};

	/**
	 * Each constant carries a Gson name, the digit string seen in JSON, plus an int value holding
	 * the same digit. The value also matches the declared ordinal, but writeToParcel relies on the
	 * ordinal alone.
	 */
	public enum TransferType
	{
		@SerializedName( "0" ) UTILITY( 0 ),
		@SerializedName( "1" ) NON_UTILITY( 1 ),
		@SerializedName( "2" ) SEPA( 2 ),
		@SerializedName( "3" ) INTERNATIONAL( 3 );

		final int value;

		TransferType( int value )
		{
			this.value = value;
		}

		/**
		 * Searches values() in order for a matching value and returns null when none matches; for
		 * example, fromInt(3) gives INTERNATIONAL and fromInt(7) gives null.
		 */
		public static TransferType fromInt( int value )
		{
			for ( TransferType v : TransferType.values() )
			{
				if ( v.getValue() == value )
				{
					return v;
				}
			}

			return null;
		}

		public int getValue()
		{
			return value;
		}
	}
}
