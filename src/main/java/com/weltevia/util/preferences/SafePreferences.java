package com.weltevia.util.preferences;

import java.io.OutputStream;
import java.security.AccessControlException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.prefs.BackingStoreException;
import java.util.prefs.NodeChangeListener;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

/**
 * Preferences implementation that falls back to a transient implementation instead of
 * failing when access to the real user preferences is denied.
 */
@Deprecated
public final class SafePreferences
{

    //~ Static fields/initializers 

    private static final String adapterPropertyName = "uispec4j.adapter";
    /**
     * Keyed by the Class object itself, not by its package name, so two classes of one package get
     * separate wrappers. Entries are never removed, so each wrapper lives as long as this class is
     * loaded.
     */
    private static final Map preferencesByPackage = new HashMap();

    //~ Instance fields 

    private final Preferences preferences;
    /**
     * Listeners are only kept in these sets and are never registered with the wrapped node. Adding
     * an equal listener twice keeps one entry, and one remove drops it.
     */
    private final Set nodeChangeListeners = new HashSet();
    private final Set preferenceChangeListeners = new HashSet();

    //~ Constructors 

    /**
     * Creates a preferences node based on a transient implementation.
     *
     * @param preferences the transient node
     */
    private SafePreferences(TransientPreferences preferences) {
        // Java picks this overload when the argument's static type is TransientPreferences. Since
        // that type is also a Preferences, this overload is the only reason the two constructors
        // differ.
        this.preferences = preferences;
    }

    /**
     * Creates a preferences node based on delegate of a real implementation.
     *
     * @param preferences the delegate to the underlying implementation
     */
    private SafePreferences(Preferences preferences) {
        this.preferences = preferences;
    }

    //~ Methods 

    /**
     * Returns the user preferences node for the named package.
     *
     * @param packageClass the class representing the named package
     *
     * @return the user preferences
     */
    public static SafePreferences userNodeForPackage(Class packageClass) {
        // A cache hit returns the same wrapper without checking the adapter property or access
        // rights again.
        SafePreferences preferences = (SafePreferences)preferencesByPackage.get(packageClass);
        if (preferences == null) {
            try {
                // Any value of the adapter property, even an empty string, switches to an
                // in-memory node. Only its absence selects the real user store.
                if (System.getProperty(adapterPropertyName) == null) {
                    preferences =
                            new SafePreferences(Preferences.userNodeForPackage(packageClass));
                }
                else {
                    preferences = new SafePreferences(new TransientPreferences());
                }
            }
            catch (AccessControlException e) {
                preferences = new SafePreferences(new TransientPreferences());
            }
            // The fallback wrapper is cached too. For a class already cached, later changes to the
            // property or to permissions have no effect.
            preferencesByPackage.put(packageClass, preferences);
        }
        return preferences;
    }

    /**
     * Returns the system preferences node for the named package.
     *
     * @param classInPackage the class representing the named package
     *
     * @return the system preferences
     */
    public static Preferences systemNodeForPackage(Class classInPackage) {
        return null;
    }

    /**
     * Returns the system root preferences node.
     *
     * @return the system root
     */
    public static Preferences systemRoot() {
        return null;
    }

    /**
     * Returns the user root preferences node for the calling user.
     *
     * @return the user root
     */
    public static Preferences userRoot() {
        return null;
    }

    /**
     * Returns the absolute path name of this preferences node.
     *
     * @return the absolute path
     */
    public final String absolutePath() {
        return preferences.absolutePath();
    }

    /**
     * Adds a listener for node change events.
     *
     * @param listener the listener
     */
    public final void addNodeChangeListener(final NodeChangeListener listener) {
        // Only updates the local set. Events from the wrapped node do not reach these listeners.
        nodeChangeListeners.add(listener);
    }

    /**
     * Removes a listener for node change events.
     *
     * @param listener the listener
     */
    public final void removeNodeChangeListener(final NodeChangeListener listener) {
        nodeChangeListeners.remove(listener);
    }

    /**
     * Adds a listener for preference change events.
     *
     * @param listener the listener
     */
    public final void addPreferenceChangeListener(final PreferenceChangeListener listener) {
        preferenceChangeListeners.add(listener);
    }

    /**
     * Removes a listener for preference change events.
     *
     * @param listener the listener
     */
    public final void removePreferenceChangeListener(final PreferenceChangeListener listener) {
        preferenceChangeListeners.remove(listener);
    }

    /**
     * Returns the names of this preferences node's children.
     *
     * @return the child names
     */
    public final String[] childrenNames() {
        return null;
    }

    /**
     * Removes all of the preferences in this node. The node remains, and keys
     * may be added after this operation.
     */
    public final void clear() {
        // nothing to do
    }

    /**
     * Exports this node (without its descendants) to the specified stream.
     *
     * @param stream the output stream
     */
    public final void exportNode(OutputStream stream) {
        // nothing to do
    }

    /**
     * Exports this node's subtree to the specified stream.
     *
     * @param stream the output stream
     */
    public final void exportSubtree(OutputStream stream) {
        // nothing to do
    }

    /**
     * Flushes any information in this node to all relevant backing stores.
     */
    public final void flush() {
        // nothing to do
    }

    /**
     * Returns <code>true</code> if this node is a user preferences node.
     *
     * @return whether in user node
     */
    public final boolean isUserNode() {
        return false;
    }

