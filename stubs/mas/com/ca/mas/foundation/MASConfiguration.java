/*
 * Stand-in for the CA Mobile App Services (MAS) auth SDK (not served by any registry): only the
 * members this app calls.
 */
package com.ca.mas.foundation;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The gateway settings, read from the app's configuration asset {@value #FILE_NAME} through the
 * context given to {@link MAS#start(Context)}. The asset is a JSON object of the form
 * <pre>
 * {"server": {"hostname": "gateway.bank.example", "port": 443}}
 * </pre>
 * where {@code port} may be left out (443).
 */
public class MASConfiguration {

    /** Name of the configuration asset. */
    static final String FILE_NAME = "msso_config.json";

    private static MASConfiguration current;

    private final URL gatewayUrl;

    private MASConfiguration(URL gatewayUrl) {
        this.gatewayUrl = gatewayUrl;
    }

    /**
     * Returns the configuration, reading the asset on first use.
     *
     * @return the current configuration
     * @throws IllegalStateException if {@link MAS#start(Context)} has not been called or the
     *                               asset cannot be read
     */
    public static synchronized MASConfiguration getCurrentConfiguration() {
        if (current == null) {
            current = load(MAS.getContext());
        }
        return current;
    }

    /**
     * Returns the gateway's base URL, {@code https://host} (with {@code :port} when the port is
     * not 443).
     *
     * @return the gateway URL
     */
    public URL getGatewayUrl() {
        return gatewayUrl;
    }

    private static MASConfiguration load(Context context) {
        try (InputStream in = context.getAssets().open(FILE_NAME)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            JSONObject server = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8))
                    .getJSONObject("server");
            int port = server.optInt("port", 443);
            return new MASConfiguration(new URL("https", server.getString("hostname"), port == 443 ? -1 : port, ""));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read the MAS configuration asset " + FILE_NAME, e);
        }
    }
}
