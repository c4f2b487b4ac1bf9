/*
 * Stand-in for the bank website's branch finder (www.bank.example/api/BranchFinder), which the app
 * calls through app.api.services.BranchInfoApi and reads with Simple XML (BranchInfoList,
 * BranchInfo).
 */
package stubs.server;

import java.nio.charset.StandardCharsets;

/**
 * GET api/BranchFinder/GetBranches: the branches and ATMs of the state as XML,
 * {@code <BranchFinder><Branches><Branch>...</Branch>...</Branches></BranchFinder>}, each Branch
 * with the elements BranchInfo reads (BranchName, Type, HasAtm, Address/Street, Address/Town,
 * Address/OtherDetails, County, Latitude, Longitude, SortCode, Telephone, Fax, Email, Monday to
 * Saturday, note); empty values are left out. No login. While the branch finder is down
 * (State.setBranchFinderAvailable(false)) it answers 503.
 */
final class BranchFinder {

    static final String WWW_HOST = "www.bank.example";

    private BranchFinder() {
    }

    static void addRoutes(Routes routes) {
        routes.add("GET", WWW_HOST, "/api/BranchFinder/GetBranches", BranchFinder::branches);
    }

    static Response branches(Request request, State state) {
        if (!state.branchFinderAvailable) {
            return Response.error(503, "Branch finder", "The branch finder is not available at the moment.");
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<BranchFinder><Branches>");
        if (state.branches != null) {
            for (State.Branch branch : state.branches) {
                xml.append("\n<Branch>");
                element(xml, "BranchName", branch.name);
                element(xml, "Type", branch.type);
                element(xml, "HasAtm", String.valueOf(branch.hasAtm));
                if (!isEmpty(branch.street) || !isEmpty(branch.town) || !isEmpty(branch.otherDetails)) {
                    xml.append("<Address>");
                    element(xml, "Street", branch.street);
                    element(xml, "Town", branch.town);
                    element(xml, "OtherDetails", branch.otherDetails);
                    xml.append("</Address>");
                }
                element(xml, "County", branch.county);
                element(xml, "Latitude", branch.latitude);
                element(xml, "Longitude", branch.longitude);
                element(xml, "SortCode", branch.sortCode);
                element(xml, "Telephone", branch.telephone);
                element(xml, "Fax", branch.fax);
                element(xml, "Email", branch.email);
                element(xml, "Monday", branch.monday);
                element(xml, "Tuesday", branch.tuesday);
                element(xml, "Wednesday", branch.wednesday);
                element(xml, "Thursday", branch.thursday);
                element(xml, "Friday", branch.friday);
                element(xml, "Saturday", branch.saturday);
                element(xml, "note", branch.note);
                xml.append("</Branch>");
            }
        }
        xml.append("\n</Branches></BranchFinder>\n");
        state.branchListCount++;
        return Response.bytes("application/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Appends {@code <name>value</name>}, the value escaped; nothing for an empty value. */
    static void element(StringBuilder xml, String name, String value) {
        if (isEmpty(value)) {
            return;
        }
        xml.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
    }

    static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /** XML text: &amp; &lt; &gt; &quot; &apos; escaped. */
    static String escape(String value) {
        StringBuilder out = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
