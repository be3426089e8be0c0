/*
 * Holds one showcase album as parsed from a JSON object. Its thirteen fields are filled by one
 * constructor call and read or replaced through plain getters and setters. Ids and the cost code
 * are ints, and everything else, the year included, is kept as a String. The fields are
 * package-private, so classes in this package can also reach them without the accessors.
 */
package com.lannorix.furnizing.showcase;

public class ShowcaseAlbumModels {

    /**
     * Album id, sent to the detail screen as the "showcaseid" extra when its row is tapped.
     */
    int showcase_id;
    String showcase_name;
    String showcase_desc;
    String showcase_location;
    /**
     * Kept as text and shown as is in the list row; it is never parsed as a number.
     */
    String showcase_year;
    String showcase_video_url;
    String showcase_video_desc;
    /**
     * Only a file name; the adapter prepends the thumbnail path, and an empty value makes it show
     * the placeholder drawable.
     */
    String showcase_img_cover;
    String showcase_type;
    String showcase_style;
    String showcase_category;
    /**
     * Owner id taken from the JSON, separate from the id used to request the list; it is passed on
     * as "showcase_user_id".
     */
    int user_id;
    /**
     * Price-range code: the adapter maps 1, 2 and 3 to labels and any other value to the top
     * range, and the activity passes it on as text.
     */
    int cost;



    /**
     * The parameter order matches the parsing call in the activity, and the values are stored
     * without any checks.
     */
    public ShowcaseAlbumModels(int showcase_id, String showcase_name, String showcase_desc, String showcase_location, String showcase_year, String showcase_video_url, String showcase_video_desc, String showcase_img_cover, String showcase_type, String showcase_style, String showcase_category, int user_id, int cost) {
        this.showcase_id = showcase_id;
        this.showcase_name = showcase_name;
        this.showcase_desc = showcase_desc;
        this.showcase_location = showcase_location;
        this.showcase_year = showcase_year;
        this.showcase_video_url = showcase_video_url;
        this.showcase_video_desc = showcase_video_desc;
        this.showcase_img_cover = showcase_img_cover;
        this.showcase_type = showcase_type;
        this.showcase_style = showcase_style;
        this.showcase_category = showcase_category;
        this.user_id = user_id;
        this.cost = cost;
    }

    public int getShowcase_id() {
        return showcase_id;
    }

    /**
     * Setters change a model in place; one already in the adapter's list shows the new value only
     * after the adapter is notified.
     */
    public void setShowcase_id(int showcase_id) {
        this.showcase_id = showcase_id;
    }

    public String getShowcase_name() {
        return showcase_name;
    }

    public void setShowcase_name(String showcase_name) {
        this.showcase_name = showcase_name;
    }

    public String getShowcase_desc() {
        return showcase_desc;
    }

    public void setShowcase_desc(String showcase_desc) {
        this.showcase_desc = showcase_desc;
    }

    public String getShowcase_location() {
        return showcase_location;
    }

    public void setShowcase_location(String showcase_location) {
        this.showcase_location = showcase_location;
    }

    public String getShowcase_year() {
        return showcase_year;
    }

    public void setShowcase_year(String showcase_year) {
        this.showcase_year = showcase_year;
    }

    public String getShowcase_video_url() {
        return showcase_video_url;
    }

    public void setShowcase_video_url(String showcase_video_url) {
        this.showcase_video_url = showcase_video_url;
    }

    public String getShowcase_video_desc() {
        return showcase_video_desc;
    }

    public void setShowcase_video_desc(String showcase_video_desc) {
        this.showcase_video_desc = showcase_video_desc;
    }

    public String getShowcase_img_cover() {
        return showcase_img_cover;
    }

    public void setShowcase_img_cover(String showcase_img_cover) {
        this.showcase_img_cover = showcase_img_cover;
    }

    public String getShowcase_type() {
        return showcase_type;
    }

    public void setShowcase_type(String showcase_type) {
        this.showcase_type = showcase_type;
    }

    public String getShowcase_style() {
        return showcase_style;
    }

    public void setShowcase_style(String showcase_style) {
        this.showcase_style = showcase_style;
    }

    public String getShowcase_category() {
        return showcase_category;
    }

    public void setShowcase_category(String showcase_category) {
        this.showcase_category = showcase_category;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }
}
