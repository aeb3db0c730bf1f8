/*
 * Appends the package name to a fixed base URL, dots becoming hyphens: "a.b.c" becomes "a-b-c".
 */
package free.real.instant.likes.utils;

public class PrivacyUtils {
    public static final String PRIVACY_BASE_URL = "https://sites.google.com/view/";

    public static String getPackageNamePrivacyUrl(String packageName) {
        return PRIVACY_BASE_URL + packageName.replace(".", "-");
    }
}
