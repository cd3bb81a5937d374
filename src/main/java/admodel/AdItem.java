/*
 * An immutable value for one entry built by AdDataLoader.parseAds, where a missing JSON key leaves
 * that field as an empty string.
 */
package admodel;

/**
 * One cross-promotion entry: a title, an icon address and a download link.
 */
public class AdItem {
    private final String title;
    private final String iconUrl;
    private final String link;

    public AdItem(String title, String iconUrl, String link) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLink() {
        return link;
    }
}
