package com.app.model.protocol.bean;

import android.graphics.Bitmap;
import com.alibaba.fastjson.annotation.JSONField;
import com.app.model.protocol.BaseProtocol;

/**
 * Reply of a share request: type "img" shares the image at file_url, "pdf"/"excel" the downloaded file, others the text.
 */
public class Share extends BaseProtocol {
    /**
     * Excluded from fastjson in both directions, so the bitmap never comes from or goes into JSON
     * and must be filled in locally.
     */
    @JSONField(serialize = false, deserialize = false)
    public Bitmap img_bitmap;
    private String type;
    private String file_url;
    private String icon_url;
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Type matching is exact; a null or unknown type makes both isImg and isFile false.
     */
    public boolean isImg() {
        return "img".equals(type);
    }

    public boolean isFile() {
        return "pdf".equals(type) || "excel".equals(type);
    }
}
