/*
 * Turns indented outline text into a map from solicitor paths to text offsets. Each non-blank line
 * becomes one entry, and its parent is the nearest earlier line with fewer leading blanks, so the
 * indentation builds the hierarchy. Entries are put in the order their lines appear.
 */
package com.weltevia.monique;

import com.weltevia.util.collections.DefaultIndexedMap;
import com.weltevia.util.collections.IndexedMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class MnemParser {
    private static final Logger logger = Logger.getLogger(MnemParser.class);

    public static final Set DEFAULT_ACCEPTABLE_CHARS;

    private static final Pattern indentPattern;

    static {
        // Holds each character of the string below as a boxed Character, so lookups must use
        // Character values, not one-letter Strings.
        DEFAULT_ACCEPTABLE_CHARS = new HashSet(47);
        for (int i = 0; i < "abcdefghijklmnopqrstuvwxyz1234567890`-=[]\\;',./".length(); i++)
            DEFAULT_ACCEPTABLE_CHARS.add("abcdefghijklmnopqrstuvwxyz1234567890`-=[]\\;',./".charAt(i));
        // With MULTILINE, each line is matched on its own: group 1 is the leading spaces and tabs,
        // and group 2 is the text from the first to the last non-blank. Lines with no non-blank
        // are never matched.
        indentPattern = Pattern.compile("^([ \\t]*)(\\S+([ \\t]+\\S+)*)+?\\s*$", Pattern.MULTILINE);
    }

    private MnemParser() {
    }

    /**
     * Given a string representing options keyed to an indexes within the string where the options appear, returns an
     * <code>IndexedMap</code> containing the options as keys and the keys' indexes as values.
     */
    public static IndexedMap parse(String str) {
        IndexedMap map = new DefaultIndexedMap();

        // Parallel lists: entry i of paths and entry i of indents belong to the i-th matched line.
        List paths = new ArrayList();
        List indents = new ArrayList();
        Matcher matcher = indentPattern.matcher(str);
        while (matcher.find()) {
            int indent = matcher.group(1).length();
            String[] parentPath = new String[0];
            // Walk back to the nearest earlier line indented strictly less; lines with equal
            // indents are siblings. For lines File, "  Open" and Edit, Open (indent 2) gets parent
            // [File], while Edit (indent 0) finds none and starts at the root.
            for (int i = indents.size() - 1; i >= 0; i--) {
                if ((Integer) indents.get(i) < indent) {
                    parentPath = (String[]) paths.get(i);
                    break;
                }
            }
            indents.add(indent);

            String[] path = new String[parentPath.length + 1];
                        System.arraycopy(parentPath, 0, path, 0, parentPath.length);
            path[parentPath.length] = matcher.group(2);

            // The value is the offset of the line's text in str, so in that example Open maps to
            // 7.
            map.put(new MnemSolicitor(path), matcher.start(2));

            paths.add(path);
        }

        if (logger.isDebugEnabled())
            logger.debug("Solicitor indices: " + map.values());

        return map;
    }
}
