package com.example.zonghenggongkao.Utils;

import com.example.zonghenggongkao.Utils.html.BbCodeConverter;

/**
 * Prepares question text from the backend for Html.fromHtml: a missing text becomes empty, BBCode
 * tags become HTML, and line breaks become br tags.
 */
public class HtmlLabelUtil {

    public static String formatHtml(String text) {
        if (text == null) {
            return "";
        }
        return BbCodeConverter.convertBbCode(text).replace("\r\n", "<br>").replace("\n", "<br>");
    }

    public static String format(String text) {
        return formatHtml(text);
    }
}
