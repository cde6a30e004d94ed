package com.weltevia.util.swing.help;

import com.weltevia.util.resources.Resources;
import com.weltevia.util.swing.LocationAwareFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.log4j.Logger;

/**
 * A basic frame that implements the functionality of help-window of the
 * application. The frame consists of three panels. The bottom is a toolbar.
 * This is the place where the most frequently used actions are located.
 * The left part is a tree widget to locate a needed topic. The right
 * part is a component for the content itself.
 *
 */
public class HelpWindow extends LocationAwareFrame
{
	static final Logger logger = Logger.getLogger(HelpWindow.class);
	
	private static final String title;
	private static final Dimension preferredSize;
	private static final int dividerLocation;
	private static final Image icon;
	
	static
	{
		title = Resources.get("help.name");
		preferredSize = new Dimension(620, 400);
		dividerLocation = 150;
		icon = Resources.getIcon(HelpWindow.class, "menubar.help.contents.smallicon").getImage();
	}
	
	final HelpContentPane contentPane;
	
	/**
	 * Constructs the help window to display a specified page.
	 *
	 * @param url an <code>URL</code> pointing to the help page, e.g.
	 * http://localhost/advanced/index.html
	 */
	public HelpWindow(final URL url)
	{
		super(title);
		setIconImage(icon);
		// The applet is looked up from the current focus owner and is null when the focus is not
		// inside one. The content pane gets the page's directory as its base URL.
		contentPane = new HelpContentPane((JApplet)SwingUtilities.getAncestorOfClass(JApplet.class, KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner()), toParentUrl(url));
		final HelpNavigationTree tree;
		final HelpNavigationTreeModel model;

		tree = new HelpNavigationTree(contentPane, url);
		model = tree.getModel();
		@SuppressWarnings("unchecked") // We know
		final String defaultAddress = ((Map.Entry<String, String>)model.getChild(model.getRoot(), 0)).getKey();
		contentPane.setEditable(false);
		contentPane.navigateTo(defaultAddress);
		contentPane.addHyperlinkListener(new HyperlinkListener()
		{
			public void hyperlinkUpdate(final HyperlinkEvent e)
			{
				final URL url = e.getURL();
				
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
				{
					if (logger.isDebugEnabled()) logger.debug(new StringBuilder("Browser to ").append(url).toString());
					// Activated links open inside the same content pane.
					contentPane.navigateTo(url != null? url.toString(): e.getDescription());
				}
			}
		});
		/* Help tree and content panes form a split pane */
		final JScrollPane treeView;
		final JScrollPane contentView;
		final JSplitPane contents;
		
		treeView = new JScrollPane(tree);
		contentView = new JScrollPane(contentPane);
		contentView.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		contents = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeView, contentView);
		contents.setPreferredSize(preferredSize);
		contents.setOneTouchExpandable(true);
		add(contents, BorderLayout.CENTER);
		/* Finalize window creation */
		add(new HelpWindowStatusBar(contentPane), BorderLayout.SOUTH);
		/* ESC to close window */
		getRootPane().registerKeyboardAction(new ActionListener()
		{
			public void actionPerformed(final ActionEvent evt)
			{
				// Hides rather than disposes, so the single window can be shown again.
				setVisible(false);
			}
		},
		KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
		JComponent.WHEN_IN_FOCUSED_WINDOW);
		/* Size and place the window */
		pack();
		setLocationByPlatform(true);
		// The tree view starts 150 pixels wide.
		contents.setDividerLocation(dividerLocation);
	}
	
	private static URL toParentUrl(final URL url)
	{
		final String urlString;
		
		urlString = url.toString();
		try
		{
			// A URL string without '/' makes substring throw.
			return new URL(urlString.substring(0, urlString.lastIndexOf('/')));
		}
		catch (final MalformedURLException e)
		{
			// The exception is rethrown unchecked, so the window constructor fails.
			throw new RuntimeException(e);
		}
	}
}
