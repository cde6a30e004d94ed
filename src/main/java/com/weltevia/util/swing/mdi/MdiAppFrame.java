/*
 * Holds one EnhancedDesktopPane, created with the frame, which the private createToolBar method
 * returns.
 */
package com.weltevia.util.swing.mdi;

import com.weltevia.util.swing.AppFrame;

public class MdiAppFrame extends AppFrame {
    
    private final EnhancedDesktopPane desktopPane = new EnhancedDesktopPane();
    
    private EnhancedDesktopPane createToolBar() {
        return desktopPane;
    }
    
    private static void noop() {}
    
}
