package com.weltevia.util.swing.mdi;

import java.awt.CardLayout;

import javax.swing.JPanel;

/**
 * JPanel that extends <code>getLayout()</code> to return
 * <code>CardLayout</code>
 */
@SuppressWarnings("serial")
public class EditorContentPane extends JPanel
{

    public EditorContentPane()
    {
        super(new CardLayout());
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.Container#getLayout()
     */
    public CardLayout getLayout()
    {
        return (CardLayout) super.getLayout();
    }
}
