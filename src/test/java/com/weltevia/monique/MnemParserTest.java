/*
 * Parses an indented menu text and checks that the map it returns yields, in text order, each
 * item's path from the top level and the offset of the item's label within the text.
 */
package com.weltevia.monique;

import static org.junit.Assert.assertEquals;

import com.weltevia.util.collections.IndexedMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The typed hierarchy: deeper indents make children, equal ones siblings; blank lines and
 * trailing blanks change nothing.
 */
public class MnemParserTest {
    @Test
    public void indentsGiveThePathsAndOffsets() {
        // The text mixes trailing spaces, a trailing tab and empty lines, all of which must leave
        // the paths and the count of five entries unchanged.
        IndexedMap parsed = MnemParser.parse("File\n  Open  \n\n  Save As\t\n    Copy\n\nEdit\n\n");
        List paths = new ArrayList();
        for (Object solicitor : parsed.keySet())
            paths.add(((MnemSolicitor) solicitor).getPath());
        assertEquals(Arrays.asList(Arrays.asList("File"), Arrays.asList("File", "Open"), Arrays.asList("File", "Save As"),
                Arrays.asList("File", "Save As", "Copy"), Arrays.asList("Edit")), paths);
        // Each value is the offset of the label's first character: "File\n" takes 0 to 4 and two
        // spaces follow, so "Open" starts at 7, and the empty line before "Edit" still counts,
        // giving 36.
        assertEquals(Arrays.asList(0, 7, 17, 30, 36), new ArrayList(parsed.values()));
    }
}
