package com.weltevia.util.swing.help;

import com.weltevia.util.resources.Resources;
import com.weltevia.util.swing.CommonToolBar;
import com.weltevia.util.swing.SwingAction;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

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
	
	private static final Highlighter.HighlightPainter highlightPainter = new DefaultHighlighter.DefaultHighlightPainter(Color.YELLOW);
	
	final JLabel statusLabel;
	private final JTextField findField;
	/** Tags of the marked matches while highlighting is on. */
	private final List<Object> highlights = new ArrayList<Object>();
	private boolean highlighting;
	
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
				find(host, false);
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
				find(host, true);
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
				highlight(host, Boolean.TRUE.equals(getValue(SELECTED_KEY)));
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
				statusLabel.setText(e.getEventType() == HyperlinkEvent.EventType.ENTERED? (e.getURL() != null? e.getURL().toExternalForm(): e.getDescription()): " ");
			}
		});
		/* A new page gets its own marks */
		host.addPropertyChangeListener("page", new PropertyChangeListener()
		{
			public void propertyChange(final PropertyChangeEvent e)
			{
				highlight(host, highlighting);
			}
		});
	}
	
	/**
	 * Selects the next match of the find text after the host's selection, or the previous one
	 * before it, ignoring case. Without a match the selection stays and the look and feel signals
	 * the error.
	 */
	final void find(final JEditorPane host, final boolean forward)
	{
		final String text = documentText(host);
		final String s = findField.getText();
		final int last = text.length() - s.length();
		int i = forward ? host.getSelectionEnd() : Math.min(host.getSelectionStart() - 1, last);
		while (!s.isEmpty() && i >= 0 && i <= last && !text.regionMatches(true, i, s, 0, s.length())) i += forward ? 1 : -1;
		if (s.isEmpty() || i < 0 || i > last)
		{
			UIManager.getLookAndFeel().provideErrorFeedback(findField);
			return;
		}
		// the focus stays in the find field, where the host would hide its selection
		host.getCaret().setSelectionVisible(true);
		host.select(i, i + s.length());
		highlight(host, highlighting);
	}
	
	/**
	 * Marks every match of the find text in the host, or none when off.
	 */
	final void highlight(final JEditorPane host, final boolean on)
	{
		highlighting = on;
		for (final Object tag : highlights) host.getHighlighter().removeHighlight(tag);
		highlights.clear();
		final String text = documentText(host);
		final String s = findField.getText();
		for (int i = 0; on && !s.isEmpty() && i <= text.length() - s.length(); ++i)
		{
			if (text.regionMatches(true, i, s, 0, s.length()))
			{
				try
				{
					highlights.add(host.getHighlighter().addHighlight(i, i + s.length(), highlightPainter));
				}
				catch (final BadLocationException e)
				{
					throw new IllegalStateException(e);
				}
			}
		}
	}
	
	/** The host's text as its document holds it, so that each index is a document offset. */
	private static String documentText(final JEditorPane host)
	{
		try
		{
			return host.getDocument().getText(0, host.getDocument().getLength());
		}
		catch (final BadLocationException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