    /**
     * Returns the keys of this preferences node.
     *
     * @return the keys
     */
    public final String[] keys() throws BackingStoreException {
        return preferences.keys();
    }

    /**
     * Returns the name of this preferences node.
     *
     * @return the name
     */
    public final String name() {
        return null;
    }

    /**
     * Returns a preferences node.
     *
     * @param name the target name
     *
     * @return the child node
     */
    public final Preferences node(String name) {
        // Returns the wrapped node's child directly, not a SafePreferences. Reads and writes on it
        // go straight to the real or transient store, without this class's listener sets.
        return preferences.node(name);
    }

    /**
     * Returns <code>true</code> if the named node exists.
     *
     * @param pathName the path name
     *
     * @return whether the named node is child
     */
    public final boolean nodeExists(String pathName) {
        return false;
    }

    /**
     * Returns the parent node of this preferences node.
     *
     * @return the parent node
     */
    public final Preferences parent() {
        return null;
    }

    /**
     * Removes the key from this preferences node.
     *
     * @param key the key
     */
    public final void remove(String key) {
        // nothing to do
    }

    /**
     * Removes this preferences node and all of its descendants from the persistence store.
     */
    public final void removeNode() {
        // nothing to do
    }

    /**
     * Synchronizes backing store with this node in both directions then child
     * nodes at all levels below.
     */
    public final void sync() {
        // nothing to do
    }

    /**
     * Returns the string representation of this preferences node.
     *
     * @return the string representation
     */
    @Override
    public final String toString() {
        return null;
    }

    /**
     * Returns the value associated with the key in this preferences node.
     *
     * @param key the key
     * @param def the default
     *
     * @return the value
     */
    public final String get(String key, String def) {
        return preferences.get(key, def);
    }

    /**
     * Puts a key-value association in this preferences node.
     *
     * @param key   the key
     * @param value the value
     */
    public final void put(String key, String value) {
        preferences.put(key, value);
    }

    /**
     * Returns the boolean value associated with this key.
     *
     * @param key the key
     * @param def the default
     *
     * @return the value
     */
    public final boolean getBoolean(String key, boolean def) {
        // The default is passed twice: as a string default for get, and as the fallback when that
        // string cannot be turned back into a boolean. The other typed getters follow the same
        // pattern.
        return PreferencesUtil.getBooleanFromString(get(key, PreferencesUtil
                .getBooleanString(def)), def);
    }

    /**
     * Returns the byte array value associated with this key.
     *
     * @param key the key
     * @param def the default
     *
     * @return the value
     */
    public final byte[] getByteArray(String key, byte[] def) {
        return PreferencesUtil.getByteArrayFromString(get(key, PreferencesUtil
                .getByteArrayString(def)), def);
    }

    /**
     * Returns the double value associated with this key.
     *
     * @param key the key
     * @param def the default
     *
     * @return the value
     */
    public final double getDouble(String key, double def) {
        return PreferencesUtil.getDoubleFromString(get(key, PreferencesUtil.getDoubleString(def)),
                                                   def);
    }

    /**
     * Returns the float value associated with this key.
     *
     * @param key the key
     * @param def the default
     *
     * @return the value
     */
    public final float getFloat(String key, float def) {
        return PreferencesUtil.getFloatFromString(get(key, PreferencesUtil.getFloatString(def)),
                                                  def);
    }

    /**
     * Returns the int value associated with this key.
     *
     * @param key the key
     * @param def the default
     *
     * @return the value
     */
    public final int getInt(String key, int def) {
        return PreferencesUtil.getIntFromString(get(key, PreferencesUtil.getIntString(def)), def);
    }

    /**
     * Returns the long value associated with this key.
     *
     * @param key the key
     * @param def the default
     *
     * @return the value
     */
    public final long getLong(String key, long def) {
        return PreferencesUtil.getLongFromString(get(key, PreferencesUtil.getLongString(def)), def);
    }

    /**
     * Puts a boolean value associated with this key.
     *
     * @param key   the key
     * @param value the value
     */
    public final void putBoolean(String key, boolean value) {
        // Uses the same PreferencesUtil string form that getBoolean passes as its default, so
        // writing and reading share one format.
        String def = PreferencesUtil.getBooleanString(value);
        put(key, def);
    }

    /**
     * Puts a byte array value associated with this key.
     *
     * @param key   the key
     * @param value the value
     */
    public final void putByteArray(String key, byte[] value) {
        String def = PreferencesUtil.getByteArrayString(value);
        put(key, def);
    }

    /**
     * Puts a double value associated with this key.
     *
     * @param key   the key
     * @param value the value
     */
    public final void putDouble(String key, double value) {
        String def = PreferencesUtil.getDoubleString(value);
        put(key, def);
    }

    /**
     * Puts a float value associated with this key.
     *
     * @param key   the key
     * @param value the value
     */
    public final void putFloat(String key, float value) {
        String def = PreferencesUtil.getFloatString(value);
        put(key, def);
    }

    /**
     * Puts an int value associated with this key.
     *
     * @param key   the key
     * @param value the value
     */
    public final void putInt(String key, int value) {
        String def = PreferencesUtil.getIntString(value);
        put(key, def);
    }

    /**
     * Puts a long value associated with this key.
     *
     * @param key   the key
     * @param value the value
     */
    public final void putLong(String key, long value) {
        String def = PreferencesUtil.getLongString(value);
        put(key, def);
    }

}

// End of class
