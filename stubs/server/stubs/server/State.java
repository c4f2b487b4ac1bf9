/*
 * Stand-in for the bank's servers: the in-memory state of StandInServer (the bank's records),
 * seeded from stubs/server/data.json.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/**
 * The bank's records while the server runs. Gson fills it from the seed file by field name: a
 * section of data.json is read as soon as a field of that name is declared here (with its class
 * beside this one); sections without a field are not read yet.
 * <p>
 * Handlers run while StandInServer holds this object's lock; the methods that tests call to
 * change the state are synchronized on it as well.
 */
public final class State {

    /** Settings of the pre-launch check. */
    PreLaunchSettings preLaunch;

    /** Settings answered by the pre-launch check ("preLaunch" in data.json). */
    static final class PreLaunchSettings {
        boolean apiAvailable;
        /** Oldest app version still supported, by the Platform header the app sends (android_b24, ios, ...). */
        Map<String, String> minimumAppVersions;
        /** Oldest OS version the app runs on, by platform. */
        Map<String, String> minimumOsVersions;
        boolean swiftChannelUp;
        boolean deviceEnrollmentAvailable;
        String versionUpgradeMessage;
        String osVersionUpgradeMessage;
        String apiUnavailableHeaderMessage;
        String apiUnavailableMessage;
        String accountOnHoldMessage;
        String accountOnHoldMessageUrl;
        String swiftChannelDownMessage;
        String loginFooterText;
        String twitterHandle;
        String emailAddress;
        String telNumberLoCall;
        String telNumber;
        String openingHoursDescription;
        /** Auth gateway configuration file names, by app (b24, o24). */
        Map<String, String> magConfigFiles;
    }

    /** Reads the seed file. */
    static State load(Path file) {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            State state = new Gson().fromJson(reader, State.class);
            if (state == null || state.preLaunch == null) {
                throw new IllegalStateException("No preLaunch section in " + file.toAbsolutePath());
            }
            return state;
        } catch (IOException | JsonParseException e) {
            throw new IllegalStateException("Seed data not readable: " + file.toAbsolutePath(), e);
        }
    }

    /** Whether the bank's services are up; when false the pre-launch check says so. */
    public synchronized boolean isApiAvailable() {
        return preLaunch.apiAvailable;
    }

    public synchronized void setApiAvailable(boolean apiAvailable) {
        preLaunch.apiAvailable = apiAvailable;
    }

    /** Sets the oldest app version still supported on a platform (e.g. "android_b24", "2.0"). */
    public synchronized void setMinimumAppVersion(String platform, String version) {
        preLaunch.minimumAppVersions.put(platform, version);
    }

    /** Sets the oldest OS version the app runs on for a platform (e.g. "android", "16"). */
    public synchronized void setMinimumOsVersion(String platform, String version) {
        preLaunch.minimumOsVersions.put(platform, version);
    }

    /** Whether international (SWIFT) payments can be made. */
    public synchronized void setSwiftChannelUp(boolean swiftChannelUp) {
        preLaunch.swiftChannelUp = swiftChannelUp;
    }
}
