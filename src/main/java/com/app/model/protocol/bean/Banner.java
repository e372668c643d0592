package com.app.model.protocol.bean;

/**
 * A banner: image and the url it opens.
 */
public class Banner {
    /**
     * Both urls stay null when absent from the reply.
     */
    private String image_url;
    private String redirect_url;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }
}
