/*
 * A page of standard transactions plus a flag saying whether more can be loaded. Gson reads it
 * from the Statement and ShowMoreButton keys, and it is passed between Android components as a
 * Parcelable.
 */
package ie.calronia.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomStatement implements Parcelable
{
	@SerializedName( "Statement" ) private final List< StandardTransaction > statements;
	@SerializedName( "ShowMoreButton" ) private final boolean showMoreEnabled;

	public CustomStatement( List< StandardTransaction > statements, boolean showMoreEnabled )
	{
		this.statements = statements;
		this.showMoreEnabled = showMoreEnabled;
	}

	/**
	 * Equality falls back to Object identity, so two instances holding the same list and flag are
	 * not equal; hashCode matches this.
	 */
	@Override
	public boolean equals( Object o )
	{
		return super.equals( o );
	}

	public List< StandardTransaction > getStatements()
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
		return "CustomStatement{statements='" + statements + '\'' + "showMoreEnabled='" + showMoreEnabled
				+ '\'' + '}';
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		// Writing order is the parcel format read back by the Parcel constructor: the list first,
		// then the flag byte.
		dest.writeTypedList( this.statements );
		dest.writeByte( this.showMoreEnabled ? ( byte ) 1 : ( byte ) 0 );
	}

	protected CustomStatement( Parcel in )
	{
		// Each element is rebuilt with StandardTransaction.CREATOR, and a null list written by
		// writeTypedList comes back as null.
		this.statements = in.createTypedArrayList( StandardTransaction.CREATOR );
		this.showMoreEnabled = in.readByte() != 0;
	}

	public static final Creator< CustomStatement > CREATOR = new Creator< CustomStatement >()
	{
		@Override
		public CustomStatement createFromParcel( Parcel source )
		{
			return new CustomStatement( source );
		}

		@Override
		public CustomStatement[] newArray( int size )
		{
			return new CustomStatement[ size ];
		}
	};
}
