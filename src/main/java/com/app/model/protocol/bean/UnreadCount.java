package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * Count of unread messages.
 */
public class UnreadCount extends BaseProtocol {
    /**
     * A reply without a count leaves 0, the same as no unread messages.
     */
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
