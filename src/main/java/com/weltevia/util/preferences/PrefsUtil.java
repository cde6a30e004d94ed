/*
 * Maps Java values onto a java.util.prefs.Preferences tree and back. Scalars such as strings,
 * numbers, booleans, dates, files and rectangles are stored as one string under a key. Maps,
 * collections, object arrays and options models become a child node whose entries putEntries
 * writes recursively. Reading mirrors this: get either parses one string with parseValue, or takes
 * a snapshot of a whole subtree with readNodeTree and rebuilds the requested type in convertMap.
 * Collections are flattened to zero-padded index keys, so the sorted snapshot returns elements in
 * their original order.
 */
package com.weltevia.util.preferences;

import java.awt.Rectangle;
import java.io.File;
import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.apache.log4j.Logger;

/**
 * Utility methods related to java.util.prefs.Preferences class.
 */
public class PrefsUtil {

    private static final Logger logger = Logger.getLogger(PrefsUtil.class);
    
    /**
     * Holds only static methods, so no instances are made.
     */
    private PrefsUtil() {
    }

    /**
     * Stores value for the specified key.
     * If value is composite (a List, Map, etc.), Preferences node
     * is created with the corresponding key, and the composite value
     * is stored within the new node.
     * If null value is provided, the content associated with the key
     * is removed from Preferences.
     */
    public static void put(Preferences prefs, Object key, Object value) {
        String name = toStringValue(key);

        //remove existing node
        if (value == null) {
            try {
                // A null value clears both forms the key may have taken: a child node left by an
                // earlier composite value and a plain key left by an earlier scalar.
                if (prefs.nodeExists(name)) {
                    prefs.node(name).removeNode();
                }
            } catch (BackingStoreException e) {
                throw new RuntimeException("Error removing node", e);
            }
            prefs.remove(name);

        } else if (isCompositeType(value.getClass())) {
            // Clearing first drops stale entries. If a 5-element list is stored and then a
            // 3-element one, keys 0003 and 0004 would otherwise stay, and get would return 5
            // elements.
            clearNode(prefs.node(name));
            putEntries(prefs.node(name), toMap(value));

        } else {
            prefs.put(name, toStringValue(value));
        }
    }

    /**
     * Stores the options model values in preferences
     */
    public static void put(Preferences pref, AbstractOptionsModel options) {
        // Replaces the node's whole content, child nodes included, with the model's value map;
        // nested composite values in that map become child nodes.
        clearNode(pref);
        putEntries(pref, options.getValueHash());
    }

    /**
     * Gets value for the specified key, cast to the specified type.
     * Composite values are handled by this method.
     */
    public static Object get(Preferences prefs, Object key, Class destType) {
        String name = toStringValue(key);
        if(logger.isDebugEnabled())
            logger.debug("Looking for a "+destType.getName()+" in "+prefs+" - "+name);

        // Options models are created through their no-argument constructor and load themselves
        // from the child node named by the key; any failure, including a missing constructor, is
        // rethrown unchecked.
        if (AbstractOptionsModel.class.isAssignableFrom(destType)) {
            try {
                AbstractOptionsModel state = (AbstractOptionsModel) destType.newInstance();
                state.load(prefs.node(toStringValue(key)));
                return state;
            } catch (Exception e) {
                throw new RuntimeException("Can't get " + prefs + " - " + key, e);
            }
        } else if (isCompositeType(destType)) {
            // The child node is read as a sorted map of strings and nested maps and then rebuilt
            // as destType; a node that did not exist is created by prefs.node and gives an empty
            // result.
            return convertMap(readNodeTree(prefs.node(name)), destType);
        } else {
            // A missing key and a stored empty string both come back as null.
            return parseValue(prefs.get(name, null), destType);
        }
    }

