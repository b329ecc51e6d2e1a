/*
 * Turns CSS text into a CssRuleList by scanning brace-delimited blocks in order. The text before
 * each '{' gives comma-separated selectors, and the text up to the next '}' gives the
 * declarations. A block is kept only when both are non-empty. CssRule.matches then tests a rule
 * against an element's tag and id, and the renderer applies the declarations of matching rules in
 * list order.
 */
package art.color.planet.paint.paint.svg;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads CSS text into rules ("selectors { property: value; ... }"). A rule's selectors are
 * matched against a path's tag and id: "*", "path", "#id" and "path#id"; any other selector
 * matches nothing. Comments are dropped; a rule without a closing brace ends the text.
 */
public class CssStyleSheet {

    /** Where the CSS text comes from. */
    public enum Context {
        RenderOptions
    }

    private final Context context;

    public CssStyleSheet(Context context) {
        this.context = context;
    }

    public CssRuleList parse(String css) {
        CssRuleList list = new CssRuleList();
        // Null is read as empty text and gives an empty list; (?s) lets a comment span lines.
        String text = css == null ? "" : css.replaceAll("(?s)/\\*.*?\\*/", "");
        int pos = 0;
        while (true) {
            int open = text.indexOf('{', pos);
            // A missing '{' also ends the loop, so trailing selector text without a block is
            // ignored.
            int close = open < 0 ? -1 : text.indexOf('}', open);
            if (close < 0) {
                break;
            }
            List<String> selectors = new ArrayList<>();
            // Selectors are trimmed and blanks are dropped, so " path , , #a" gives [path, #a].
            for (String selector : text.substring(pos, open).split(",")) {
                if (!selector.trim().isEmpty()) {
                    selectors.add(selector.trim());
                }
            }
            Map<String, String> declarations = parseDeclarations(text.substring(open + 1, close));
            // For example, "g { }" has no declarations and adds no rule, but scanning still moves
            // past its '}'.
            if (!selectors.isEmpty() && !declarations.isEmpty()) {
                list.rules.add(new CssRule(selectors, declarations));
            }
            pos = close + 1;
        }
        return list;
    }

    /** "fill: #fff; stroke:none" gives {fill=#fff, stroke=none}, in text order. */
    static Map<String, String> parseDeclarations(String text) {
        Map<String, String> declarations = new LinkedHashMap<>();
        for (String declaration : text.split(";")) {
            int colon = declaration.indexOf(':');
            // colon > 0 rejects a declaration with no name. Only the first colon splits, so "a:
            // b:c" gives {a=b:c}. A repeated name keeps its first position but takes the later
            // value.
            if (colon > 0) {
                String name = declaration.substring(0, colon).trim();
                String value = declaration.substring(colon + 1).trim();
                if (!name.isEmpty() && !value.isEmpty()) {
                    declarations.put(name, value);
                }
            }
        }
        return declarations;
    }

    public static class CssRuleList {
        final List<CssRule> rules = new ArrayList<>();

        public int size() {
            return rules.size();
        }
    }

    static class CssRule {
        final List<String> selectors;
        final Map<String, String> declarations;

        CssRule(List<String> selectors, Map<String, String> declarations) {
            this.selectors = selectors;
            this.declarations = declarations;
        }

        /**
         * With tag "path" and id "a", the selectors "*", "path", "#a" and "path#a" match; with a
         * null id only "*" and the tag can.
         */
        boolean matches(String tag, String id) {
            for (String selector : selectors) {
                if (selector.equals("*") || selector.equals(tag)
                        || (id != null && (selector.equals("#" + id) || selector.equals(tag + "#" + id)))) {
                    return true;
                }
            }
            return false;
        }
    }
}
