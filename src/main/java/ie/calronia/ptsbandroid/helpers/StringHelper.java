package ie.calronia.ptsbandroid.helpers;

/**
 * String helpers.
 */
public final class StringHelper {

    private StringHelper() {
    }

    /**
     * Joins the parts in order with ", ", each trimmed. Null, empty and blank parts are left out,
     * so {"Unit 2", null, "Main Street", " "} gives "Unit 2, Main Street". No parts, or only empty
     * ones, give "".
     */
    public static String joinWithComma(String[] parts) {
        StringBuilder joined = new StringBuilder();
        if (parts == null) {
            return "";
        }
        for (String part : parts) {
            if (part == null || part.trim().isEmpty()) {
                continue;
            }
            if (joined.length() > 0) {
                joined.append(", ");
            }
            joined.append(part.trim());
        }
        return joined.toString();
    }
}
