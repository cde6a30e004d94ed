/*
 * Reads each properties file named on the command line, groups its keys by value, and prints the
 * path followed by the value groups worth reviewing. A value shared by two or more keys is printed
 * unless it parses as a KeyStroke, and a common resource reference is printed when only one key
 * uses it. A file that cannot be opened is logged and skipped.
 */
package com.weltevia.util.resources;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

/**
 * Reports, for each given properties file, values shared by several keys and common resource
 * references used by a single key.
 */
public final class DupValueUtil
{

    //~ Static fields/initializers 

    private static final Logger LOG = Logger.getLogger(DupValueUtil.class);
    private static final String RESOURCE_REFERENCE_PATTERN =
            "@com.weltevia.util.resources.Resources.get\\(\"common\\.\\w+\"\\)";

    //~ Constructors 

    private DupValueUtil() {
    }

    //~ Methods 

    public static void main(String[] args) {
        for (String path : args) {
            Reader reader;
            try {
                reader = new FileReader(path);
            }
            catch (FileNotFoundException e) {
                LOG.error("File not found: " + path, e);
                continue;
            }
            System.out.println(path);
            Properties properties = new Properties();
            try {
                properties.load(reader);
            }
            catch (IOException e) {
                // The error is only logged, and the file is still analysed with any entries read
                // before the failure.
                LOG.error("Cannot load", e);
            }
            finally {
                try {
                    reader.close();
                }
                catch (IOException e) {
                    LOG.warn("Failed to close " + path, e);
                }
            }
            // Inverts the properties, so that each distinct value maps to the set of keys that
            // hold it.
            Map map = new HashMap(properties.size());
            for (Object o1 : properties.entrySet()) {
                Map.Entry entry = (Map.Entry)o1;
                Set keys = (Set)map.get(entry.getValue());
                if (keys == null) {
                    keys = new HashSet();
                    map.put(entry.getValue(), keys);
                }
                keys.add(entry.getKey());
            }
            for (Object o : map.entrySet()) {
                Map.Entry entry = (Map.Entry)o;
                // For example, keys a and b both set to "Save" print " Save=[a, b]", with the set
                // order free to vary. "ctrl S" shared by several keys prints nothing, because
                // getKeyStroke parses it.
                if ((((String)entry.getKey()).matches(RESOURCE_REFERENCE_PATTERN))
                    ? ((Set)entry.getValue()).size() == 1
                    : (((Set)entry.getValue()).size() > 1)
                      && (KeyStroke.getKeyStroke((String)entry.getKey()) == null)) {
                    System.out.println(" " + entry);
                }
            }
        }
    }
}

// End of class
