/*
 * Describes one photo folder for selection: its path, display name, first image, image count and a
 * selected flag.
 */
package com.belneto.app.entity;

/**
 * 照片是实体类
 */
public class Photos {
    private String first_photo_path;
    private String photo_name;
    private String photo_dir;
    private int photo_count;
    private boolean is_selected = false;

    public String getPhoto_dir() {
        return photo_dir;
    }

    /**
     * The name is the text after the last '/'. "/sdcard/DCIM/Camera" gives "Camera", a path
     * without '/' gives the whole string (index -1 + 1 = 0), and a trailing '/' gives "". The
     * argument must be non-null.
     */
    public void setPhoto_dir(String photo_dir) {
        this.photo_dir = photo_dir;
        int start_index = this.photo_dir.lastIndexOf("/");
        this.photo_name = this.photo_dir.substring(start_index + 1);
        this.photo_dir = photo_dir;
    }

    public String getFirst_photo_path() {
        return first_photo_path;
    }

    public void setFirst_photo_path(String first_photo_path) {
        this.first_photo_path = first_photo_path;
    }

    public String getPhoto_name() {
        return photo_name;
    }

    public void setPhoto_name(String photo_name) {
        this.photo_name = photo_name;
    }

    public int getPhoto_count() {
        return photo_count;
    }

    public void setPhoto_count(int photo_count) {
        this.photo_count = photo_count;
    }

    public boolean isIs_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }
}
