package com.jalviza.truthguide.model;

/**
 * One banner: its title, the name of its image in assets and its HTML body.
 */
public class BannerItem {

    private String title;
    /**
     * An asset path. The adapters open it with AssetManager.open, and sharing reuses it as the
     * cache file name.
     */
    private String image;
    private String detail;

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

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
