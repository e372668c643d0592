package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * One chat message; url is the page its tip opens.
 */
public class Chat extends BaseProtocol {
    /**
     * id is 0 and the other fields are null when absent from the reply.
     */
    private int id;
    private String content;
    /**
     * Already formatted as display text by the server; it is not parsed here.
     */
    private String created_at_text;
    private User sender;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at_text() {
        return created_at_text;
    }

    public void setCreated_at_text(String created_at_text) {
        this.created_at_text = created_at_text;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
