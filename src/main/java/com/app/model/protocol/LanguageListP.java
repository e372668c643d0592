package com.app.model.protocol;

import com.app.model.protocol.bean.Language;

import java.util.List;

/**
 * Languages the translate scan supports.
 */
public class LanguageListP extends BaseProtocol {

    /**
     * null when the reply has no languages field.
     */
    private List<Language> languages;

    public List<Language> getLanguages() {
        return languages;
    }

    public void setLanguages(List<Language> languages) {
        this.languages = languages;
    }
}
