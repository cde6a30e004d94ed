/*
 * Builds a read-only HTML about panel once for the class, styled to match a default JLabel's font
 * and background, and shows it in an information dialog when execute is called. Activated
 * hyperlinks in the panel open through the applet context when the parent sits inside an applet
 * that has one, and through the desktop browser otherwise.
 */
package com.weltevia.monique.help.action;

import com.weltevia.monique.util.Resources;
import com.weltevia.util.swing.SwingAction;

import java.awt.Component;
import java.awt.Desktop;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JApplet;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.log4j.Logger;

/**
 * About dialog.
 */
public class AboutAction extends SwingAction {
    
    static final Logger logger = Logger.getLogger(AboutAction.class);
    
    private static final String ABOUT_KEY = "menubar.help.about";
    
    private static final String TITLE = "About Monique";
    
    /**
     * Must be declared before the static block below, since static initializers run in textual
     * order and that block reads this map. HashMap order means the style properties come out in no
     * fixed order.
     */
    private static final Map htmlStyle = Collections.unmodifiableMap(new HashMap() {
        {
            JLabel label = new JLabel();
            
            // Body style taken from a default label.
            put("font-size", label.getFont().getSize());
            put("font-family", label.getFont().getFamily());
            // The mask drops the alpha byte, so opaque white 0xffffffff becomes "ffffff". Leading
            // zeros are not padded, so 0x0000ff becomes "ff".
            put("background-color", Integer.toHexString(label.getBackground().getRGB() & 0x00ffffff));
        }
    });
    
    private static final String aboutHtml;
    static {
        StringBuilder out = new StringBuilder();
        
        out.append("<html><body style=\"");
        // Each entry becomes "key: value;" inside the body style attribute, such as "font-size:
        // 13;", with the value written through its toString.
        for (Iterator i = htmlStyle.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry entry;
            out.append(((String)(entry = (Map.Entry)i.next()).getKey()));
            out.append(": ");
            out.append(entry.getValue());
            out.append(';');
        }
        out.append("\">\n");
        
        out.append("Monique v0.4<br>\n");
        out.append("<a href=\"http://www.vendor.example/products/experimental/monique\">www.vendor.example/products/experimental/monique</a>\n");
        
        out.append("</body></html>");
        aboutHtml = out.toString();
    }
    
    private final Component parent;
        
    /**
     * One pane is built with the action and reused for every dialog shown.
     */
    private final JEditorPane editorPane = new JEditorPane();
        
    /**
     * Constructs the action for the specified parent component.
     */
    public AboutAction(Component parent) {
        
        Resources.configureAction(this, ABOUT_KEY);
        buildTooltip();
        
        this.parent = parent;
        
        editorPane.setContentType("text/html");
        editorPane.setText(aboutHtml);
        editorPane.setEditable(false);
        editorPane.setBorder(null);
        // The listener's parent field is initialized when this listener is created, so the
        // assignment to this.parent above must come first, or the listener would keep null.
        editorPane.addHyperlinkListener(new HyperlinkListener() {
            
             private final Component parent = AboutAction.this.parent;
            
             public void hyperlinkUpdate(HyperlinkEvent e) {
                 // Only clicks are handled, and hover events (ENTERED, EXITED) are ignored.
                 if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                     
                     URL target = e.getURL();
                     if (logger.isDebugEnabled()) {
                         logger.debug("Browser to " + target);
                     }
                     
                     // Inside an applet the applet context opens the link; otherwise, or where the
                     // applet's host has no context, the desktop browser does.
                     JApplet applet = (JApplet)SwingUtilities.getAncestorOfClass(JApplet.class, parent);
                     try {
                         if (applet == null || applet.getAppletContext() == null) {
                             Desktop.getDesktop().browse(target.toURI());
                         } else {
                             applet.getAppletContext().showDocument(target, "_blank");
                         }
                     } catch (IOException | UnsupportedOperationException e2) {
                         // Failures, such as a desktop without a browser, are only logged, and the
                         // user sees no message.
                         logger.error("Failure", e2);
                     } catch (URISyntaxException e2) {
                         logger.error("Failure", e2);
                     }
                }
             }
            
        });
    }

    /**
     * Shows the about dialog.
     */
    public void execute() {
        // The dialog is modal and owned by the window containing the parent. If the parent has no
        // window ancestor, JOptionPane falls back to its default frame.
        JOptionPane.showMessageDialog
                (SwingUtilities.getWindowAncestor(parent), editorPane, TITLE, JOptionPane.INFORMATION_MESSAGE);
    }
    
}
