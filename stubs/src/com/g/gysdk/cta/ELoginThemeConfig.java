// Stand-in for ELoginThemeConfig of the Getui GY one-key login SDK (com.g.gysdk), which no registry
// serves. It only keeps the settings given to its Builder (see getSettings()).
package com.g.gysdk.cta;

import android.graphics.Typeface;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ELoginThemeConfig {

    private final Map<String, List<Object>> settings;

    private ELoginThemeConfig(Map<String, List<Object>> settings) {
        this.settings = settings;
    }

    /**
     * Setter name (without "set") -> the values it was given.
     */
    public Map<String, List<Object>> getSettings() {
        return settings;
    }

    public static class Builder {
        private final Map<String, List<Object>> settings = new LinkedHashMap<>();

        private Builder put(String name, Object... values) {
            settings.put(name, Arrays.asList(values));
            return this;
        }

        public Builder setAuthBGImgPath(String path) {
            return put("AuthBGImgPath", path);
        }

        public Builder setStatusBar(int color, int navColor, boolean lightColor) {
            return put("StatusBar", color, navColor, lightColor);
        }

        public Builder setAuthNavLayout(int color, int height, boolean transparent, boolean hidden) {
            return put("AuthNavLayout", color, height, transparent, hidden);
        }

        public Builder setAuthNavTextView(String text, int color, int size, boolean hidden, String webTitle, int webColor, int webSize) {
            return put("AuthNavTextView", text, color, size, hidden, webTitle, webColor, webSize);
        }

        public Builder setAuthNavTextViewTypeface(Typeface typeface, Typeface webTypeface) {
            return put("AuthNavTextViewTypeface", typeface, webTypeface);
        }

        public Builder setAuthNavReturnImgView(String path, int width, int height, boolean hidden, int offsetX) {
            return put("AuthNavReturnImgView", path, width, height, hidden, offsetX);
        }

        public Builder setLogoImgView(String path, int width, int height, boolean hidden, int offsetY, int offsetBottomY, int offsetX) {
            return put("LogoImgView", path, width, height, hidden, offsetY, offsetBottomY, offsetX);
        }

        public Builder setNumberView(int color, int size, int offsetY, int offsetBottomY, int offsetX) {
            return put("NumberView", color, size, offsetY, offsetBottomY, offsetX);
        }

        public Builder setNumberViewTypeface(Typeface typeface) {
            return put("NumberViewTypeface", typeface);
        }

        public Builder setSwitchView(String text, int color, int size, boolean hidden, int offsetY, int offsetBottomY, int offsetX) {
            return put("SwitchView", text, color, size, hidden, offsetY, offsetBottomY, offsetX);
        }

        public Builder setSwitchViewTypeface(Typeface typeface) {
            return put("SwitchViewTypeface", typeface);
        }

        public Builder setLogBtnLayout(String imgPath, int width, int height, int offsetY, int offsetBottomY, int offsetX) {
            return put("LogBtnLayout", imgPath, width, height, offsetY, offsetBottomY, offsetX);
        }

        public Builder setLogBtnTextView(String text, int color, int size) {
            return put("LogBtnTextView", text, color, size);
        }

        public Builder setSloganView(int color, int size, int offsetY, int offsetBottomY, int offsetX) {
            return put("SloganView", color, size, offsetY, offsetBottomY, offsetX);
        }

        public Builder setSloganViewTypeface(Typeface typeface) {
            return put("SloganViewTypeface", typeface);
        }

        public Builder setPrivacyLayout(int width, int offsetY, int offsetBottomY, int offsetX) {
            return put("PrivacyLayout", width, offsetY, offsetBottomY, offsetX);
        }

        public Builder setPrivacyCheckBox(String uncheckedPath, String checkedPath, boolean checked, int width, int height) {
            return put("PrivacyCheckBox", uncheckedPath, checkedPath, checked, width, height);
        }

        public Builder setPrivacyClauseView(int baseColor, int clauseColor, int size) {
            return put("PrivacyClauseView", baseColor, clauseColor, size);
        }

        public Builder setPrivacyClauseText(String name1, String url1, String name2, String url2, String name3, String url3) {
            return put("PrivacyClauseText", name1, url1, name2, url2, name3, url3);
        }

        public Builder setPrivacyTextView(String before, String and, String separator, String after) {
            return put("PrivacyTextView", before, and, separator, after);
        }

        public Builder setPrivacyClauseViewTypeface(Typeface baseTypeface, Typeface clauseTypeface) {
            return put("PrivacyClauseViewTypeface", baseTypeface, clauseTypeface);
        }

        public Builder setPrivacyUnCheckedToastText(String text) {
            return put("PrivacyUnCheckedToastText", text);
        }

        public ELoginThemeConfig build() {
            return new ELoginThemeConfig(new LinkedHashMap<>(settings));
        }
    }
}