    /**
     * Determines whether key has been _intentionally_ set.
     *
     * Key is considered unset (inexistent) if it's not present
     * in keys()/childrenNames(). Some value objects might
     * bypass this restriction by providing temporary default value
     * when requested by getters, without actually storing the key.
     */
    public static boolean exists(Preferences prefs, Object key, Class destType) {
        String name = toStringValue(key);
        try {
            // Composite values live as child nodes and scalars as keys, so the check looks in the
            // matching place; a plain key of the same name does not count for a composite type.
            if(isCompositeType(destType)) {
                return prefs.nodeExists(name);
            } else {
                return Arrays.asList(prefs.keys()).contains(name);
            }
        } catch (BackingStoreException e) {
            throw new RuntimeException("Error determining node/key existence", e);
        }
    }

    /**
     * Populates the destination map with data from incoming map.
     * Corresponding keys/values are converted to destination key/value types.
     */
    public static void populateMap(Map sourceMap, Map destMap,
                                   Class keyType, Class valueType) {
        // Source keys and values must both be Strings, as in a flat snapshot from readNodeTree; a
        // nested map value fails the cast.
        for (Object key : sourceMap.keySet()) {
            destMap.put(parseValue((String) key, keyType),
                    parseValue((String) sourceMap.get(key), valueType));
        }
    }

    private static Map readNodeTree(Preferences node) {
        try {
            String[] keys = node.keys();
            String[] childNodeNames = node.childrenNames();

            // A TreeMap sorts entries by name, so the zero-padded indexes written by toIndexedMap
            // come back in element order.
            NavigableMap map = new TreeMap();
            for (String key : keys) {
                map.put(key, node.get(key, null));
            }

            // Children are added after plain keys, so a child node that shares a name with a key
            // replaces that key's value in the snapshot.
            for (String nodeName : childNodeNames) {
                map.put(nodeName, readNodeTree(node.node(nodeName)));
            }
            return Collections.unmodifiableMap(map);
        } catch (BackingStoreException e) {
            throw new RuntimeException("Error reading preferences", e);
        }
    }

    /**
     * Adds or overwrites one entry in the child node named key without clearing its other entries;
     * a composite mapValue becomes a further child node.
     */
    public static void addToMap(Preferences node, final String key,
                                final Object mapKey, final Object mapValue) {

        //link map to the corresponding node in Preferences
        putEntries(node.node(key), Collections.singletonMap(mapKey, mapValue));
    }

    private static void putEntry(Preferences node, Object key, Object value) {
        putEntries(node, Collections.singletonMap(key, value));
    }

    private static void putEntries(Preferences node, Map entries) {
        if(logger.isDebugEnabled())
            logger.debug("Adding "+entries+" to "+node+"...");

        for (Object key : entries.keySet()) {
            Object value = entries.get(key);
            String preferencesKey = toStringValue(key);
            // A composite value recurses into a child node named after its key, so nesting depth
            // in the data becomes nesting depth in the tree.
            if(value != null && isCompositeType(value.getClass())) {
                putEntries(node.node(preferencesKey), toMap(value));
            } else {
                String preferencesValue = toStringValue(value);
                // A null value is written as an empty string, which parseValue reads back as null.
                node.put(preferencesKey,
                        preferencesValue == null ? "" : preferencesValue);
            }
        }
    }

    private static void clearNode(Preferences node) {
        try {
            //remove keys
            node.clear();

            //remove children
            for (String childName : node.childrenNames()) {
                // Preferences.clear removes only this node's own keys, so each child node has to
                // be removed separately.
                node.node(childName).removeNode();
            }
        } catch (BackingStoreException e) {
            throw new RuntimeException("Error clearing map", e);
        }
    }

