/*
 * Branch record filled from XML by the Simple XML framework. Each public field binds to one
 * element under a Branch root, and none is required, so a missing element leaves its field at the
 * default of null or false.
 */
package ie.calronia.api.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root( name = "Branch" )
public class BranchInfo
{
	/**
	 * Simple XML converts the element text to a boolean; the field stays false when the element is
	 * absent.
	 */
	@Element( name = "HasAtm", required = false )
	public boolean atm;

	@Element( name = "County", required = false )
	public String county;

	@Element( name = "Distance", required = false )
	public String distance;

	@Element( name = "Email", required = false )
	public String email;

	@Element( name = "Fax", required = false )
	public String fax;

	/**
	 * Latitude, longitude and distance stay as raw text; nothing here parses them into numbers.
	 */
	@Element( name = "Latitude", required = false )
	public String latitude;

	@Element( name = "Longitude", required = false )
	public String longitude;

	@Element( name = "BranchName", required = false )
	public String name;

	@Element( name = "note", required = false )
	public String note;

	@Element( name = "Friday", required = false )
	public String openingHoursFriday;

	@Element( name = "Monday", required = false )
	public String openingHoursMonday;

	@Element( name = "Saturday", required = false )
	public String openingHoursSaturday;

	@Element( name = "Thursday", required = false )
	public String openingHoursThursday;

	@Element( name = "Tuesday", required = false )
	public String openingHoursTuesday;

	@Element( name = "Wednesday", required = false )
	public String openingHoursWednesday;

	/**
	 * Path makes this field read Address/OtherDetails instead of a direct child; Street and Town
	 * below use the same nested element.
	 */
	@Path( "Address" )
	@Element( name = "OtherDetails", required = false )
	public String otherAddressDetails;

	@Element( name = "SortCode", required = false )
	public String sortCode;

	@Path( "Address" )
	@Element( name = "Street", required = false )
	public String street;

	@Element( name = "Telephone", required = false )
	public String telephone;

	@Path( "Address" )
	@Element( name = "Town", required = false )
	public String town;

	@Element( name = "Type", required = false )
	public String type;
}
