/*
 * Customer profile holding address, identity and employment details, filled either by Gson from
 * JSON keys or by the constructor, and carried between Android components as a Parcelable. Every
 * value, dates included, is held as a String with no parsing or validation here. Only addressSince
 * and ppsn have setters, so they are the fields callers can change after creation, and hasPpsn
 * reads ppsn through its getter. The Parcel writer and reader handle all twenty-seven fields in
 * one fixed order that both must keep.
 */
package ie.calronia.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class CustomerData implements Parcelable
{
	/**
	 * Fields are not final because Gson sets them by reflection and two setters reassign values.
	 * Each annotation gives the JSON key, which often differs from the field name only in case,
	 * such as FirstName for firstname.
	 */
	@SerializedName( "AddressSince" ) private String addressSince;
	@SerializedName( "Eircode" ) private String eircode;
	@SerializedName( "Address1" ) private String address1;
	@SerializedName( "Address2" ) private String address2;
	@SerializedName( "Address3" ) private String address3;
	@SerializedName( "Address4" ) private String address4;
	@SerializedName( "Address5" ) private String address5;
	@SerializedName( "CountyCountryCode" ) private String countyCountryCode;
	@SerializedName( "CountyCountryCodeUB" ) private String countyCountryCodeUB;
	/**
	 * DateOfBirth and the employment dates arrive and stay as text, so callers must parse them.
	 */
	@SerializedName( "DateOfBirth" ) private String dateOfBirth;
	@SerializedName( "FirstName" ) private String firstname;
	@SerializedName( "LastName" ) private String lastname;
	@SerializedName( "PersonUId" ) private String personUid;
	@SerializedName( "PPSN" ) private String ppsn;
	@SerializedName( "ContactAtWork" ) private String contactAtWork;
	@SerializedName( "ContactViaEmail" ) private String contactViaEmail;
	@SerializedName( "EmployedSinceDate" ) private String employedSinceDate;
	@SerializedName( "EmployerName" ) private String employerName;
	@SerializedName( "EmploymentStatus" ) private String employmentStatus;
	@SerializedName( "EmploymentStatusUB" ) private String employmentStatusUB;
	@SerializedName( "NatureOfBusiness" ) private String natureOfBusiness;
	@SerializedName( "Occupation" ) private String occupation;
	@SerializedName( "OccupationHG" ) private String occupationHG;
	@SerializedName( "PreviousEmployer" ) private String previousEmployer;
	@SerializedName( "PreviousEmployerEndDate" ) private String previousEmployerEndDate;
	@SerializedName( "PreviousEmployerStartDate" ) private String previousEmployerStartDate;
	@SerializedName( "PreviousOccupation" ) private String previousOccupation;

	/**
	 * Takes twenty-six Strings by position, so passing two arguments in the wrong order still
	 * compiles without error.
	 */
	public CustomerData( String addressSince, String eircode, String address1, String address2, String address3,
			String address4, String address5, String countyCountryCode, String countyCountryCodeUB, String dateOfBirth,
			String firstname, String lastname, String personUid, String ppsn, String contactAtWork,
			String contactViaEmail, String employedSinceDate, String employerName, String employmentStatus,
			String employmentStatusUB, String natureOfBusiness, String occupation, String previousEmployer,
			String previousEmployerEndDate, String previousEmployerStartDate, String previousOccupation )
	{
		this.addressSince = addressSince;
		this.eircode = eircode;
		this.address1 = address1;
		this.address2 = address2;
		this.address3 = address3;
		this.address4 = address4;
		this.address5 = address5;
		this.countyCountryCode = countyCountryCode;
		this.countyCountryCodeUB = countyCountryCodeUB;
		this.dateOfBirth = dateOfBirth;
		this.firstname = firstname;
		this.lastname = lastname;
		this.personUid = personUid;
		this.ppsn = ppsn;
		this.contactAtWork = contactAtWork;
		this.contactViaEmail = contactViaEmail;
		this.employedSinceDate = employedSinceDate;
		this.employerName = employerName;
		this.employmentStatus = employmentStatus;
		this.employmentStatusUB = employmentStatusUB;
		this.natureOfBusiness = natureOfBusiness;
		this.occupation = occupation;
		this.occupationHG = occupation;
		this.previousEmployer = previousEmployer;
		this.previousEmployerEndDate = previousEmployerEndDate;
		this.previousEmployerStartDate = previousEmployerStartDate;
		this.previousOccupation = previousOccupation;
	}

	public String getAddress1()
	{
		return address1;
	}

	public String getAddress2()
	{
		return address2;
	}

	public String getAddress3()
	{
		return address3;
	}

	public String getAddress4()
	{
		return address4;
	}

	public String getAddress5()
	{
		return address5;
	}

	public String getAddressSince()
	{
		return addressSince;
	}

	public String getContactAtWork()
	{
		return contactAtWork;
	}

	public String getContactViaEmail()
	{
		return contactViaEmail;
	}

	public String getEircode()
	{
		return eircode;
	}

	public String getEmployedSinceDate()
	{
		return employedSinceDate;
	}

	public String getEmployerName()
	{
		return employerName;
	}

	public String getEmploymentStatus()
	{
		return employmentStatus;
	}

	public String getEmploymentStatusUB()
	{
		return employmentStatusUB;
	}

	public String getNatureOfBusiness()
	{
		return natureOfBusiness;
	}

	public String getOccupation()
	{
		return occupation;
	}

	public String getOccupationHG()
	{
		return occupationHG;
	}

	public String getPersonUid()
	{
		return personUid;
	}

	public String getPpsn()
	{
		return ppsn;
	}

	public String getPreviousEmployer()
	{
		return previousEmployer;
	}

	public String getPreviousEmployerEndDate()
	{
		return previousEmployerEndDate;
	}

	public String getPreviousEmployerStartDate()
	{
		return previousEmployerStartDate;
	}

	public String getPreviousOccupation()
	{
		return previousOccupation;
	}

	/**
	 * TextUtils.isEmpty is true for null or a zero-length string, so hasPpsn is false in both
	 * cases and true for any other text, even a single space.
	 */
	public boolean hasPpsn()
	{
		return !TextUtils.isEmpty( getPpsn() );
	}

	/**
	 * Changes the instance in place, so every holder of this object sees the new value, and later
	 * parcels carry it.
	 */
	public void setAddressSince( String addressSince )
	{
		this.addressSince = addressSince;
	}

	public void setPpsn( String ppsn )
	{
		this.ppsn = ppsn;
	}

	/**
	 * Only strings are written, so no file-descriptor flag is reported.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * All twenty-seven fields are written as strings in this fixed order. writeString preserves
	 * null, and readString returns it as null.
	 */
	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		dest.writeString( this.addressSince );
		dest.writeString( this.eircode );
		dest.writeString( this.address1 );
		dest.writeString( this.address2 );
		dest.writeString( this.address3 );
		dest.writeString( this.address4 );
		dest.writeString( this.address5 );
		dest.writeString( this.countyCountryCode );
		dest.writeString( this.countyCountryCodeUB );
		dest.writeString( this.dateOfBirth );
		dest.writeString( this.firstname );
		dest.writeString( this.lastname );
		dest.writeString( this.personUid );
		dest.writeString( this.ppsn );
		dest.writeString( this.contactAtWork );
		dest.writeString( this.contactViaEmail );
		dest.writeString( this.employedSinceDate );
		dest.writeString( this.employerName );
		dest.writeString( this.employmentStatus );
		dest.writeString( this.employmentStatusUB );
		dest.writeString( this.natureOfBusiness );
		dest.writeString( this.occupation );
		dest.writeString( this.occupationHG );
		dest.writeString( this.previousEmployer );
		dest.writeString( this.previousEmployerEndDate );
		dest.writeString( this.previousEmployerStartDate );
		dest.writeString( this.previousOccupation );
	}

	/**
	 * Fields must be read in exactly the order writeToParcel used. One mismatch shifts every later
	 * field; for example, reading ppsn before personUid would swap their values.
	 */
	protected CustomerData( Parcel in )
	{
		this.addressSince = in.readString();
		this.eircode = in.readString();
		this.address1 = in.readString();
		this.address2 = in.readString();
		this.address3 = in.readString();
		this.address4 = in.readString();
		this.address5 = in.readString();
		this.countyCountryCode = in.readString();
		this.countyCountryCodeUB = in.readString();
		this.dateOfBirth = in.readString();
		this.firstname = in.readString();
		this.lastname = in.readString();
		this.personUid = in.readString();
		this.ppsn = in.readString();
		this.contactAtWork = in.readString();
		this.contactViaEmail = in.readString();
		this.employedSinceDate = in.readString();
		this.employerName = in.readString();
		this.employmentStatus = in.readString();
		this.employmentStatusUB = in.readString();
		this.natureOfBusiness = in.readString();
		this.occupation = in.readString();
		this.occupationHG = in.readString();
		this.previousEmployer = in.readString();
		this.previousEmployerEndDate = in.readString();
		this.previousEmployerStartDate = in.readString();
		this.previousOccupation = in.readString();
	}

	/**
	 * Android calls CREATOR to rebuild the object or allocate arrays when unparcelling.
	 */
	public static final Creator< CustomerData > CREATOR = new Creator< CustomerData >()
	{
		@Override
		public CustomerData createFromParcel( Parcel source )
		{
			return new CustomerData( source );
		}

		@Override
		public CustomerData[] newArray( int size )
		{
			return new CustomerData[ size ];
		}
	};
}
