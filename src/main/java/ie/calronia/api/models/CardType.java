package ie.calronia.api.models;

import g.b.c.y.c;

public enum CardType
{
	/**
	 * Each constructor code repeats the annotation string beside it. Keep the two identical when
	 * adding a type.
	 */
	@c( "AW1" ) STANDARD_DEBIT( "AW1" ),
	@c( "AWB" ) BUSINESS( "AWB" ),
	@c( "AWX" ) DEPOSIT( "AWX" ),
	@c( "AWC" ) VISA( "AWC" ),
	@c( "AW3" ) YOUTH( "AW3" );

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
