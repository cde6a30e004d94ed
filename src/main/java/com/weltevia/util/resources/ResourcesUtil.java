/*
 * Looks up string values across an ordered list of resource bundles and turns them into
 * characters, integers, keystrokes, icons and configured Swing Actions. Every typed getter goes
 * through get, where a value matching EXPR_REGEX is evaluated by a JavaScript engine found once at
 * class load. configureAction reads each property from the action key plus a dot plus a suffix
 * from KEY_MAP, and sets only the properties that some bundle holds.
 */
package com.weltevia.util.resources;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineFactory;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

/**
 * This class improves upon the
 * {@link java.util.ResourceBundle java.util.ResourceBundle} class by providing
 * useful functionality for Swing resources. Perhaps most usefully, the
 * {@link #getAction} method will produce a fully-constructed
 * {@link javax.swing.Action javax.swing.Action} for any key present in the
 * resources object.
 * 
 * <p>
 * Additionally, the class contains a static
 * {@link javax.script.ScriptEngine javax.script.ScriptEngine}. If a property
 * value begins with an @-sign, then its value is interpreted as a script. Using
 * the ECMAScript (Javascript) engine, this allows easy computation of key
 * accelerators, for example.
 * 
 */
public final class ResourcesUtil {
   
   private static final Logger logger = Logger
         .getLogger(ResourcesUtil.class);
   
   /**
    * Suffixes that configureAction appends to an action key; for example, key file.open takes its
    * name from file.open.name.
    */
   public static final Map KEY_MAP = Collections
         .unmodifiableMap(new HashMap() {
            {
               put(Action.ACCELERATOR_KEY, "accelerator");
               put(Action.DISPLAYED_MNEMONIC_INDEX_KEY,
                     "displayedmnemonicindex");
               put(Action.LARGE_ICON_KEY, "largeicon");
               put(Action.LONG_DESCRIPTION, "longdescription");
               put(Action.MNEMONIC_KEY, "mnemonic");
               put(Action.NAME, "name");
               put(Action.SHORT_DESCRIPTION, "shortdescription");
               put(Action.SMALL_ICON, "smallicon");
            }
            
         });
   
   private static final String scriptExtension = "js";
   
   /**
    * Matched against the whole value, so an @ followed by at least one character is a script,
    * while a lone @ or an @ later in the text is plain text.
    */
   public static final String EXPR_REGEX = "@.+";
   
   private static final Map.Entry<Integer, Integer> trimBounds = new AbstractMap.SimpleImmutableEntry<Integer, Integer>(
         Integer.valueOf(1), Integer.valueOf(0));
   
   private static final ScriptEngine scriptEngine;
   
   static {
      final ScriptEngineManager manager = new ScriptEngineManager();
      // When no engine is found, the names and extensions of the available engines are logged, but
      // only when info logging is enabled.
      if ((scriptEngine = manager
            .getEngineByExtension(ResourcesUtil.scriptExtension)) == null
            && logger.isInfoEnabled()) {
         final Map info = new HashMap();
         for (final ScriptEngineFactory factory : manager
               .getEngineFactories()) {
            info.put(factory.getNames(), factory.getExtensions());
         }
         ResourcesUtil.logger.warn("Cannot find "
               + ResourcesUtil.scriptExtension + " handler in " + info);
      }
   }
   
   private final Iterable<ResourceBundle> bundles;
   
   /**
    * Bundle order is lookup priority for get and for every getter built on it.
    */
   public ResourcesUtil(final ResourceBundle... bundles) {
      this.bundles = Arrays.asList(bundles);
   }
   
