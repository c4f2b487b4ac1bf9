/*
 * A page of card transactions plus a show-more flag. Gson fills it from the Statement and
 * ShowMoreButton keys, and it travels as a Parcelable in the same layout as the standard
 * statement.
 */
package ie.calronia.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomVisaStatement implements Parcelable
{
	@SerializedName( "Statement" ) private final List< VisaTransaction > statements;
	@SerializedName( "ShowMoreButton" ) private final boolean showMoreEnabled;

	public CustomVisaStatement( List< VisaTransaction > statements, boolean showMoreEnabled )
	{
		this.statements = statements;
		this.showMoreEnabled = showMoreEnabled;
	}

	/**
	 * Inherits identity equality from Object, so only the same instance compares equal; hashCode
	 * keeps that contract.
	 */
	@Override
	public boolean equals( Object o )
	{
		return super.equals( o );
	}

	public List< VisaTransaction > getStatements()
	{
		return statements;
	}

	@Override
	public int hashCode()
	{
		return super.hashCode();
	}

	public boolean isShowMoreEnabled()
	{
		return showMoreEnabled;
	}

	@Override
	public String toString()
	{
		return "CustomVisaStatement{" + "statements='" + statements + '\'' + "showMoreEnabled='"
				+ showMoreEnabled + '\'' + '}';
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		// The list must be written before the flag byte, because the Parcel constructor reads them
		// in that order.
		dest.writeTypedList( this.statements );
		dest.writeByte( this.showMoreEnabled ? ( byte ) 1 : ( byte ) 0 );
	}

	protected CustomVisaStatement( Parcel in )
	{
		// VisaTransaction.CREATOR rebuilds each list element; if the writer had a null list, the
		// result is null rather than empty.
		this.statements = in.createTypedArrayList( VisaTransaction.CREATOR );
		this.showMoreEnabled = in.readByte() != 0;
	}

	public static final Creator< CustomVisaStatement > CREATOR = new Creator< CustomVisaStatement >()
	{
		@Override
		public CustomVisaStatement createFromParcel( Parcel source )
		{
			return new CustomVisaStatement( source );
		}

		@Override
		public CustomVisaStatement[] newArray( int size )
		{
			return new CustomVisaStatement[ size ];
		}
	};
}
