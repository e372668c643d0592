package com.app.model.protocol.bean;

/**
 * One entry of the scan history; image entries (scan_type "image/...") are recognised again on click.
 */
public class ScanHistory {
    private int id;
    private String name;
    private String image_url;
    private String scan_type;
    private String created_at_text;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getScan_type() {
        return scan_type;
    }

    public void setScan_type(String scan_type) {
        this.scan_type = scan_type;
    }

    public String getCreated_at_text() {
        return created_at_text;
    }

    public void setCreated_at_text(String created_at_text) {
        this.created_at_text = created_at_text;
    }

    /**
     * The prefix test is case-sensitive. "image/png" counts, while "Image/png" or a null scan_type
     * does not.
     */
    public boolean isImage() {
        return scan_type != null && scan_type.startsWith("image/");
    }
}
