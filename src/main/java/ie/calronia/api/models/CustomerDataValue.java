package ie.calronia.api.models;

import g.b.c.y.c;

/**
 * Wrapper around one CustomerData. getData returns the held instance, so setter calls on it are
 * visible here.
 */
public class CustomerDataValue
{
	@c( "CustomerData" ) private CustomerData data;

	public CustomerDataValue( CustomerData data )
	{
		this.data = data;
	}

	public CustomerData getData()
	{
		return data;
	}
}
