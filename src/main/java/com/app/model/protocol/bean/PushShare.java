package com.app.model.protocol.bean;

/**
 * Pushed share invitation in two steps: before the share and after it.
 */
public class PushShare {
    /**
     * Either step may be null when the push omits it.
     */
    private Step before;
    private Step after;

    public Step getBefore() {
        return before;
    }

    public void setBefore(Step before) {
        this.before = before;
    }

    public Step getAfter() {
        return after;
    }

    public void setAfter(Step after) {
        this.after = after;
    }

    /**
     * Text, button title and url of one step.
     */
    public static class Step {
        /**
         * All three fields stay null when absent from the push.
         */
        private String content;
        private String button;
        private String url;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
