package com.app.model.protocol.bean;

/**
 * A scan category tile. col = tiles per row (1, 2, 3 or 4); when the server gives only type "col-N" it is read from there.
 */
public class ScanCategoryItem {
    private String title;
    private String subtitle;
    private String icon_url;
    private String type;
    private int col;
    private int scene;
    private String scan_type;
    private int fake_placeholder;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * A non-zero col always wins over type; only col 0 counts as unset and triggers the fallback.
     */
    public int getCol() {
        // e.g. type "col-2" -> 2
        if (col == 0 && type != null && type.startsWith("col-")) {
            try {
                // Anything after "col-" that parseInt rejects, such as "col-" or "col-x", gives 1
                // column.
                return Integer.parseInt(type.substring(4));
            } catch (NumberFormatException e) {
                return 1;
            }
        }
        // Also reached when type is null or lacks the "col-" prefix, in which case 0 is returned.
        return col;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getScan_type() {
        return scan_type;
    }

    public void setScan_type(String scan_type) {
        this.scan_type = scan_type;
    }

    public int getFake_placeholder() {
        return fake_placeholder;
    }

    public void setFake_placeholder(int fake_placeholder) {
        this.fake_placeholder = fake_placeholder;
    }
}
