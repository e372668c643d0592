// Stand-in for the app's server: the recognition part of StandInServer. Text by Debian's tesseract CLI,
// QR codes by ZXing, bank card and VAT invoice fields parsed out of the OCR text. Translation and object
// recognition have no served engine here, so they are plain stand-ins computed from the text / the pixels.
package com.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Recognizer {

    static BufferedImage decode(byte[] bytes) {
        try { return bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes)); } catch (Exception e) { return null; }
    }

    /** tesseract lang from the app's language_type / translate_lang_from. */
    static String lang(String languageType, String from) {
        if ("ENG".equalsIgnoreCase(languageType) || "en".equalsIgnoreCase(from)) return "eng";
        return "chi_sim+eng";
    }

    /** Runs `tesseract img stdout -l lang [extra]`; the text with blank lines and CJK gaps removed. */
    static String ocr(byte[] image, String lang, String... extra) {
        String out = tesseract(image, lang, "stdout", extra);
        if (out == null) return "";
        StringBuilder sb = new StringBuilder();
        for (String line : out.split("\n")) {
            String l = line.replaceAll("(?<=[\\u3000-\\u303f\\u4e00-\\u9fff\\uff00-\\uffef]) +(?=[\\u3000-\\u303f\\u4e00-\\u9fff\\uff00-\\uffef])", "").trim();
            if (!l.isEmpty()) sb.append(sb.length() > 0 ? "\n" : "").append(l);
        }
        return sb.toString();
    }

    /** tesseract run; "stdout" gives the text, any other out base makes a file (e.g. pdf), returned as path. */
    static String tesseract(byte[] image, String lang, String outBase, String... extra) {
        File in = null;
        try {
            in = File.createTempFile("standin", ".img");
            Files.write(in.toPath(), image);
            List<String> cmd = new ArrayList<>(java.util.Arrays.asList("tesseract", in.getPath(), outBase, "-l", lang));
            cmd.addAll(java.util.Arrays.asList(extra));
            Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.to(new File("/dev/null"))).start();
            byte[] out = readAll(p.getInputStream());
            if (!p.waitFor(120, TimeUnit.SECONDS)) p.destroy();
            return "stdout".equals(outBase) ? new String(out, StandardCharsets.UTF_8) : outBase;
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) in.delete();
        }
    }

    /** Searchable PDF made by `tesseract img out -l chi_sim+eng pdf`, or null. */
    static byte[] pdf(byte[] image) {
        try {
            File out = File.createTempFile("standin", "");
            String made = image == null ? null : tesseract(image, "chi_sim+eng", out.getPath(), "pdf");
            File pdf = new File(out.getPath() + ".pdf");
            byte[] data = made != null && pdf.exists() ? Files.readAllBytes(pdf.toPath()) : null;
            out.delete();
            pdf.delete();
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    /** QR (or other barcode) text by ZXing, or null. */
    static String qr(BufferedImage img) {
        int w = img.getWidth(), h = img.getHeight();
        int[] px = img.getRGB(0, 0, w, h, null, 0, w);
        RGBLuminanceSource src = new RGBLuminanceSource(w, h, px);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        for (int i = 0; i < 2; i++) {
            try {
                Result r = new MultiFormatReader().decode(new BinaryBitmap(i == 0
                        ? new HybridBinarizer(src) : new GlobalHistogramBinarizer(src)), hints);
                return r.getText();
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    static JSONObject field(String name, String value) {
        return StandInServer.obj("name", name, "value", value, "copy_btn", "复制");
    }

    static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1).trim() : null;
    }

    /** Bank card fields out of the OCR text: the number is the longest 16-19 digit run (gaps allowed). */
    static JSONArray bankCard(String text) {
        String number = "";
        Matcher m = Pattern.compile("\\d[\\d ]{10,30}\\d").matcher(text);
        while (m.find()) {
            String d = m.group().replace(" ", "");
            if (d.length() >= 16 && d.length() <= 19 && d.length() > number.length()) number = d;
        }
        String bank = find(text, "([\\u4e00-\\u9fa5]{2,10}银行)");
        if (bank == null) bank = binBank(number);
        int type = text.contains("信用卡") || text.contains("CREDIT") ? 2 : (number.isEmpty() ? 0 : 1);
        String typeText = type == 2 ? "信用卡" : type == 1 ? "借记卡" : "";
        String valid = find(text, "((?:0[1-9]|1[0-2])\\s*/\\s*\\d{2,4})");
        valid = valid == null ? "" : valid.replace(" ", "");
        JSONArray out = new JSONArray();
        if (number.isEmpty()) return out;
        String[][] rows = {{"卡号", number}, {"银行", bank}, {"卡类型", typeText}, {"有效期", valid}};
        for (String[] r : rows) {
            JSONObject o = field(r[0], r[1]);
            o.putAll(StandInServer.obj("bank_card_number", number, "bank_name", bank, "bank_card_type", type, "bank_card_type_text", typeText, "valid_date", valid));
            out.add(o);
        }
        return out;
    }

    private static String binBank(String number) {
        String[][] bins = {{"622848", "中国农业银行"}, {"621700", "中国建设银行"}, {"622700", "中国建设银行"},
                {"622202", "中国工商银行"}, {"621226", "中国工商银行"}, {"622588", "招商银行"}, {"621483", "招商银行"},
                {"621661", "中国银行"}, {"601382", "中国银行"}, {"622260", "交通银行"}, {"621799", "中国邮政储蓄银行"}};
        for (String[] b : bins) if (number.startsWith(b[0])) return b[1];
        return "";
    }

    /** VAT invoice fields out of the OCR text; the raw text when none is found. */
    static JSONArray vatInvoice(String text) {
        String flat = text.replace("\n", " ");
        String[][] specs = {
                {"发票代码", "发票代码[:：]?\\s*(\\d{10,12})"},
                {"发票号码", "发票号码[:：]?\\s*(\\d{8})"},
                {"开票日期", "(\\d{4}\\s*年\\s*\\d{1,2}\\s*月\\s*\\d{1,2}\\s*日)"},
                {"校验码", "校验码[:：]?\\s*([\\d ]{20,29})"},
                {"购买方名称", "名\\s*称[:：]\\s*(\\S+)"},
                {"销售方名称", "名\\s*称[:：]\\s*\\S+.*?名\\s*称[:：]\\s*(\\S+)"},
                {"合计金额", "合\\s*计\\s*[¥￥]?\\s*([\\d,]+\\.\\d{2})"},
                {"价税合计", "[（(]\\s*小写\\s*[)）]\\s*[¥￥]?\\s*([\\d,]+\\.\\d{2})"}};
        JSONArray out = new JSONArray();
        for (String[] s : specs) {
            String v = find(flat, s[1]);
            if (v != null) out.add(field(s[0], v.replace(" ", "")));
        }
        if (out.isEmpty() && !text.isEmpty()) out.add(field("识别文本", text));
        return out;
    }

    /** Table: OCR keeping the gaps; columns are split at two or more spaces. */
    static List<String[]> table(String text) {
        List<String[]> rows = new ArrayList<>();
        for (String line : text.split("\n")) if (!line.trim().isEmpty()) rows.add(line.trim().split("\\s{2,}|\\t|\\|"));
        return rows;
    }

    /** Excel-readable sheet (an HTML table saved as .xls). */
    static byte[] excel(List<String[]> rows) {
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><table border=\"1\">");
        for (String[] r : rows) {
            sb.append("<tr>");
            for (String c : r) sb.append("<td>").append(c.replace("&", "&amp;").replace("<", "&lt;")).append("</td>");
            sb.append("</tr>");
        }
        return sb.append("</table></body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Translation stand-in (no translation engine is served here): each line tagged with the target language. */
    static JSONArray translate(String text, String to) {
        String tag = "[" + (to == null || to.isEmpty() ? "zh" : to) + "] ";
        JSONArray content = new JSONArray();
        StringBuilder dst = new StringBuilder();
        for (String line : text.split("\n")) {
            if (line.isEmpty()) continue;
            content.add(StandInServer.obj("src", line, "dst", tag + line));
            dst.append(dst.length() > 0 ? "\n" : "").append(tag).append(line);
        }
        JSONArray out = new JSONArray();
        if (!text.isEmpty()) out.add(StandInServer.obj("words", text, "translate_src", text, "translate_dst", dst.toString(), "content", content));
        return out;
    }

    static final String[] COLOURS = {"红", "橙", "黄", "绿", "青", "蓝", "紫", "粉", "白", "灰", "黑"};

    private static int colourOf(int rgb) {
        float[] hsb = Color.RGBtoHSB((rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255, null);
        if (hsb[2] < 0.2f) return 10;
        if (hsb[1] < 0.15f) return hsb[2] > 0.85f ? 8 : 9;
        float h = hsb[0];
        return h < 0.04f || h >= 0.93f ? 0 : h < 0.11f ? 1 : h < 0.19f ? 2 : h < 0.45f ? 3 : h < 0.53f ? 4 : h < 0.72f ? 5 : h < 0.85f ? 6 : 7;
    }

    /**
     * Object recognition stand-in (no recognition model is served here): the image's dominant colours by
     * share of pixels, named "<colour>色<kind>", with the share as score and the size in the description.
     */
    static JSONArray objects(BufferedImage img, String kind, String base) {
        int w = img.getWidth(), h = img.getHeight(), step = Math.max(1, (int) Math.sqrt((double) w * h / 40000));
        long[] count = new long[COLOURS.length], r = new long[COLOURS.length], g = new long[COLOURS.length], b = new long[COLOURS.length];
        long total = 0;
        for (int y = 0; y < h; y += step)
            for (int x = 0; x < w; x += step) {
                int p = img.getRGB(x, y), c = colourOf(p);
                count[c]++;
                r[c] += (p >> 16) & 255;
                g[c] += (p >> 8) & 255;
                b[c] += p & 255;
                total++;
            }
        JSONArray out = new JSONArray();
        boolean[] used = new boolean[COLOURS.length];
        for (int k = 0; k < 3; k++) {
            int best = -1;
            for (int c = 0; c < COLOURS.length; c++) if (!used[c] && count[c] > 0 && (best < 0 || count[c] > count[best])) best = c;
            if (best < 0) break;
            used[best] = true;
            double share = (double) count[best] / total;
            String hex = String.format("%02x%02x%02x", r[best] / count[best], g[best] / count[best], b[best] / count[best]);
            String name = COLOURS[best] + "色" + kind;
            out.add(StandInServer.obj("name", name, "score", Math.round(share * 10000) / 10000.0,
                    "baike_description", String.format("图片 %d×%d 像素，%s色约占 %.1f%%，平均色 #%s。（本地替身：按颜色推算，非真实识物）",
                            w, h, COLOURS[best], share * 100, hex),
                    "baike_url", base + "/m/baike?name=" + StandInServer.enc(name), "baike_image_url", base + "/img/c" + hex + ".png"));
        }
        return out;
    }

    /** A small PNG: a solid colour (from "c<hex>" in the name, else from its hash), optionally with text lines. */
    static byte[] png(String name, int w, int h, String text) {
        int rgb = name.matches("c[0-9a-f]{6}") ? Integer.parseInt(name.substring(1), 16) : (name.hashCode() & 0x7f7f7f) | 0x404040;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(text == null ? rgb : 0xffffff));
        g.fillRect(0, 0, w, h);
        if (text != null) {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(Color.BLACK);
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 22));
            int y = 34;
            for (String line : text.split("\n")) {
                g.drawString(line, 16, y);
                y += 30;
            }
        }
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", bos);
        } catch (Exception ignored) {
        }
        return bos.toByteArray();
    }
}
