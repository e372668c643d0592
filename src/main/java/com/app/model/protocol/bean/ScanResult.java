package com.app.model.protocol.bean;

import java.util.List;

/**
 * One result of a scan: a recognised object (name, score, baike info) or text/field values.
 */
public class ScanResult {
    private String name;
    private String value;
    private String copy_btn;
    /**
     * Primitive fields such as score and bank_card_type stay 0 when never set, so 0 cannot be told
     * apart from a missing value.
     */
    private double score;
    private String baike_url;
    private String baike_image_url;
    private String baike_description;
    private String words;
    private String text;
    private String file_url;
    private String translate_dst;
    /**
     * The content list holds src/dst pairs, separate from the single translate_dst string. It is
     * null until set, so check it before iterating.
     */
    private List<Translate> content;
    private String bank_card_number;
    private int bank_card_type;
    private String bank_card_type_text;
    private String bank_name;
    /**
     * valid_date is kept as the text given and is never parsed as a date here.
     */
    private String valid_date;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCopy_btn() {
        return copy_btn;
    }

    public void setCopy_btn(String copy_btn) {
        this.copy_btn = copy_btn;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getBaike_url() {
        return baike_url;
    }

    public void setBaike_url(String baike_url) {
        this.baike_url = baike_url;
    }

    public String getBaike_image_url() {
        return baike_image_url;
    }

    public void setBaike_image_url(String baike_image_url) {
        this.baike_image_url = baike_image_url;
    }

    public String getBaike_description() {
        return baike_description;
    }

    public void setBaike_description(String baike_description) {
        this.baike_description = baike_description;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getTranslate_dst() {
        return translate_dst;
    }

    public void setTranslate_dst(String translate_dst) {
        this.translate_dst = translate_dst;
    }

    public List<Translate> getContent() {
        return content;
    }

    public void setContent(List<Translate> content) {
        this.content = content;
    }

    public String getBank_card_number() {
        return bank_card_number;
    }

    public void setBank_card_number(String bank_card_number) {
        this.bank_card_number = bank_card_number;
    }

    public int getBank_card_type() {
        return bank_card_type;
    }

    public void setBank_card_type(int bank_card_type) {
        this.bank_card_type = bank_card_type;
    }

    public String getBank_card_type_text() {
        return bank_card_type_text;
    }

    public void setBank_card_type_text(String bank_card_type_text) {
        this.bank_card_type_text = bank_card_type_text;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getValid_date() {
        return valid_date;
    }

    public void setValid_date(String valid_date) {
        this.valid_date = valid_date;
    }

    /**
     * Null and "" both mean no description. A description of only spaces still counts as present.
     */
    public boolean haveDescription() {
        return baike_description != null && baike_description.length() > 0;
    }
}
