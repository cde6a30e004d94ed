/*
 * Wraps a palette component in a modeless dialog owned by the given window, and shows that dialog
 * each time the action fires. The constructor builds, fills and packs the dialog once. Later
 * invocations only make it visible again. Escape hides the dialog without disposing it, so the
 * same dialog and palette are reused on the next showing.
 */
package com.weltevia.util.swing.action;

import com.weltevia.util.preferences.AppletSafePreferences;
import com.weltevia.util.swing.LocationAwareDialog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public class ViewPaletteAction extends AbstractAction {
    private final JDialog dialog;

    public ViewPaletteAction(Window window, final Component palette, String name) {
        super(name);
        // The title is read back from the NAME value that super(name) has just stored, so it
        // equals the name argument.
        dialog = new LocationAwareDialog(window, (String) getValue(NAME), Dialog.ModalityType.MODELESS) {
            {
                // Escape is registered on the root pane with WHEN_IN_FOCUSED_WINDOW, so it works
                // whichever child of the dialog has focus.
                getRootPane().registerKeyboardAction(new ActionListener() {
                    public void actionPerformed(ActionEvent event) {
                        setVisible(false);
                    }
                }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
            }
            
            @Override
            protected final Preferences getPreferences() {
                // The node is keyed by the palette's class rather than by this action, so dialogs
                // built around palettes of the same class share one node.
                return AppletSafePreferences.userNodeForClass(palette.getClass());
            }
        };
        
        window.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
            }
        });
        
        dialog.add(palette);
        dialog.pack();
    }

    public void actionPerformed(ActionEvent e) {
        dialog.setVisible(true);
    }
}