    private static String toStringValue(Object value) {
        String strValue = null;
        if (value == null) {
            return null;
        } else if (value instanceof String) {
            strValue = (String) value;

        } else if (value instanceof Date) {
            // Dates are stored as epoch milliseconds so that parseValue can rebuild them exactly.
            strValue = Long.toString(((Date) value).getTime());

        } else if (value instanceof File) {
            strValue = ((File) value).getPath();

        } else if (value instanceof Rectangle) {
            strValue = formatRectangle((Rectangle) value);

        } else {
            if (logger.isDebugEnabled()) {
                // Booleans and numbers are expected to round-trip through toString, so only other
                // unrecognized classes are logged.
                if (!(value instanceof Boolean) && !(value instanceof Number)) {
                    logger.debug("Unrecognized object: " + value + " (class '" +
                            value.getClass().getName() + "')");
                }
            }
            strValue = value.toString();
        }

        return strValue;
    }

    /**
     * Parses and casts value to the specified destination type.
     * Note that it doesn't handle composite objects.
     */
    static Object parseValue(String value, Class destType) {
        Object parsedValue = null;

        if (value == null) {
            parsedValue = null;

        } else if ("".equals(value)) {
            // Empty strings are how putEntries stores nulls, so they map back to null for every
            // destType.
            parsedValue = null;

        } else if (destType.equals(String.class)) {
            parsedValue = value;

        } else if (destType.equals(boolean.class) || destType.equals(Boolean.class)) {
            parsedValue = Boolean.valueOf(value);

        } else if (destType.equals(char.class) || destType.equals(Character.class)) {
            // Only the first character is kept; the empty string was handled above, so charAt(0)
            // always has a character to read.
            parsedValue = value.charAt(0);

        } else if (destType.equals(byte.class) || destType.equals(Byte.class)) {
            // Malformed numbers make these parse calls throw NumberFormatException to the caller.
            parsedValue = Byte.parseByte(value);

        } else if (destType.equals(short.class) || destType.equals(Short.class)) {
            parsedValue = Short.parseShort(value);

        } else if (destType.equals(int.class) || destType.equals(Integer.class)) {
            parsedValue = Integer.parseInt(value);

        } else if (destType.equals(long.class) || destType.equals(Long.class)) {
            parsedValue = Long.parseLong(value);

        } else if (destType.equals(float.class) || destType.equals(Float.class)) {
            parsedValue = Float.parseFloat(value);

        } else if (destType.equals(double.class) || destType.equals(Double.class)) {
            parsedValue = Double.parseDouble(value);

        } else if (destType.equals(Date.class)) {
            parsedValue = new Date(Long.parseLong(value));

        } else if (destType.equals(File.class)) {
            parsedValue = new File(value);

        } else if (destType.equals(Rectangle.class)) {
            parsedValue = parseRectangle(value);

        } else {
            // Composite types are not handled here; callers route them to convertMap instead.
            throw new RuntimeException("Unrecognized dest class: " + destType.getName());
        }

        return parsedValue;
    }

    private static Rectangle parseRectangle(String strValue) {
        if (strValue != null && !strValue.equals("")) {
            // Splits on each run of characters other than digits and minus, so "10, -20, 300, 400"
            // yields 10, -20, 300 and 400 as x, y, width and height.
            String[] tokens = strValue.split("[^\\d\\-]+");
            return new Rectangle(
                    Integer.parseInt(tokens[0]),
                    Integer.parseInt(tokens[1]),
                    Integer.parseInt(tokens[2]),
                    Integer.parseInt(tokens[3])
            );
        } else {
            return null;
        }
    }

    private static String formatRectangle(Rectangle rect) {
        if (rect == null) return null;
        // Values are cast to int to match the integer parsing in parseRectangle. For example,
        // x=10, y=20, w=300, h=400 gives "10, 20, 300, 400".
        String strValue = (int) rect.getX() + ", "
                + (int) rect.getY() + ", "
                + (int) rect.getWidth() + ", "
                + (int) rect.getHeight();
        return strValue;
    }

