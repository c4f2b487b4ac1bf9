/*
 * Carries a JWKS key string; the request code given to ApiResponseEvent is always 0.
 */
package ie.calronia.api.models.events;

public class JwksKeyEvent extends ApiResponseEvent {

    private final String jwksKey;

    public JwksKeyEvent(String jwksKey) {
        super(0);
        this.jwksKey = jwksKey;
    }

    public String getJwksKey() {
        return jwksKey;
    }
}
