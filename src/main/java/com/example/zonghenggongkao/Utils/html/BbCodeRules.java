/*
 * Builds the ordered table of BBCode patterns and their HTML replacements. A LinkedHashMap keeps
 * insertion order, so a caller iterating it applies the rules in the order listed.
 */
package com.example.zonghenggongkao.Utils.html;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The BBCode tags question texts may carry, each a regular expression with its HTML replacement,
 * in the order they are applied.
 */
class BbCodeRules {

    static Map<String, String> applyBbCodeRegexes() {
        Map<String, String> rules = new LinkedHashMap<>();
        // (?s) lets the dot cross line breaks, so a tag may span lines. The reluctant .+? ends at
        // the first closing tag, so "[b]a[/b] [b]c[/b]" gives two bold runs; an empty pair matches
        // nothing and stays as text.
        rules.put("(?s)\\[b\\](.+?)\\[/b\\]", "<b>$1</b>");
        rules.put("(?s)\\[i\\](.+?)\\[/i\\]", "<i>$1</i>");
        rules.put("(?s)\\[u\\](.+?)\\[/u\\]", "<u>$1</u>");
        rules.put("(?s)\\[color=(.+?)\\](.+?)\\[/color\\]", "<font color=\"$1\">$2</font>");
        rules.put("(?s)\\[url=(.+?)\\](.+?)\\[/url\\]", "<a href=\"$1\">$2</a>");
        rules.put("(?s)\\[img\\](.+?)\\[/img\\]", "<img src=\"$1\">");
        rules.put("(?s)\\[list\\](.+?)\\[/list\\]", "<ul>$1</ul>");
        return rules;
    }
}
