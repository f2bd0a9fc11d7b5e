/*
 * Two static methods return fixed HTML strings built by concatenation. They contain tags such as
 * h3 and p, so they must be shown as HTML; as plain text the tags would appear as they are.
 */
package com.lanvotra.apkpure_guide.utils;

/**
 * The HTML texts of the privacy screen and of the notice that the splash shows.
 */
public class PrivacyPolicy {

    /**
     * Returns the same text on every call; changing the policy means editing this string.
     */
    public static String getPrivacy() {
        return "<h3>Privacy Policy</h3>"
                + "<p>This guide collects no personal data of its own. It reads its settings and "
                + "its tips from our servers, and those requests carry only what any web request "
                + "carries.</p>"
                + "<p>The ads inside the app come from third-party networks, which may use device "
                + "identifiers under their own privacy policies.</p>"
                + "<p>Links and buttons may open other apps or web pages, whose own policies "
                + "apply.</p>";
    }

    /**
     * Uses only paragraph tags with no heading, unlike getPrivacy.
     */
    public static String getImportant() {
        return "<p>This is an unofficial guide made by fans. It is not affiliated with, endorsed "
                + "by or sponsored by the owners of the apps and trademarks it mentions.</p>"
                + "<p>All names and images belong to their owners and are used here only to "
                + "describe and to guide.</p>";
    }
}