    private static Map toIndexedMap(Collection collection) {
        Map map = new HashMap(collection.size());
        // Four-digit zero padding makes lexical key order match element order for indexes 0
        // through 9999. Index 7 becomes "0007", which sorts before "0012".
        DecimalFormat indexFormatter = new DecimalFormat("0000");
        int i = 0;
        for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
            map.put(indexFormatter.format(i++), iterator.next());
        }
        return map;
    }

    private static Object[] toObjectArray(Collection sourcedata, Class destcomponentClass) {
        // Array.newInstance creates an array of the real component type, so the returned Object[]
        // can be cast by callers to, for example, String[].
        Object destdata = Array.newInstance(destcomponentClass, sourcedata.size());
        int index = 0;
        for (Object srcObject : sourcedata) {
            // Composite components expect nested maps from readNodeTree; scalar components expect
            // the stored strings.
            Object destObject = (isCompositeType(destcomponentClass)) ?
                    convertMap((Map) srcObject, destcomponentClass) :
                    parseValue((String) srcObject, destcomponentClass);
            ((Object[]) destdata)[index++] = destObject;
        }
        return (Object[]) destdata;
    }

    private static boolean isCompositeType(Class type) {
        // These are the types stored as a child node rather than as a single string.
        return Map.class.isAssignableFrom(type) ||
                Collection.class.isAssignableFrom(type) ||
                type.isArray() ||
                AbstractOptionsModel.class.isAssignableFrom(type);
    }

    private static Map toMap(Object compositeData) {
        Map map = null;
        Object data = compositeData;

        // An Object[] is wrapped as a List and the loop runs again so that it takes the Collection
        // path; every other branch ends the loop.
        for (;;) {
            if(data instanceof Map) {
                map = (Map) data;
                break;
            } else if (data instanceof Collection) {
                map = toIndexedMap((Collection) data);
                break;
            } else if (data instanceof Object[]) {
                data = Arrays.asList((Object[]) data);
            } else {
                // Primitive arrays and unrecognized classes give null.
                if(data.getClass().isArray()) {
                    logger.error("Can't handle primitives yet.");
                } else if (data instanceof AbstractOptionsModel) {
                    return ((AbstractOptionsModel)data).getValueHash();
                }
                break;
            }
        }

        return map;
    }

    /**
     * Converts a map into the specified type
     */
    static Object convertMap(Map map, Class destType) {
        if (logger.isDebugEnabled())
            logger.debug("Attempting to convert " + map + " to " + destType.getName());

        Object data = null;
        try {
            if (Map.class.isAssignableFrom(destType)) {
                // Interface types get a TreeMap; concrete map classes need a no-argument
                // constructor. Entries are copied as read, so values stay strings or nested maps.
                Map destmap = (destType.isInterface()) ?
                        new TreeMap() : (Map) destType.newInstance();
                destmap.putAll(map);
                data = destmap;

            } else if (Collection.class.isAssignableFrom(destType)) {
                // Elements follow the source map's iteration order, which for a readNodeTree
                // snapshot is sorted index order; values are added without parsing.
                Collection destCollection = destType.equals(Collection.class) ?
                        new ArrayList(map.size()) :
                        destType.equals(List.class) ?
                                new ArrayList(map.size()) :
                                destType.equals(Set.class) ?
                                        new LinkedHashSet(map.size()) :
                                        (Collection) destType.newInstance();
                destCollection.addAll(map.values());
                data = destCollection;

            } else if (Object[].class.isAssignableFrom(destType)) {
                // Unlike the Collection path, each array element is converted to the component
                // type.
                data = toObjectArray(map.values(), destType.getComponentType());

            } else if (destType.isArray()) {
                // Primitive arrays are logged and give a null result.
                logger.error("Can't handle primitives yet.");

            } else if (AbstractOptionsModel.class.isAssignableFrom(destType)) {
                AbstractOptionsModel state = (AbstractOptionsModel) destType.newInstance();
                state.populateFromMap(map);
                data = state;

            } else {
                throw new RuntimeException("Can't convert map to " + destType.getName());
            }
        } catch (Exception e) {
            throw new RuntimeException("Can't convert map to " + destType.getName(), e);
        }
        return data;
    }
}
