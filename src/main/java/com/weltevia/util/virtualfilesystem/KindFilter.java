package com.weltevia.util.virtualfilesystem;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Iterator;
import java.util.Set;

import javax.tools.JavaFileObject;

/**
 * Simple filter for lists files by the underlying {@code JavaFileObject.Kind}
 * of the file(s).
 */
class KindFilter implements FilenameFilter {
    /**
     * The set of kinds to filter on.
     */
    private final Set kinds;

    /**
     * Constructs a new KindFilter
     * 
     * @param targets
     *            the kinds to filter on
     */
    public KindFilter(final Set targets) {
        // The set is kept as given, not copied, so later changes to it change what the filter
        // accepts.
        this.kinds = targets;
    }

    /**
     * Directories are always included; other files are included if their
     * name ends with the extension of one of the {@code kinds}.
     * 
     * @see FilenameFilter#accept(File, String)
     */
    @Override
    public boolean accept(final File dir, final String name) {
        // Directories are always accepted so a recursive listing can descend. This hits the file
        // system once per name.
        boolean retVal = new File(dir, name).isDirectory();
        if (!retVal) {
            // Stops at the first matching extension. The test is case-sensitive, and an empty set
            // accepts only directories.
            for (final Iterator it = kinds.iterator(); it.hasNext() && !retVal;) {
                retVal = name.endsWith(((JavaFileObject.Kind) it.next()).extension);
            }
        }

        return retVal;
    }
}
