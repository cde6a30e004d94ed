package com.weltevia.util.resources;

import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Enables the use of common resources. This class is based on the
 * <code>com.weltevia.util.ResourceInfo</code> resource bundle, optionally completed by its
 * precompiled counterpart.
 *
 *<p>See {@link Resources class documentation} for more details on the nature of the resources.
 *
 */
public final class CommonResources
{

    //~ Static fields/initializers 

    private static final ResourcesUtil resources;

    static {
        // Bundle order is kept as it is when handed to ResourcesUtil: the base bundle first, the
        // optional one second.
        List list = new ArrayList();
        // This bundle is required. If it is missing, the exception escapes the static initializer:
        // the first use of this class fails with ExceptionInInitializerError and later uses with
        // NoClassDefFoundError.
        list.add(ResourceBundle.getBundle("com.weltevia.util.ResourceInfo"));
        try {
            // When this bundle is absent, the array passed on holds just one bundle.
            list.add(ResourceBundle.getBundle("com.weltevia.util.ResourceInfo_precompiled"));
        }
        catch (MissingResourceException e) {
            // the precompiled bundle is optional
        }
        // Bundles are resolved once, for the default locale at class-initialization time. Calling
        // Locale.setDefault later does not reload them.
        resources =
                new ResourcesUtil((ResourceBundle[])list.toArray(new ResourceBundle[list
                        .size()]));
    }

    //~ Constructors 

    private CommonResources() {
    }

    //~ Methods 

    /**
     * Returns the string for the specified key.
     *
     * @param key the key
     *
     * @return the string
     */
    public static String get(String key) {
        // All lookup and conversion rules live in ResourcesUtil; this class adds none.
        return resources.get(key);
    }

    /**
     * Returns the  character for the specified key.
     *
     * @param key the key
     *
     * @return the char
     */
    public static char getChar(String key) {
        return resources.getChar(key);
    }

    /**
     * Returns the int for the specified key.
     *
     * @param key the key
     *
     * @return the int
     */
    public static int getInt(String key) {
        return resources.getInt(key);
    }

    /**
     * Returns the int that represents the mnemonic for the string corresponding to the key.
     *
     * @param key the key that maps to a string
     *
     * @return the mnemonic
     */
    public static int getMnemonic(String key) {
        return resources.getMnemonic(key);
    }

    /**
     * Returns the <code>KeyStroke</code> corresponding to the specified key.
     *
     * @param key the key
     *
     * @return the shortcut
     */
    public static KeyStroke getAccelerator(String key) {
        return resources.getAccelerator(key);
    }

    /**
     * Returns the ICON encoded as key. The ICON image is taken from the directory of the specified
     * class.
     *
     * @param type the class from which the icon image is read
     * @param key  the relative icon image path
     *
     * @return the icon
     */
    public static ImageIcon getIcon(Class type, String key) {
        return resources.getIcon(type, key);
    }

    /**
     * Generates an action according to a given key. It builds an <code>Action</code> from the
     * specified <code>String</code> key.
     *
     * @param key the name of the item that will be used to build the <code>Action</code>
     *
     * @return the built action
     */
    public static Action getAction(String key) {
        return resources.getAction(key);
    }

    /**
     * Associates the specified action to the given String key.
     *
     * @param action the action to be associated
     * @param key    the key to which the action is attached
     */
    public static void configureAction(Action action, String key) {
        resources.configureAction(action, key);
    }
}

// End of class
