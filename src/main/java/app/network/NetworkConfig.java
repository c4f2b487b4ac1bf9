package app.network;

/**
 * Network settings shared by the API clients.
 */
public final class NetworkConfig {

    /**
     * Read and connect timeout, in seconds, of the Finacle endpoints (FinacleService).
     */
    public static final int FINACLE_RESPONSE_TIMEOUT_SECS = 60;

    private NetworkConfig() {
    }
}
