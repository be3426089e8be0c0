package com.lannorix.furnizing.model;

public class ImageListModels {
    private int image_id;
    private String image_name;
    private String image_url;

    public ImageListModels(int image_id, String image_name, String image_url) {
        this.image_id = image_id;
        this.image_name = image_name;
        this.image_url = image_url;
    }

    public int getImage_id() {
        return image_id;
    }

    public String getImage_name() {
        return image_name;
    }

    public String getImage_url() {
        return image_url;
    }
}
