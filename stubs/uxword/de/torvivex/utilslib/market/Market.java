package de.torvivex.utilslib.market;

/**
 * Stand-in for the maker's market library: the app store a rating link points to, with the start
 * of its link to an app's page.
 */
public enum Market {
    GOOGLE("market://details?id=");

    private final String detailsUri;

    Market(String detailsUri) {
        this.detailsUri = detailsUri;
    }

    /**
     * The link to the page of the app with the given package name.
     */
    public String detailsUri(String packageName) {
        return detailsUri + packageName;
    }
}
