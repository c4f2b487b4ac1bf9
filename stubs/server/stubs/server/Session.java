/*
 * Stand-in for the bank's servers: one login session of the bank's login API (part of the
 * in-memory State of StandInServer).
 */
package stubs.server;

/**
 * A session from login step 1 until logout or timeout. Step 1 opens it with a step token and the
 * PAN digit positions it asked for; step 2 (or the terms) logs it in with an auth token that the
 * app sends back as Authorization.
 */
final class Session {

    /** How long a session lives without any request (keep-alives included): 5 minutes. */
    static final long TIMEOUT_MILLIS = 5 * 60 * 1000L;

    enum Stage {
        /** Step 1 passed; step 2 expected. */
        STEP2,
        /** Step 2 passed; the terms and conditions wait to be accepted. */
        TERMS,
        /** Fully logged in. */
        LOGGED_IN,
        /** Logged out, failed or timed out. */
        ENDED
    }

    final String id;
    final String cardNumber;
    /** Token of step 1, sent back in step 2; used up by step 2. */
    final String stepToken;
    /** PAN digit positions asked in step 1, 1-based, ascending. */
    final int[] digitPositions;
    /** Whether it came from quick login (a registered device). */
    final boolean quick;
    /** Handed out by step 2; null before. */
    String authToken;
    Stage stage = Stage.STEP2;
    /** When the app last used the session (System.currentTimeMillis()). */
    long lastSeen = System.currentTimeMillis();

    Session(String id, String cardNumber, String stepToken, int[] digitPositions, boolean quick) {
        this.id = id;
        this.cardNumber = cardNumber;
        this.stepToken = stepToken;
        this.digitPositions = digitPositions;
        this.quick = quick;
    }

    /** Not ended and used within {@link #TIMEOUT_MILLIS}; a timed-out session is ended here. */
    boolean isLive() {
        if (stage != Stage.ENDED && System.currentTimeMillis() - lastSeen > TIMEOUT_MILLIS) {
            stage = Stage.ENDED;
        }
        return stage != Stage.ENDED;
    }

    /** Marks the session as used now. */
    void touch() {
        lastSeen = System.currentTimeMillis();
    }
}
