/*
 * Maps one Item element of an XML rate list onto public fields through the Simple XML framework:
 * currency code, country, selling and buying note rates, update date and time, and ddlText and
 * ddlValue. Every element is optional, so a missing rate stays 0.0 and a missing text field stays
 * null.
 */
package ie.calronia.api.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="Item")
public class FxCurrency {
    @Element(name = "CurrencyCode", required = false)
    public String currencyCode;

    @Element(name = "Country", required = false)
    public String country;

    @Element(name = "SellingNoteRate", required = false)
    public double sellingNoteRate;

    @Element(name = "BuyingNoteRate", required = false)
    public double buyingNoteRate;

    @Element(name = "DateUpdated", required = false)
    public String dateUpdated;

    @Element(name = "TimeUpdated", required = false)
    public String timeUpdated;

    @Element(name = "ddlText", required = false)
    public String ddlText;

    @Element(name = "ddlValue", required = false)
    public String ddlValue;

}
