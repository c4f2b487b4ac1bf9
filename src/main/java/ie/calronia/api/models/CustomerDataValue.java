/*
 * Wrapper Gson reads from a JSON object whose CustomerData key holds the customer record.
 */
package ie.calronia.api.models;

import com.google.gson.annotations.SerializedName;

public class CustomerDataValue
{
	@SerializedName( "CustomerData" ) private CustomerData data;

	public CustomerDataValue( CustomerData data )
	{
		this.data = data;
	}

	public CustomerData getData()
	{
		return data;
	}
}