   public final String get(final String key) {
      // First raw script value that could not be evaluated; it is returned, with its @, only if no
      // later bundle yields a usable value.
      String ret = null;
      for (final ResourceBundle bundle : this.bundles) {
         if (bundle.containsKey(key)) {
            final String ret0 = bundle.getString(key);
            if (!ret0.matches(ResourcesUtil.EXPR_REGEX)) {
               return ret0;
            }
            // A script that evaluates successfully is returned at once; on a ScriptException or
            // with no engine, the search moves on to later bundles.
            if (ResourcesUtil.scriptEngine != null) {
               try {
                  return ResourcesUtil.evaluate(ret0);
               } catch (final ScriptException e) {
                  ResourcesUtil.logger.error(
                        "Failed to evaluate " + ret0, e);
               }
            }
            if (ret == null) {
               ret = ret0;
            }
         }
      }
      // Null when no bundle contains the key.
      return ret;
   }
   
   /**
    * Returns the first character of the value stored under the key.
    * 
    * @throws StringIndexOutOfBoundsException
    *            if the value is empty
    */
   public final char getChar(final String key) {
      return this.get(key).charAt(0);
   }
   
   public final int getInt(final String key) {
      return Integer.parseInt(this.get(key));
   }
   
   /**
    * Returns the key code of the keystroke stored under the key.
    * 
    * @see #getAccelerator
    */
   public final int getMnemonic(final String key) {
      // Mnemonic text is keystroke text, so a value of F yields KeyEvent.VK_F. Unparseable text
      // makes getAccelerator return null, and this call then throws NullPointerException.
      return this.getAccelerator(key).getKeyCode();
   }
   
   /**
    * Reads a keystroke from the value stored under the key. If the keystroke
    * uses Ctrl, the Ctrl and the platform's menu shortcut modifiers are
    * toggled.
    */
   public final KeyStroke getAccelerator(final String key) {
      KeyStroke ret;
      // getKeyStroke parses text such as ctrl S and gives null for unparseable or absent text;
      // that null is logged and returned.
      if ((ret = KeyStroke.getKeyStroke(this.get(key))) == null) {
         ResourcesUtil.logger.error("Cannot find keystroke for " + key);
      }
      // The XOR of the two masks is zero where the menu shortcut is Ctrl, which leaves ret
      // unchanged. Elsewhere it toggles the Ctrl and shortcut bits, so ctrl S becomes meta S where
      // the shortcut is Meta. Both masks are read back from keystrokes' own modifiers, so they
      // match the form ret reports.
      if (ret != null && (ret.getModifiers() & InputEvent.CTRL_DOWN_MASK) != 0) {
         final int ctrlMask = KeyStroke.getKeyStroke(ret.getKeyCode(),
               InputEvent.CTRL_MASK).getModifiers();
         final int menuMask = KeyStroke.getKeyStroke(ret.getKeyCode(),
               Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())
               .getModifiers();
         ret = KeyStroke.getKeyStroke(ret.getKeyCode(), ret.getModifiers()
               ^ (ctrlMask ^ menuMask), ret.isOnKeyRelease());
      }
      return ret;
   }
   
   public final ImageIcon getIcon(final Class c, final String key) {
      final String path = this.get(key);
      try {
         // A missing resource yields a null URL, and a null path fails inside getResource. In
         // either case the resulting NullPointerException is logged with the key, path and class
         // name, then rethrown.
         return new ImageIcon(c.getResource(path));
      } catch (final NullPointerException e) {
         ResourcesUtil.logger.warn("Cannot find " + key + " (" + path
               + ") from class " + c.getName());
         throw e;
      }
   }
   
   public final Action getAction(final String key) {
      // Does nothing when performed; it only carries the properties that configureAction sets.
      final Action ret = new AbstractAction() {
         @Override
         public void actionPerformed(final ActionEvent e) {
            // Do nothing.
         }
         
      };
      this.configureAction(ret, key);
      return ret;
   }
   
