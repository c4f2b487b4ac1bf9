/*
 * Reads a markers root element, whose Item children sit directly under it, into a list.
 */
package ie.calronia.api.models;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "markers")
public class FxCurrencyList {
    @ElementList(inline = true)
    public List<FxCurrency> fxCurrencyList;
}
