package vellelia.eidmubarak.photo.frame.ZenroNo;

/**
 * One entry of the app grid: its title, the URL of its icon and the link a tap opens.
 */
public class AppItem {

    /**
     * All three fields start as null. AppAdapter skips the icon load when image is null or empty.
     */
    private String title, image, link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
