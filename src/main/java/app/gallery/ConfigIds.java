/*
 * Holds integer identifiers for configuration resources; one is assigned in a static initializer.
 */
package app.gallery;

public final class ConfigIds {
    public static final int network_security_config = 2131886082;
    public static final int preferences;
    public static final int provider_paths = 2131886084;

    static {
        preferences = 2131886083;
    }
}
