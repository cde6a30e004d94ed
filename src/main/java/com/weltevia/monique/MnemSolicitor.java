/*
 * Represents one menu entry by its full path of labels and proposes candidate keys for it, taken
 * from the characters of its last label. Paths come from the parser, and the frame gathers these
 * candidates for every entry.
 */
package com.weltevia.monique;

import com.weltevia.monique.util.StringIdxComparator;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

public class MnemSolicitor {

    private static final String PATH_SEPARATOR = " > ";
    /**
     * getAssignmentOptions() without an argument filters against this set.
     */
    public static final Set DEFAULT_ACCEPTABLE_CHARS;

    static {
        DEFAULT_ACCEPTABLE_CHARS = new HashSet(47);
        for (int i = 0; i < "abcdefghijklmnopqrstuvwxyz1234567890`-=[]\\;',./".length(); i++)
            DEFAULT_ACCEPTABLE_CHARS.add("abcdefghijklmnopqrstuvwxyz1234567890`-=[]\\;',./".charAt(i));
    }

    private final List path;

    public List getPath() {
        return path;
    }

    /**
     * Arrays.asList wraps the array without copying it, so later writes to the caller's array
     * would show through this unmodifiable view.
     */
    public MnemSolicitor(String[] path) {
        this.path = Collections.unmodifiableList(Arrays.asList(path));
    }

    /**
     * An empty path makes this method and getParentPath throw.
     */
    public String getLastPathElement() {
        return (String) getPath().get(getPath().size() - 1);
    }

    public List getParentPath() {
        return getPath().subList(0, getPath().size() - 1);
    }

    public NavigableSet getAssignmentOptions() {
        return getAssignmentOptions(DEFAULT_ACCEPTABLE_CHARS);
    }

    public NavigableSet getAssignmentOptions(Set acceptableChars) {
        String lowerCase = getLastPathElement().toLowerCase();

        NavigableSet prioritizedKeys = new TreeSet(new StringIdxComparator(lowerCase));

        // Upper and lower case fold together because the label was lowercased first.
        for (char c : lowerCase.toCharArray()) prioritizedKeys.add(c);

        // Drops characters that are not in acceptableChars, such as spaces. null is added
        // afterwards, so this filter cannot remove it.
        prioritizedKeys.retainAll(acceptableChars);
        prioritizedKeys.add(null);


        return prioritizedKeys;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        // For the path [File, Open], this gives "File > Open".
        for (Object element : getParentPath()) buf.append(element).append(PATH_SEPARATOR);
        buf.append(getLastPathElement());
        return buf.toString();
    }
}
