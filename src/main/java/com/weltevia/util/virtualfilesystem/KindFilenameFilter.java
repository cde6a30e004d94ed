/*
 * Lets a directory listing through every subdirectory and every file whose name ends with the
 * extension of any of the given kinds.
 */
package com.weltevia.util.virtualfilesystem;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Set;

import javax.tools.JavaFileObject;

final class KindFilenameFilter implements FilenameFilter {

    private final Set<JavaFileObject.Kind> kinds;

    public KindFilenameFilter(final Set<JavaFileObject.Kind> pKinds) {
        this.kinds = pKinds;
    }

    @Override
    public boolean accept(final File pDir, final String pName) {
        if (new File(pDir, pName).isDirectory()) {
            return true;
        } else {
            for (JavaFileObject.Kind kind : kinds) {
                // Plain suffix match: with SOURCE in the set, a name ending in ".java" is
                // accepted, and an empty set accepts only directories.
                if (pName.endsWith(kind.extension)) {
                    return true;
                }
            }

            return false;
        }
    }

}
