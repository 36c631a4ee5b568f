/*
 * Mirrors the public surface of android.text.Html: its flag constants, its conversion methods and
 * the ImageGetter and TagHandler callback interfaces. Code can compile against these signatures.
 * The package-private constructor throws, so no instance can be made, and every static method
 * throws RuntimeException("Stub!") as soon as it is called.
 */
package com.example.zonghenggongkao.Utils.html;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spanned;

import org.xml.sax.XMLReader;

/**
 * 与android.text.Html接口相同的占位类，所有方法在运行时都会抛出异常。
 */
public class MyHtml {

    /**
     * 63 is 1 | 2 | 4 | 8 | 16 | 32, the OR of all six FROM_HTML_SEPARATOR_LINE_BREAK flags below,
     * so compact mode turns on every separator flag.
     */
    public static final int FROM_HTML_MODE_COMPACT = 63;
    public static final int FROM_HTML_MODE_LEGACY = 0;
    /**
     * 0x100 is 256, above the separator bits, so it can be OR'ed into a mode without overlapping
     * them.
     */
    public static final int FROM_HTML_OPTION_USE_CSS_COLORS = 0x00000100;
    public static final int FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE = 32;
    public static final int FROM_HTML_SEPARATOR_LINE_BREAK_DIV = 16;
    public static final int FROM_HTML_SEPARATOR_LINE_BREAK_HEADING = 2;
    public static final int FROM_HTML_SEPARATOR_LINE_BREAK_LIST = 8;
    public static final int FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM = 4;
    public static final int FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH = 1;
    /**
     * These two values are the options for spannedToHtmlWithMode.
     */
    public static final int TO_HTML_PARAGRAPH_LINES_CONSECUTIVE = 0;
    public static final int TO_HTML_PARAGRAPH_LINES_INDIVIDUAL = 0x00000001;

    MyHtml() {
        throw new RuntimeException("Stub!");
    }

    public static String escapeHtml(CharSequence text) {
        throw new RuntimeException("Stub!");
    }

    @Deprecated
    public static Spanned parseHtml(String source) {
        throw new RuntimeException("Stub!");
    }

    public static Spanned parseHtmlWithMode(String source, int mode) {
        throw new RuntimeException("Stub!");
    }

    public static Spanned parseHtmlWithHandlers(String source, int mode, ImageGetter imageGetter, TagHandler tagHandler) {
        throw new RuntimeException("Stub!");
    }

    @Deprecated
    public static Spanned parseHtmlWithGetters(String source, ImageGetter imageGetter, TagHandler tagHandler) {
        throw new RuntimeException("Stub!");
    }

    @Deprecated
    public static String spannedToHtml(Spanned spanned) {
        throw new RuntimeException("Stub!");
    }

    public static String spannedToHtmlWithMode(Spanned spanned, int options) {
        throw new RuntimeException("Stub!");
    }

    public interface ImageGetter {
        Drawable getDrawable(String source);
    }

    public interface TagHandler {
        /**
         * @param opening 是否为开始标签
         * @param tag 标签名（如"p"）
         * @param output 输出的文本
         * @param xmlReader 当前解析用的XMLReader
         */
        void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader);
    }
}
