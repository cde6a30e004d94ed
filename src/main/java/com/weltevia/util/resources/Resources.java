package com.weltevia.util.resources;

import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Facade that enables use of resources and actions.
 *
 *<p>A resource is identified by a key, which is a String. The resource type is determined by the
 * called method and by the format of associated data string.
 *
 *<ul>
 *<li> A <b>string</b> resource is retrieved via the {@link #get Resources.get(key)} method. The
 * data is the string itself.
 *
 *<li> A <b>char</b> resource is retrieved via the {@link #getChar Resources.getChar(key)} method.
 * The data string must match the following pattern:
 *
 *<br>     character = 'any one letter'
 *
 *<li> An <b>int</b> resource is retrieved via the {@link #getInt Resources.getInt(key)} method. The
 * data string must be an integer as recognized by the Integer.parseInt(String) method. For exemple,
 * the following line declares an integer: "indentation = 2".
 *
 *<li> A <b>menu mnemonic character</b> resource is retrieved via the {@link #getMnemonic
 * Resources.getMnemonic(key)} method. The data string follows the same rules as those for {@link
 * #getChar char resources}.
 *
 *<li> An <b>accelerator</b> resource is retrieved via the {@link #getAccelerator
 * Resources.getAccelerator(key)} method. The data string is a concatenation of  accelerator
 * modifier keywords separated by '+', followed by a virtual key code:
 *
 *<br>  Example: "menu + shift + A"
 *
 *<li> An <b>icon</b> resource is retrieved via the {@link #getIcon Resources.getIcon(class, key)}
 * method. The data string must represent a path that can be  sent to the
 * <code>getResourceAsStream</code> method of the specified class.
 *
 *<br>  Example: "image.gif"
 *
 *<li> An <b>action</b> resource is retrieved via the {@link #getAction Resources.getAction(key)}
 * method. The data string enables configuration of the various properties of the  <code>Action</code>.
 * The following list gives the syntax for each property.
 *
 *<ul>
 *<li> 'name' property. The name is used for the <code>Action.NAME</code> property.
 *
 *<br>   [name]: My Action
 *
 *<li> 'enabled' property.
 *
 *<br>   [enabled]  -> the action will be enabled
 *<br>   [disabled] -> the action will be disabled
 *
 *<li> 'enablingRule' property. Indicates the rule that must be true for the action to be enabled.
 *
 *<br>   [enablingRule]: checkItem
 *
 *<li> 'disablingRule' property. Indicates the rule that must be true for the action to be disabled.
 *
 *<br>   [disablingRule]: checkItem
 *
 *<li> 'accelerator' property. May be a character, an accelerator modifier keyword followed by a
 * character, or a combination of  accelerator modifier keywords followed by a character.
 *
 *<br>   [accelerator]: menu+A
 *
 *<li> 'mnemonic' property.
 *
 *<br>   [mnemonic]: A -> Ctrl+Alt+A
 *
 *<li> 'icon' property. Icon properties are obtained via the   {@link #getIcon Resources.getIcon(class,
 * key)} method (see {@link #getIcon Icon syntax}.
 *
 *<br>   [icon]: <icon-path>
 *<br>   [selectedIcon]: <icon-path>
 *<br>   [largeIcon]: <icon-path>
 *<br>   [disabledIcon]: <icon-path>
 *<br>   [disabledSelectedIcon]: <icon-path>
 *
 *<li> 'shortDescription' property.
 *
 *<br>   [shortDescription]: My Description
 *
 *<li> 'longDescription' property.
 *
 *<br>   [longDescription]: My longer Description
 *
 *<li> 'smallIcon' property. Icon properties are obtained via the {@link #getIcon Resources.getIcon(class,
 * key)} method (see {@link #getIcon Icon syntax}.
 *
 *<br>   [smallIcon]: <icon-path>
 *
 *<li> 'acceleratorKey' property. An action may also have a shortcut that will be assigned the
 * <code>Action.ACCELERATOR_KEY</code> name.
 *
 *<br>   [acceleratorKey]: menu+A
 *
 *<li> 'actionCommandKey' property. An action may also have an action command key that will be
 * assigned the <code>Action.ACTION_COMMAND_KEY</code> name.
 *
 *<br>   [actionCommandKey]: aCommand
 *</ul>
 *
 *<br>  Example: "[name]: myAction, [enabled] [mnemonic]: N"
 *</ul>
 *
 */
public final class Resources
{

    //~ Static fields/initializers 

    private static final ResourcesUtil resources;

    static {
        // Built the same way as CommonResources, but this class keeps its own ResourcesUtil
        // instance.
        List list = new ArrayList();
        // This bundle is required. If it is missing, the first use of this class fails with
        // ExceptionInInitializerError and later uses with NoClassDefFoundError.
        list.add(ResourceBundle.getBundle("com.weltevia.util.ResourceInfo"));
        try {
            // This name is the base name plus CompileTimeResourcesTask's default suffix. The files
            // it writes, such as ResourceInfo_precompiled_fr_CA.properties, are found here through
            // normal locale lookup.
            list.add(ResourceBundle.getBundle("com.weltevia.util.ResourceInfo_precompiled"));
        }
        catch (MissingResourceException e) {
            // the precompiled bundle is optional
        }
        // Bundles are resolved for the default locale at class-initialization time. Changing the
        // default later does not reload them.
        resources =
                new ResourcesUtil((ResourceBundle[])list.toArray(new ResourceBundle[list
                        .size()]));
    }

    //~ Constructors 

    private Resources() {
    }

    //~ Methods 

    /**
     * Returns a string resource.
     *
     * @param key the lookup key
     *
     * @return the string
     */
    public static String get(String key) {
        // Every accessor delegates unchanged. The formats described in the class documentation are
        // parsed in ResourcesUtil.
        return resources.get(key);
    }

    /**
     * Returns a char resource.
     *
     * @param key the lookup key
     *
     * @return the character
     */
    public static char getChar(String key) {
        return resources.getChar(key);
    }

    /**
     * Returns an int resource
     *
     * @param key the lookup key
     *
     * @return the int value
     */
    public static int getInt(String key) {
        return resources.getInt(key);
    }

    /**
     * Returns a menu mnemonic resource.
     *
     * @param key the lookup key
     *
     * @return the character
     */
    public static int getMnemonic(String key) {
        return resources.getMnemonic(key);
    }

    /**
     * Returns an accelerator key resource.
     *
     * @param key the lookup key
     *
     * @return the <code>KeyStroke</code>
     */
    public static KeyStroke getAccelerator(String key) {
        return resources.getAccelerator(key);
    }

    /**
     * Returns an icon resource.
     *
     * @param baseClass  the class whose directory will be used to find the image (according with the
     *                   Java "getResource" convention)
     * @param imageName  the image resource key
     *
     * @return the icon
     */
    public static ImageIcon getIcon(Class baseClass, String imageName) {
        return resources.getIcon(baseClass, imageName);
    }

    /**
     * Returns an action resource.
     *
     * <p>This method delegates to the {@link ResourcesUtil ResourcesUtil} method of same name.
     *
     * @param key  the resource lookup key.
     *
     * @return the <code>Action</code>
     */
    public static Action getAction(String key) {
        return resources.getAction(key);
    }

    /**
     * Configures an <code>Action</code> with named properties from the specified resource.
     *
     * <p>This method delegates to the {@link ResourcesUtil ResourcesUtil} method of same name.
     *
     * @param action  the <code>Action</code> to be configured
     * @param key     the resource lookup key.
     */
    public static void configureAction(Action action, String key) {
        resources.configureAction(action, key);
    }
}

// End of class
