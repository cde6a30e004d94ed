/*
 * Restores this dialog's size and position from a Preferences node the first time it is shown, and
 * saves them when the owner window starts closing. Geometry is stored under a child node named
 * after the current screen layout, built by getScreenConfigString, so each monitor arrangement
 * keeps its own values. The visibility flag is stored once, on the node that subclasses supply
 * through getPreferences. Saving happens only after a restore has run, so a dialog that was never
 * shown leaves its stored geometry alone.
 */
package com.weltevia.util.swing;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;
import java.util.prefs.Preferences;

import javax.swing.JDialog;

/**
 * A dialog which uses {@link java.util.prefs.Preferences} to maintain its
 * geometry and visibility state.
 */
public abstract class LocationAwareDialog extends JDialog {
   
   /**
    * Orders rectangles by x, then y, then width, then height. The TreeSet in getScreenConfigString
    * therefore drops configurations with identical bounds, and the key comes out the same whatever
    * order the devices are listed in.
    */
   private static final Comparator<Rectangle> rectangleOrder = new Comparator<Rectangle>() {
      public int compare(final Rectangle pCfgA, final Rectangle pCfgB) {
         int result;
         if ((result = Double.valueOf(pCfgA.getX()).compareTo(pCfgB.getX())) != 0) {
            return result;
         }
         if ((result = Double.valueOf(pCfgA.getY()).compareTo(pCfgB.getY())) != 0) {
            return result;
         }
         if ((result = Double.valueOf(pCfgA.getWidth()).compareTo(pCfgB.getWidth())) != 0) {
            return result;
         }
         if ((result = Double.valueOf(pCfgA.getHeight()).compareTo(pCfgB.getHeight())) != 0) {
            return result;
         }
         return result;
      }
   };
   /**
    * Stays false until the first setVisible(true). It gates both the one-time restore and the save
    * on close.
    */
   private boolean locationRestored = false;

   protected LocationAwareDialog(final Window pOwner, final String pTitle, final ModalityType pMT) {
      super(pOwner, pTitle, pMT);

      // The listener is attached to the owner rather than to the dialog, so closing the owner
      // saves the dialog's state even when the dialog is hidden.
      pOwner.addWindowListener(new WindowAdapter() {
         public final void windowClosing(final WindowEvent pEvent) {
            if (locationRestored) {
               // If restored, save config prior to notifying other listeners.
               
               Preferences preferences = getPreferences();
               // The node name is the screen-layout key, so the same preferences can hold separate
               // geometry for, say, one monitor and two.
               Preferences screenCfgNode = preferences.node(getScreenConfigString());
               screenCfgNode.putInt("xloc", getX());
               screenCfgNode.putInt("yloc", getY());
               screenCfgNode.putInt("width", getWidth());
               screenCfgNode.putInt("height", getHeight());
               // Visibility goes on the parent node, not the per-screen node, so it applies under
               // every screen layout.
               preferences.putBoolean("visible", LocationAwareDialog.this.isVisible());
            }

            // Notify other listeners.
            for (WindowListener nextWindowListener : getWindowListeners()) {
               nextWindowListener.windowClosing(pEvent);
            }
         }
      });
   }

   protected LocationAwareDialog(final Window pOwner, final String pTitle) {
      this(pOwner, pTitle, ModalityType.MODELESS);
   }
   
   /**
    * Shows the dialog only if the stored flag is true; with no stored flag it stays hidden.
    */
   public void initVisibility() {
      setVisible(getPreferences().getBoolean("visible", false));
   }
   
   @Override
   public void setVisible(final boolean pVisible) {
      if (pVisible && !locationRestored) {
         Preferences preferences = getPreferences();
         Preferences screenCfgNode = preferences.node(getScreenConfigString());
         // Integer.MAX_VALUE marks a missing key, since the stored values themselves are ordinary
         // ints.
         int width = screenCfgNode.getInt("width", Integer.MAX_VALUE);
         int height = screenCfgNode.getInt("height", Integer.MAX_VALUE);
         int x = screenCfgNode.getInt("xloc", Integer.MAX_VALUE);
         int y = screenCfgNode.getInt("yloc", Integer.MAX_VALUE);

         // All four values must be present to reuse them. Otherwise the size is left unchanged and
         // the dialog is offset from its owner; for example, an owner at (100, 200) places the
         // dialog at (125, 225).
         if (x != Integer.MAX_VALUE && y != Integer.MAX_VALUE && width != Integer.MAX_VALUE && height != Integer.MAX_VALUE) {
            setSize(width, height);
         } else {
            Window owner = getOwner();
            x = 25 + owner.getX();
            y = 25 + owner.getY();
         }
         
         setLocation(x, y);

         // Set only on the first show, so later shows keep whatever bounds the user has given the
         // dialog since.
         locationRestored = true;
      }
      // Hiding, and every show after the first, goes straight to JDialog.
      super.setVisible(pVisible);
   }

   /**
    * Computes a key representing the graphics configurations of the system.
    * 
    * @return the usable region of each screen configuration, joined into one key
    */
   public static String getScreenConfigString() {
      // Uses rectangleOrder, which removes duplicate regions and gives a fixed iteration order.
      Set<Rectangle> regions = new TreeSet<Rectangle>(rectangleOrder);
  
      // Get just the region of each screen used for windows
      for (GraphicsDevice nextDevice : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
         for (GraphicsConfiguration nextCfg : nextDevice.getConfigurations()) {
            Rectangle bounds = new Rectangle(nextCfg.getBounds());
            // The insets are the screen areas taken by things such as taskbars and docks.
            Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(nextCfg);
            
            // Subtract away the insets (i.e. toolbars, docks)
            bounds.setSize((int) bounds.getWidth() - screenInsets.left - screenInsets.right, (int) bounds.getHeight() - screenInsets.top - screenInsets.bottom);
            // For example, bounds 0,0 1920x1080 with a left inset of 60 and a bottom inset of 40
            // become 1860x1040 after resizing, then move to 60,0.
            bounds.translate(screenInsets.left, screenInsets.top);

            regions.add(bounds);
         }
      }

      StringBuilder sb = new StringBuilder();
      for (Rectangle nextRegion : regions) {
         sb.append((int) nextRegion.getX())
            .append(',')
            .append((int) nextRegion.getY())
            .append(':')
            .append((int) nextRegion.getWidth())
            .append('x')
            .append((int) nextRegion.getHeight())
            .append(';');
      }
      // Each region is written as x,y:WxH followed by ';'. The final ';' is removed, giving keys
      // such as 0,0:1920x1040;1920,0:1280x1024.
      if (sb.length() > 0) {
         sb.deleteCharAt(sb.length() - 1);
      }
      return sb.toString();
   }

   /**
    * Subclasses choose the node. Every read and write in this class goes through it.
    */
   protected abstract Preferences getPreferences();
}
