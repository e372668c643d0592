/*
 * Describes a scan mode: a type string, a scene number, a display name and language settings, plus
 * predicates that classify the type against the PATTERN_ constants defined here. ScanResultListP
 * reads these same constants and repeats the same groupings, so the two classes must change
 * together. isText merges isNormal and isHaveList, so it covers all eight text/ constants. Every
 * comparison puts the constant first, so a null scanType makes the predicates false instead of
 * throwing.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;
import com.app.util.MLog;

public class Scan extends BaseProtocol {
    /**
     * Types are "category/kind" strings. The eight text/ constants split into six for isNormal and
     * two for isHaveList, and there are four image/ constants.
     */
    public static final String PATTERN_TEXT_NORMAL = "text/normal";
    public static final String PATTERN_TEXT_BANKCARD = "text/bankcard";
    public static final String PATTERN_TEXT_HAND = "text/hand";
    public static final String PATTERN_TEXT_TRANSLATE = "text/translate";
    /**
     * This constant holds "text/table" and is the value isTextTable compares against.
     */
    public static final String PATTERN_TEXT_TABLET = "text/table";
    public static final String PATTERN_TEXT_VATINVOICE = "text/vat_invoice";
    public static final String PATTERN_TEXT_IMAGE = "text/image";
    public static final String PATTERN_TEXT_QRCODE = "text/qrcode";
    public static final String PATTERN_IMAGE_NORMAL = "image/normal";
    public static final String PATTERN_IMAGE_ANIMAL = "image/animal";
    public static final String PATTERN_IMAGE_PLANT = "image/plant";
    public static final String PATTERN_IMAGE_FRUIT = "image/fruit";

    public Scan() {
    }

    /**
     * Sets the three fields and logs scanTypeName through MLog under the tag "scandebug". A null
     * scanType passed here replaces the "" default.
     */
    public Scan(int scene, String scanType, String scanTypeName) {
        this.scene = scene;
        this.scanType = scanType;
        this.scanTypeName = scanTypeName;
        MLog.i("scandebug", "scanTypeName: " + scanTypeName);
    }

    private int scene;
    /**
     * With the "" default, a Scan built with no arguments matches no pattern, so every type
     * predicate is false. isScoreList is also false, because scene defaults to 0.
     */
    private String scanType = "";

    private String scanTypeName = "";

    /**
     * languageType starts at "CHN_ENG" and the translate pair at empty strings. No method here
     * links these three fields to each other or to scanType.
     */
    private String languageType = "CHN_ENG";
    private String translateLangFrom = "";
    private String translateLangTo = "";

    /**
     * For example, "text/bankcard" fails isNormal but passes isHaveList, so this returns true.
     * "image/fruit" fails both and returns false.
     */
    public boolean isText() {
        return isNormal() || isHaveList();
    }

    /**
     * 普通类型的结果 Text
     */
    public boolean isNormal() {
        return Scan.PATTERN_TEXT_TABLET.equals(scanType) || Scan.PATTERN_TEXT_NORMAL.equals(scanType) || Scan.PATTERN_TEXT_IMAGE.equals(scanType) || Scan.PATTERN_TEXT_QRCODE.equals(scanType) || Scan.PATTERN_TEXT_HAND.equals(scanType) || Scan.PATTERN_TEXT_TRANSLATE.equals(scanType);
    }

    /**
     * 列表类型结果 Text
     */
    public boolean isHaveList() {
        // Holds the two text/ types missing from isNormal, so together the two methods cover every
        // text/ type exactly once.
        return Scan.PATTERN_TEXT_VATINVOICE.equals(scanType) || Scan.PATTERN_TEXT_BANKCARD.equals(scanType);
    }

    /**
     * 展示评分列表
     */
    public boolean isScoreList() {
        // Scene 1 shows a score list for any type.
        return PATTERN_IMAGE_FRUIT.equals(scanType) || scene == 1;
    }


    public boolean isImageNormal() {
        return Scan.PATTERN_IMAGE_NORMAL.equals(scanType);
    }

    public boolean isImageAnimal() {
        return Scan.PATTERN_IMAGE_ANIMAL.equals(scanType);
    }

    public boolean isImagePlant() {
        return Scan.PATTERN_IMAGE_PLANT.equals(scanType);
    }

    public boolean isImageFruit() {
        return Scan.PATTERN_IMAGE_FRUIT.equals(scanType);
    }

    public boolean isTextNormal() {
        return Scan.PATTERN_TEXT_NORMAL.equals(scanType);
    }

    public boolean isTextImage() {
        return Scan.PATTERN_TEXT_IMAGE.equals(scanType);
    }

    public boolean isTextHand() {
        return Scan.PATTERN_TEXT_HAND.equals(scanType);
    }

    public boolean isTextBankcard() {
        return Scan.PATTERN_TEXT_BANKCARD.equals(scanType);
    }

    public boolean isTextQRcode() {
        return Scan.PATTERN_TEXT_QRCODE.equals(scanType);
    }

    public boolean isTextTranslate() {
        return Scan.PATTERN_TEXT_TRANSLATE.equals(scanType);
    }

    public boolean isTextTable() {
        return Scan.PATTERN_TEXT_TABLET.equals(scanType);
    }

    public boolean isVatInvoice() {
        return Scan.PATTERN_TEXT_VATINVOICE.equals(scanType);
    }

    public String getScanTypeName() {
        return scanTypeName;
    }

    public void setScanTypeName(String scanTypeName) {
        this.scanTypeName = scanTypeName;
    }

    public String getTranslateLangFrom() {
        return translateLangFrom;
    }

    public void setTranslateLangFrom(String translateLangFrom) {
        this.translateLangFrom = translateLangFrom;
    }

    public String getTranslateLangTo() {
        return translateLangTo;
    }

    public void setTranslateLangTo(String translateLangTo) {
        this.translateLangTo = translateLangTo;
    }

    public String getLanguageType() {
        return languageType;
    }

    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getScanType() {
        return scanType;
    }

    /**
     * Any string is accepted, including null or unknown values; those match no predicate, and only
     * scene 1 still makes isScoreList true.
     */
    public void setScanType(String scanType) {
        this.scanType = scanType;
    }
}
