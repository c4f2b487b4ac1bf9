package com.nearform.ptsb.business24;

/**
 * Build settings of the business24 flavour, generated from the Maven properties (pom.xml).
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "${buildconfig.applicationId}";
    public static final String FLAVOR = "${buildconfig.flavor}";

    private BuildConfig() {
    }
}
