package app.core.api;

/**
 * Network settings of the API clients.
 */
public final class ApiConfig {

    /** Read and connect timeout, in seconds, of the service mesh client's shared api. */
    public static final Integer RESPONSE_TIMEOUT_SECS = 60;

    private ApiConfig() {
    }
}
