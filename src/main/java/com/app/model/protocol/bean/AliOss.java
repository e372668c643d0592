package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * Aliyun OSS STS credentials and target object for one upload (from /upload/prepare).
 */
public class AliOss extends BaseProtocol {
    /**
     * Extends BaseProtocol so the prepare reply can also carry the error fields.
     */
    private String endpoint;
    private String access_key_id;
    /**
     * access_key_secret and security_token are credentials. toString omits them, and any new log
     * line should leave them out too.
     */
    private String access_key_secret;
    private String security_token;
    private String bucket;
    /**
     * Object key the file is stored under in the bucket.
     */
    private String upload_filename;

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getAccess_key_id() {
        return access_key_id;
    }

    public void setAccess_key_id(String access_key_id) {
        this.access_key_id = access_key_id;
    }

    public String getAccess_key_secret() {
        return access_key_secret;
    }

    public void setAccess_key_secret(String access_key_secret) {
        this.access_key_secret = access_key_secret;
    }

    public String getSecurity_token() {
        return security_token;
    }

    public void setSecurity_token(String security_token) {
        this.security_token = security_token;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getUpload_filename() {
        return upload_filename;
    }

    public void setUpload_filename(String upload_filename) {
        this.upload_filename = upload_filename;
    }

    /**
     * Only endpoint, bucket and filename appear; the access key id is left out as well.
     */
    @Override
    public String toString() {
        // secrets are left out of the log
        return "AliOss{endpoint=" + endpoint + ", bucket=" + bucket + ", upload_filename=" + upload_filename + "}";
    }
}
