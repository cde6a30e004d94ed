package com.weltevia.util.preferences;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.prefs.AbstractPreferences;

/**
 * Simple transient preferences implementation. The <code>SafePreferences</code> object
 * delegates to instances of this class.
 */
public class TransientPreferences extends AbstractPreferences
{

    //~ Instance fields 

    private final Map values = new HashMap();
    /**
     * A TreeMap, so childrenNamesSpi returns child names in sorted order.
     */
    private final Map children = new TreeMap();

    //~ Constructors 

    /**
     * Creates a root preferences node.
     */
    public TransientPreferences() {
        // AbstractPreferences requires a root to have a null parent and the empty name.
        this(null, "");
    }

    /**
     * Creates a preferences node.
     *
     * @param parent the parent preferences
     * @param name   the preferences id
     */
    private TransientPreferences(TransientPreferences parent, String name) {
        super(parent, name);
    }

    //~ Methods 

    /**
     * Returns the parent preferences.
     *
     * @return the parent preferences
     */
    @Override
    public TransientPreferences parent() {
        return (TransientPreferences)super.parent();
    }

    /**
     * AbstractPreferences calls this only for a child it has not already cached. Recording the
     * child here keeps childrenNamesSpi in step with it. Such a child is always new, so
     * AbstractPreferences reports it to node listeners.
     */
    @Override
    protected AbstractPreferences childSpi(String name) {
        TransientPreferences child = new TransientPreferences(this, name);
        child.newNode = true;
        children.put(name, child);
        return child;
    }

    /**
     * Adds child preferences.
     *
     * @param name the id of the added preferences
     *
     * @return the added preferences
     */
    private TransientPreferences addChild(String name) {
        TransientPreferences child = new TransientPreferences(this, name);
        children.put(name, child);
        return child;
    }

    //~ SPI methods 

    @Override
    protected String[] childrenNamesSpi() {
        return (String[])children.keySet().toArray(new String[children.size()]);
    }

    @Override
    protected void flushSpi() {
        // Nothing to flush
    }

    @Override
    protected String getSpi(String key) {
        // Returns null for an absent key, and AbstractPreferences.get then returns the caller's
        // default.
        return (String)values.get(key);
    }

    @Override
    protected String[] keysSpi() {
        return (String[])values.keySet().toArray(new String[values.size()]);
    }

    @Override
    protected void putSpi(String key, String value) {
        // Values exist only in this map and are lost when the JVM exits. flushSpi and syncSpi
        // therefore have nothing to do.
        values.put(key, value);
    }

    @Override
    protected void removeNodeSpi() {
        // AbstractPreferences refuses to remove the root, so parent() is non-null whenever this
        // runs.
        parent().children.remove(name());
    }

    @Override
    protected void removeSpi(String key) {
        values.remove(key);
    }

    @Override
    protected void syncSpi() {
        // Nothing to sync
    }
}

// End of class
