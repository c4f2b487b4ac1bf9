package ie.calronia.api.models.util;

/**
 * Helpers shared by the model classes.
 */
public final class ModelsUtils {

    private ModelsUtils() {
    }

    /**
     * Combines the given hash codes into one, 31 * result + value for each in turn, so the position
     * of every value shapes the result.
     */
    public static int multiHashCode(int... hashCodes) {
        int result = 1;
        for (int hashCode : hashCodes) {
            result = 31 * result + hashCode;
        }
        return result;
    }
}
