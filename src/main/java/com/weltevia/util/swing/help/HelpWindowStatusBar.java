package com.weltevia.util.swing.help;

import com.weltevia.util.resources.Resources;
import com.weltevia.util.swing.CommonToolBar;
import com.weltevia.util.swing.SwingAction;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.log4j.Logger;

/**
 * This panel contains some actions which are commonly found in web
 * browsers.
 *
 */
public class HelpWindowStatusBar extends CommonToolBar
{
	static final Logger logger = Logger.getLogger(HelpWindowStatusBar.class);
	
	private static final String findLabelText;
	private static final int findMnemonic;
	private static final int columnCount;
	private static final int statusWidth;
	private static final String prevActionKey;
	private static final String nextActionKey;
	private static final String highlightActionKey;
	
	static
	{
		findLabelText = Resources.get("common.find");
		findMnemonic = KeyEvent.VK_F;
		columnCount = 20;
		statusWidth = 500;
		prevActionKey = "help.prev";
		nextActionKey = "help.next";
		highlightActionKey = "help.highlight";
	}
	
	final JLabel statusLabel;
	private final JTextField findField;
	
	/**
	 * Construct common to web-browser functionality.
	 *
	 * @param host a text viewing component which this panel will operate onto
	 */
	public HelpWindowStatusBar(final JEditorPane host)
	{
		// A single space rather than an empty string gives the label a text height. The fixed
		// status size below relies on that height.
		statusLabel = new JLabel(" ");
		// Twenty columns set the find field's preferred width.
		findField = new JTextField(columnCount);
		setBorderPainted(false);
		setRollover(true);
		setFloatable(false);
		final JLabel lbl;
		
		lbl = new JLabel(findLabelText);
		lbl.setDisplayedMnemonic(findMnemonic);
		lbl.setLabelFor(findField);
		add(lbl);
		final JPanel findPanel;
		final GridBagConstraints ga;
		
		findPanel = new JPanel(new GridBagLayout());
		ga = new GridBagConstraints();
		ga.fill = GridBagConstraints.HORIZONTAL;
		// The find field stretches to use the whole panel width.
		ga.weightx = 1.0d;
		findPanel.add(findField, ga);
		add(findPanel);
		/* Previous */
		final SwingAction prevAction;
		
		prevAction = new SwingAction()
		{
			@Override
			public void execute()
			{
				logger.debug("Previous");
			}
		};
		Resources.configureAction(prevAction, prevActionKey);
		add(prevAction);
		/* Next */
		final SwingAction nextAction;
		
		nextAction = new SwingAction()
		{
			@Override
			public void execute()
			{
				logger.debug("Next");
			}
		};
		Resources.configureAction(nextAction, nextActionKey);
		add(nextAction);
		/* Highlight */
		final SwingAction highlightAction;
		
		highlightAction = new SwingAction()
		{
			@Override
			public void execute()
			{
				logger.debug("Highlight");
			}
		};
		Resources.configureAction(highlightAction, highlightActionKey);
		// Highlighting starts off and is shown as a toggle button.
		highlightAction.putValue(SwingAction.SELECTED_KEY, false);
		addToggleBtn(highlightAction);
		addSeparator();
		/* Status */
		statusLabel.setPreferredSize(new Dimension(500, (int)statusLabel.getPreferredSize().getHeight()));
		add(statusLabel);
		host.addHyperlinkListener(new HyperlinkListener()
		{
			public void hyperlinkUpdate(final HyperlinkEvent e)
			{
				// Shows the hovered link's address. Any other event resets it to a space, which
				// keeps the label's height.
				statusLabel.setText(e.getEventType() == HyperlinkEvent.EventType.ENTERED? e.getURL().toExternalForm(): " ");
			}
		});
	}
}
