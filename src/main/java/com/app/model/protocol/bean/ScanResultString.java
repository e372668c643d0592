/*
 * Result entry that overrides ScanResult's words accessors to keep one text string, null until
 * set.
 */
package com.app.model.protocol.bean;

public class ScanResultString extends ScanResult {
    private String words;

    @Override
    public String getWords() {
        return words;
    }

    @Override
    public void setWords(String words) {
        this.words = words;
    }
}