   public final void configureAction(final Action action, final String key) {
      // Each property is set only when some bundle holds key.suffix; properties whose key is
      // absent are left as they were on the action.
      final String acceleratorKey = key + '.'
            + ResourcesUtil.KEY_MAP.get(Action.ACCELERATOR_KEY);
      if (this.hasKey(acceleratorKey)) {
         action.putValue(Action.ACCELERATOR_KEY,
               this.getAccelerator(acceleratorKey));
      }
      
      final String displayedMnemonicIndexKey = key
            + '.'
            + ResourcesUtil.KEY_MAP
                  .get(Action.DISPLAYED_MNEMONIC_INDEX_KEY);
      if (this.hasKey(displayedMnemonicIndexKey)) {
         action.putValue(Action.DISPLAYED_MNEMONIC_INDEX_KEY,
               this.getInt(displayedMnemonicIndexKey));
      }
      
      final String largeIconKey = key + '.'
            + ResourcesUtil.KEY_MAP.get(Action.LARGE_ICON_KEY);
      if (this.hasKey(largeIconKey)) {
         // Icon paths resolve against the action's class. For actions from getAction that class
         // sits in this package, so relative paths are found next to ResourcesUtil.
         action.putValue(Action.LARGE_ICON_KEY,
               this.getIcon(action.getClass(), largeIconKey));
      }
      
      final String longDescriptionKey = key + '.'
            + ResourcesUtil.KEY_MAP.get(Action.LONG_DESCRIPTION);
      if (this.hasKey(longDescriptionKey)) {
         action.putValue(Action.LONG_DESCRIPTION, this.get(longDescriptionKey));
      }
      
      final String mnemonicKey = key + '.'
            + ResourcesUtil.KEY_MAP.get(Action.MNEMONIC_KEY);
      if (this.hasKey(mnemonicKey)) {
         action.putValue(Action.MNEMONIC_KEY, this.getMnemonic(mnemonicKey));
      }
      
      final String nameKey = key + '.' + ResourcesUtil.KEY_MAP.get(Action.NAME);
      if (this.hasKey(nameKey)) {
         action.putValue(Action.NAME, this.get(nameKey));
      }
      
      final String shortDescriptionKey = key
            + '.'
            + ResourcesUtil.KEY_MAP.get(Action.SHORT_DESCRIPTION);
      if (this.hasKey(shortDescriptionKey)) {
         action.putValue(Action.SHORT_DESCRIPTION,
               this.get(shortDescriptionKey));
      }
      
      final String smallIconKey = key + '.'
            + ResourcesUtil.KEY_MAP.get(Action.SMALL_ICON);
      if (this.hasKey(smallIconKey)) {
         action.putValue(Action.SMALL_ICON,
               this.getIcon(action.getClass(), smallIconKey));
      }
   }
   
   /**
    * True when any bundle holds the key, whatever its value.
    */
   private boolean hasKey(final String key) {
      for (final ResourceBundle bundle : this.bundles) {
         if (bundle.containsKey(key)) {
            return true;
         }
      }
      return false;
   }
   
   /**
    * Evaluates a value matching {@link #EXPR_REGEX} with the script engine,
    * after trimming off the leading @. Other values are returned as they are.
    * Without a script engine, the trimmed expression is returned.
    */
   static String evaluate(final String scriptExpr) throws ScriptException {
      if (!scriptExpr.matches(ResourcesUtil.EXPR_REGEX)) {
         return scriptExpr;
      }
      final String trimmedScriptExpression = scriptExpr.substring(
            ResourcesUtil.trimBounds.getKey(), scriptExpr.length()
                  - ResourcesUtil.trimBounds.getValue());
      // Without an engine the @ is dropped and the expression text returned, unlike get, which
      // keeps the raw value.
      if (ResourcesUtil.scriptEngine == null) {
         ResourcesUtil.logger
               .warn("No scripting engine.  Using input String");
         return trimmedScriptExpression;
      }
      // A semicolon is appended to end the statement, and the engine's result is returned in its
      // toString form.
      return ResourcesUtil.scriptEngine.eval(trimmedScriptExpression + ';')
            .toString();
   }
   
}
