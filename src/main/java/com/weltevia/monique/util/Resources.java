/*
 * Gives static access to strings, characters, numbers, mnemonics, accelerators, icons and actions
 * from resource bundles, by passing each lookup to one shared ResourcesUtil that is built once
 * when the class is initialised.
 */
package com.weltevia.monique.util;

import com.weltevia.util.resources.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Convenience class for resources.
 */
public final class Resources {
    /**
     * Built once in the static block below and shared by every accessor; no accessor reads a
     * bundle directly.
     */
    private static final ResourcesUtil resourcesUtil;

    static {
        List bundles = new ArrayList();
        // This bundle and the messages bundle are required: if either is missing, getBundle throws
        // MissingResourceException, class initialisation fails, and every later use of Resources
        // fails with it.
        bundles.add(ResourceBundle.getBundle("com.weltevia.util.ResourceInfo"));
        try{
            // The precompiled bundles are optional and their absence is swallowed, so the list
            // holds two, three or four bundles, always in this order.
            bundles.add(ResourceBundle.getBundle("com.weltevia.util.ResourceInfo_precompiled"));
        } // get the pre-compiled version if available
        catch(MissingResourceException e){}
        bundles.add(ResourceBundle.getBundle("messages"));
        try{
            bundles.add(ResourceBundle.getBundle("messages_precompiled"));
        } // get the pre-compiled version if available
        catch(MissingResourceException e){}
        // The array keeps the list order, so ResourcesUtil receives the bundles in the order they
        // were added above.
        resourcesUtil = new ResourcesUtil((ResourceBundle[])bundles.toArray(new ResourceBundle[bundles.size()]));
    }

    private Resources(){}

    public static String get(String key){
        return resourcesUtil.get(key);
    }

    public static char getChar(String key){
        return resourcesUtil.getChar(key);
    }

    public static int getInt(String key){
        return resourcesUtil.getInt(key);
    }

    public static int getMnemonic(String key){
        return resourcesUtil.getMnemonic(key);
    }

    public static KeyStroke getAccelerator(String key){
        return resourcesUtil.getAccelerator(key);
    }

    public static ImageIcon getIcon(Class resourceClass, String key){
        return resourcesUtil.getIcon(resourceClass, key);
    }

    public static Action getAction(String key){
        return resourcesUtil.getAction(key);
    }

    public static void configureAction(Action action, String key){
        resourcesUtil.configureAction(action, key);
    }
}
