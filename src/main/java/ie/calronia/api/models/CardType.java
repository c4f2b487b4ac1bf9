/*
 * Card kinds keyed by a three-character code: Gson maps each JSON code to its constant, and
 * getCode returns that same code.
 */
package ie.calronia.api.models;

import com.google.gson.annotations.SerializedName;

public enum CardType
{
	@SerializedName( "AW1" ) STANDARD_DEBIT( "AW1" ),
	@SerializedName( "AWB" ) BUSINESS( "AWB" ),
	@SerializedName( "AWX" ) DEPOSIT( "AWX" ),
	@SerializedName( "AWC" ) VISA( "AWC" ),
	@SerializedName( "AW3" ) YOUTH( "AW3" );

	private final String code;

	CardType( String code )
	{
		this.code = code;
	}

	public final String getCode()
	{
		return code;
	}
}
