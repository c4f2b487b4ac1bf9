package ie.calronia.ptsbandroid;

/**
 * Build settings, generated from the Maven properties of the same names (pom.xml).
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("${buildconfig.debug}");
    public static final String APPLICATION_ID = "${buildconfig.applicationId}";
    public static final String FLAVOR = "${buildconfig.flavor}";
    public static final String BASE_URL = "${buildconfig.baseUrl}";
    public static final String FIN_BASE_URL = "${buildconfig.finBaseUrl}";
    public static final String SERVICE_MESH_URL = "${buildconfig.serviceMeshUrl}";
    public static final String BASE_URL_DOC = "${buildconfig.baseUrlDoc}";
    public static final String API_KEY = "${buildconfig.apiKey}";
    public static final String API_KEY_ABSOLUTE_BANKING = "${buildconfig.apiKeyAbsoluteBanking}";
    public static final String API_KEY_DOC = "${buildconfig.apiKeyDoc}";
    public static final String USER_AGENT = "${buildconfig.userAgent}";
    public static final String USER_AGENT_DOC = "${buildconfig.userAgentDoc}";

    private BuildConfig() {
    }
}
