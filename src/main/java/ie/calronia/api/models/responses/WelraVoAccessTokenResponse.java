/*
 * Gson-bound wrapper around a Data object that carries an access token and a refresh token under
 * the JSON keys access-token and n-refresh-token. Both constructors set defaults, so getData is
 * non-null and each token is an empty string when its key is absent.
 */
package ie.calronia.api.models.responses;

import com.google.gson.annotations.SerializedName;

public final class WelraVoAccessTokenResponse {
    @SerializedName("Data")
    private final DataResponse data;

    public WelraVoAccessTokenResponse() {
        this.data = new DataResponse();
    }

    public final DataResponse getData() {
        return this.data;
    }

    public static final class DataResponse {
        @SerializedName("access-token")
        private final String accessToken;
        @SerializedName("n-refresh-token")
        private final String refreshToken;

        public DataResponse() {
            accessToken = "";
            refreshToken = "";
        }

        public final String getAccessToken() {
            return accessToken;
        }

        public final String getRefreshToken() {
            return refreshToken;
        }
    }
}
