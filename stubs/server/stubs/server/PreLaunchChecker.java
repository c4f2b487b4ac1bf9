/*
 * Stand-in for the bank's pre-launch checker service (PreLaunchChecker.WebApi on the main API
 * host), which the app asks on every screen resume whether it may run: app.api.services.
 * PreLaunchCheckerService.
 */
package stubs.server;

import java.util.Locale;
import java.util.Map;

/**
 * GET /PreLaunchChecker.WebApi/prelaunchchecker/get with headers Platform (e.g. android_b24) and
 * Version (the app's API version, e.g. 1.1). Answers whether the API is available, whether that
 * version is still supported on that platform (at least the platform's minimum app version), and
 * the settings the app shows: minimum versions, messages and contact details
 * (ie.calronia.api.models.responses.PreLaunchCheckerInfoResponse).
 */
final class PreLaunchChecker {

    private PreLaunchChecker() {
    }

    static void addRoutes(Routes routes) {
        routes.add("GET", StandInServer.API_HOST, "/PreLaunchChecker.WebApi/prelaunchchecker/get", PreLaunchChecker::get);
    }

    static Response get(Request request, State state) {
        String platform = request.header("Platform");
        String version = request.header("Version");
        if (platform == null || version == null) {
            return Response.error(400, "Bad request", "The Platform and Version headers are required.");
        }
        int[] clientVersion = parseVersion(version);
        if (clientVersion == null) {
            return Response.error(400, "Bad request", "Version is not a version number: " + version);
        }
        State.PreLaunchSettings settings = state.preLaunch;
        int[] minimum = parseVersion(settings.minimumAppVersions.get(platform.toLowerCase(Locale.ROOT)));
        boolean supported = minimum != null && compare(clientVersion, minimum) >= 0;
        return Response.data(new Answer(settings.apiAvailable, supported, new Info(settings)));
    }

    /** Dot-separated numbers, e.g. "1.1" -> {1, 1}; null when absent or not of that form. */
    private static int[] parseVersion(String version) {
        if (version == null || !version.trim().matches("\\d+(\\.\\d+)*")) {
            return null;
        }
        String[] parts = version.trim().split("\\.");
        int[] numbers = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            numbers[i] = Integer.parseInt(parts[i]);
        }
        return numbers;
    }

    /** Compares part by part; missing parts count as 0, so 1.0 equals 1. */
    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? a[i] : 0;
            int y = i < b.length ? b[i] : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    /** The Data of the answer; field names as the app's PreLaunchCheckerInfoResponse. */
    private static final class Answer {
        final boolean apiAvailable;
        final boolean platformVersionIsSupported;
        final Info preLaunchCheckerInfoDto;

        Answer(boolean apiAvailable, boolean platformVersionIsSupported, Info preLaunchCheckerInfoDto) {
            this.apiAvailable = apiAvailable;
            this.platformVersionIsSupported = platformVersionIsSupported;
            this.preLaunchCheckerInfoDto = preLaunchCheckerInfoDto;
        }
    }

    /** Field names as the app's ie.calronia.api.models.PreLaunchCheckerInfoDto. */
    private static final class Info {
        final String iOSVersion;
        final String androidVersion;
        final String windowsVersion;
        final String versionUpgradeMessage;
        final String twitterHandle;
        final String accountOnHoldMessage;
        final String accountOnHoldMessageUrl;
        final String apiUnavailableHeaderMessage;
        final String apiUnavailableMessage;
        final String emailAddress;
        final String telNumberLoCall;
        final String telNumber;
        final String openingHoursDescription;
        final String oSVersionUpgradeMessage;
        final String iOSOSVersion;
        final String androidOSVersion;
        final String windowsOSVersion;
        final boolean swiftChannelUp;
        final String swiftChannelDownMessage;
        final String loginFooterText;
        final String isDeviceEnrollmentAvailable;
        final String iOSOSVersion_B24;
        final String androidOSVersion_B24;
        final String iOSVersion_B24;
        final String androidVersion_B24;
        final String MAGConfigFile_B24;
        final String MAGConfigFile_O24;

        Info(State.PreLaunchSettings settings) {
            Map<String, String> app = settings.minimumAppVersions;
            Map<String, String> os = settings.minimumOsVersions;
            iOSVersion = app.get("ios");
            androidVersion = app.get("android");
            windowsVersion = app.get("windows");
            iOSVersion_B24 = app.get("ios_b24");
            androidVersion_B24 = app.get("android_b24");
            iOSOSVersion = os.get("ios");
            androidOSVersion = os.get("android");
            windowsOSVersion = os.get("windows");
            iOSOSVersion_B24 = os.get("ios_b24");
            androidOSVersion_B24 = os.get("android_b24");
            versionUpgradeMessage = settings.versionUpgradeMessage;
            oSVersionUpgradeMessage = settings.osVersionUpgradeMessage;
            twitterHandle = settings.twitterHandle;
            accountOnHoldMessage = settings.accountOnHoldMessage;
            accountOnHoldMessageUrl = settings.accountOnHoldMessageUrl;
            apiUnavailableHeaderMessage = settings.apiUnavailableHeaderMessage;
            apiUnavailableMessage = settings.apiUnavailableMessage;
            emailAddress = settings.emailAddress;
            telNumberLoCall = settings.telNumberLoCall;
            telNumber = settings.telNumber;
            openingHoursDescription = settings.openingHoursDescription;
            swiftChannelUp = settings.swiftChannelUp;
            swiftChannelDownMessage = settings.swiftChannelDownMessage;
            loginFooterText = settings.loginFooterText;
            isDeviceEnrollmentAvailable = String.valueOf(settings.deviceEnrollmentAvailable);
            MAGConfigFile_B24 = settings.magConfigFiles.get("b24");
            MAGConfigFile_O24 = settings.magConfigFiles.get("o24");
        }
    }
}
