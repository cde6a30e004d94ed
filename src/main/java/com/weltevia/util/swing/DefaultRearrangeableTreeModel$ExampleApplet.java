package com.weltevia.util.swing;

import javax.swing.JApplet;

/**
 * Example applet that exercises the model.
 */
public class DefaultRearrangeableTreeModel$ExampleApplet extends JApplet {

    /**
     * {@inheritDoc}
     */
    @Override
    public void init() {
        
        // Shows the same demo panel as main, inside an applet.
        getContentPane().add(DefaultRearrangeableTreeModel.createDemoPanel());
    }
}
