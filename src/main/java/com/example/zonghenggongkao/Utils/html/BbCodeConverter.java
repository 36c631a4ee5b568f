/*
 * Turns BBCode text into HTML by applying the regex rules returned by
 * BbCodeRules.applyBbCodeRegexes() in the map's iteration order. Before the rule whose pattern
 * contains the list pattern runs, convertLists rewrites the items inside each [list]...[/list]
 * block to <li>.
 */
package com.example.zonghenggongkao.Utils.html;

import java.util.Map;

public class BbCodeConverter {

    private static String convertLists(String html) {
        //找到List的开始标签和结束标签，处理其中的列表项
        int i = 0;
        // Each pass starts after the previous block's end tag. A [list] with no later [/list]
        // stops the scan and leaves the rest unchanged.
        while (html.indexOf("[list]", i) != -1) {
            //查找列表的开始索引和结束索引
            int listStart = html.indexOf("[list]", i);
            if (html.indexOf("[/list]", listStart) == -1) {
                break;
            }
            int listEnd = html.indexOf("[/list]", listStart) + "[/list]".length();
            i = listEnd;

            //获取列表片段和它的原始副本
            String listHtml = html.substring(listStart, listEnd);
            String originalListHtml = html.substring(listStart, listEnd);

            // 如果存在[*]
            boolean useBrackets = false;
            // Example: "[list][*]a[*]b[/list]" becomes "[list]<li>a<li>b[/list]".
            if (listHtml.contains("[*]")) {
                useBrackets = true;
                while (listHtml.contains("[*]")) {
                    listHtml = listHtml.replaceFirst("\\[\\*\\]", "<li>");
                }
            }

            // 如果有*，就转换替换
            if (html.contains("*")) {
                // The enclosing test checks the whole text, not just the block, so a * anywhere
                // turns every * inside this block into an <li>.
                useBrackets = true;
                // 替换*为[*]
                listHtml = listHtml.replaceAll("\\*", "[*]");
                while (listHtml.contains("[*]")) {
                    listHtml = listHtml.replaceFirst("\\[\\*\\]", "<li>");
                }
            }

            // 用处理后的列表片段替换原字符串中的片段
            if (useBrackets) {
                // The rewritten block is spliced in at the first occurrence of its original text
                // in html.
                html = html.substring(0, html.indexOf(originalListHtml)) + listHtml + html.substring(html.indexOf(originalListHtml) + originalListHtml.length(), html.length());
            }
        }
        return html;
    }

    public static String convertBbCode(String bbCode) {
        //遍历applyBbCodeRegexes()返回的Map，然后对每一个做处理；
        for (Map.Entry map : BbCodeRules.applyBbCodeRegexes().entrySet()) {
            if (map.getKey().toString().contains("\\[list\\](.+?)\\[/list\\]")) {
                bbCode = convertLists(bbCode);
            }
            bbCode = bbCode.replaceAll(map.getKey().toString(), map.getValue().toString());
        }

        return bbCode;
    }

}
