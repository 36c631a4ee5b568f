/*
 * Static string helpers: formatHtml runs BBCode conversion first and only then turns line breaks
 * into br tags; format just forwards to it, and removeLineHeight works on its own.
 */
package com.example.zonghenggongkao.Utils;

import com.example.zonghenggongkao.Utils.html.BbCodeConverter;

/**
 * Prepares question text from the backend for Html.fromHtml: a missing text becomes empty, BBCode
 * tags become HTML, and line breaks become br tags. Page html loses its line-height styles here too.
 */
public class HtmlLabelUtil {

    public static String formatHtml(String text) {
        if (text == null) {
            return "";
        }
        // \r\n is replaced before \n so Windows breaks leave no stray \r behind.
        return BbCodeConverter.convertBbCode(text).replace("\r\n", "<br>").replace("\n", "<br>");
    }

    public static String format(String text) {
        return formatHtml(text);
    }

    /**
     * Removes the first "line-height" declaration wherever its text appears. It ends at ';'
     * (removed with it) or just before a quote or tag bracket that closes the style; with none of
     * these it runs to the end of the html.
     */
    public static String removeLineHeight(String html) {
        int start = html.indexOf("line-height");
        if (start == -1) {
            return html;
        }
        int end = start;
        // Example: style="line-height:1.5" stops before the closing quote, leaving style="".
        while (end < html.length() && ";\"'<>".indexOf(html.charAt(end)) == -1) {
            end++;
        }
        if (end < html.length() && html.charAt(end) == ';') {
            end++;
        }
        // replace removes every copy of that exact text, e.g. the same "line-height: 2em;" in two
        // tags.
        return html.replace(html.substring(start, end), "");
    }
}
