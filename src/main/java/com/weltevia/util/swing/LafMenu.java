/*
 * Provides a Swing menu that lists look-and-feel classes as mutually exclusive radio items and
 * switches the application's appearance when one is chosen. On construction each candidate class
 * name is tried; only those that can be instantiated and report themselves supported become items,
 * and each is inserted in alphabetical order of its label. Choosing an item applies it through
 * UIManager, refreshes either the configured widgets or every open window, and stores the class
 * name in an optional preferences node. resetLaf reads that stored name back, so a preferences
 * node must be set before it is called. Each item's action keeps its class name as the short
 * description, which is how stored names are matched back to items.
 */
package com.weltevia.util.swing;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

public class LafMenu extends JMenu {

	private static final Logger logger = Logger.getLogger(LafMenu.class);

	static {
		// If an optional look-and-feel class is on the classpath, its static setProperty(String,
		// String) is called reflectively to set a license property before any instance is created;
		// each reflective failure is only logged at debug level, so this class still loads without
		// it.
		try {
			Class alloyLaf = Class.forName("com.incors.plaf.alloy.AlloyLookAndFeel");
			alloyLaf.getMethod("setProperty", new Class[] {
					String.class, String.class
			}).invoke(null, new Object[] {
					"alloy.licenseCode", "<alloy-license-code>"
			});
		} catch (ClassNotFoundException e) {
			if (logger.isDebugEnabled()) {
				logger.debug("Failed to register Alloy LAF: " + e);
			}
		} catch (NoSuchMethodException e) {
			if (logger.isDebugEnabled()) {
				logger.debug("Failed to register Alloy LAF: " + e);
			}
		} catch (InvocationTargetException e) {
			if (logger.isDebugEnabled()) {
				logger.debug("Failed to register Alloy LAF: " + e);
			}
		} catch (IllegalAccessException e) {
			if (logger.isDebugEnabled()) {
				logger.debug("Failed to register Alloy LAF: " + e);
			}
		}
	}

	/**
	 * The anonymous HashSet subclass's instance initializer also adds every installed look and
	 * feel. Because it is a set, names already listed collapse into one entry. The result is
	 * wrapped unmodifiable, so callers who want a different list must pass their own set to the
	 * constructor.
	 */
	public static final Set<String> POTENTIAL_LOOK_AND_FEELS = Collections
			.unmodifiableSet(new HashSet<String>(Arrays.asList(new String[] {
					"com.weltevia.plaf.ascii.AsciiLookAndFeel",
					"ch.randelshofer.quaqua.QuaquaLookAndFeel",
					"com.birosoft.liquid.LiquidLookAndFeel",
					"com.digitprop.tonic.TonicLookAndFeel",
					"com.easynth.lookandfeel.EaSynthLookAndFeel",
					"com.incors.plaf.alloy.AlloyLookAndFeel",
					"com.incors.plaf.kunststoff.KunststoffLookAndFeel",
					"com.jgoodies.looks.windows.WindowsLookAndFeel",
					"com.jgoodies.looks.plastic.Plastic3DLookAndFeel",
					"com.jgoodies.looks.plastic.PlasticLookAndFeel",
					"com.jgoodies.looks.plastic.PlasticXPLookAndFeel",
					"com.jtattoo.plaf.smart.SmartLookAndFeel",
					"com.l2fprod.gui.plaf.skin.SkinLookAndFeel",
					"com.lipstikLF.LipstikLookAndFeel",
					"com.memoire.slaf.SlafLookAndFeel",
					"com.nilo.plaf.nimrod.NimRODLookAndFeel",
					"com.oyoaha.swing.plaf.oyoaha.OyoahaLookAndFeel",
					"com.pagosoft.plaf.PgsLookAndFeel",
					"com.shfarr.ui.plaf.fh.FhLookAndFeel",
					"com.stefankrause.xplookandfeel.XPLookAndFeel",
					"com.teknolust.plaf.teknolust.TeknolustLookAndFeel",
					"de.javasoft.plaf.synthetica.SyntheticaStandardLookAndFeel",
					"de.muntjak.tinylookandfeel.TinyLookAndFeel",
					"net.beeger.squareness.SquarenessLookAndFeel",
					"net.infonode.gui.laf.InfoNodeLookAndFeel",
					"net.sourceforge.mlf.metouia.MetouiaLookAndFeel",
					"net.sourceforge.napkinlaf.NapkinLookAndFeel",
					"org.fife.plaf.Office2003.Office2003LookAndFeel",
					"org.fife.plaf.OfficeXP.OfficeXPLookAndFeel",
					"org.gtk.java.swing.plaf.gtk.GtkLookAndFeel",
					"org.jvnet.substance.SubstanceLookAndFeel",
					"se.diod.hippo.plaf.HippoLookAndFeel",
					"smooth.metal.SmoothLookAndFeel",
					"smooth.windows.SmoothLookAndFeel",
					"swing.addon.plaf.threeD.ThreeDLookAndFeel",
					UIManager.getCrossPlatformLookAndFeelClassName(),
					UIManager.getSystemLookAndFeelClassName(),
					"com.sun.java.swing.plaf.gtk.GTKLookAndFeel",
					"com.sun.java.swing.plaf.motif.MotifLookAndFeel",
					"com.sun.java.swing.plaf.windows.WindowsLookAndFeel",
					"javax.swing.plaf.mac.MacLookAndFeel",
					"javax.swing.plaf.metal.MetalLookAndFeel"
			})) {

				{
					final UIManager.LookAndFeelInfo[] installedLookAndFeels = UIManager
							.getInstalledLookAndFeels();

					for (final UIManager.LookAndFeelInfo lookAndFeelInfo : installedLookAndFeels) {
						add(lookAndFeelInfo.getClassName());
					}
				}

			});

	/**
	 * Keeps at most one item selected and is the registry that getInsertionIdx and findLafItem
	 * search.
	 */
	private final ButtonGroup lafGroup = new ButtonGroup();

	/**
	 * When null, setLookAndFeel refreshes every window instead of a fixed collection.
	 */
	private Collection<? extends java.awt.Component> widgets;

	public Collection<? extends java.awt.Component> getWidgets() {
		return widgets;
	}

	public void setWidgets(final Collection<? extends java.awt.Component> pWidgets) {
		widgets = pWidgets;
	}

	/**
	 * When null, chosen look and feels are not saved, and resetLaf cannot be used.
	 */
	private Preferences prefNode;

	public Preferences getPrefNode() {
		return prefNode;
	}

	public void setPrefNode(final Preferences pPrefNode) {
		prefNode = pPrefNode;
	}

	private String prefKey = "laf";

	public String getPrefKey() {
		return prefKey;
	}

	public void setPrefKey(final String pPrefKey) {
		prefKey = pPrefKey;
	}

	/**
	 * Used by resetLaf when the preferences node has no value under prefKey.
	 */
	private String defaultLaf = UIManager.getSystemLookAndFeelClassName();

	public String getDefaultLaf() {
		return defaultLaf;
	}

	public void setDefaultLaf(final String pDefaultLaf) {
		defaultLaf = pDefaultLaf;
	}

	/**
	 * Default constructor
	 */
	public LafMenu() {
		this(null);
	}

	/**
	 * Constructor
	 * 
	 * @param pPrefNode
	 *            The preferences node to save the selected look and feel in
	 */
	public LafMenu(final Preferences pPrefNode) {
		this(pPrefNode, POTENTIAL_LOOK_AND_FEELS);
	}

	/**
	 * Constructor
	 * 
	 * @param pPrefNode
	 *            The preferences node to save the selected look and feel in
	 * @param pLookAndFeels
	 *            The <code>Set</code> of look and feel class names to add
	 */
	public LafMenu(final Preferences pPrefNode, final Set<String> pLookAndFeels) {
		this(pPrefNode, pLookAndFeels, null);
	}

	/**
	 * Constructor
	 * 
	 * @param pPrefNode
	 *            The preferences node to save the selected look and feel in or
	 *            <code>null</code> to disable saving the look and feel at all
	 * @param pLookAndFeels
	 *            The <code>Set</code> of look and feel class names to add
	 * @param pWidgets
	 *            The <code>Collection</code> of top-level components to be
	 *            updated in order to reflect the selected look and feel or
	 *            <code>null</code> to update all windows
	 */
	public LafMenu(final Preferences pPrefNode, final Set<String> pLookAndFeels,
			final Collection<? extends java.awt.Component> pWidgets) {
		// The menu takes its label from this action; its actionPerformed does nothing because only
		// the items carry behaviour.
		super(new AbstractAction("Look & Feel") {

			@Override
			public final void actionPerformed(final ActionEvent pEvt) {
				// Nothing to do for the menu itself
			}

		});

		getAction().putValue(Action.SHORT_DESCRIPTION, "Update GUI appearance");
		getAction().putValue(Action.LONG_DESCRIPTION,
				"Select a look and feel to be used for this application");

		try {
			prefNode = pPrefNode;
		} catch (AccessControlException e) {
			logger.warn("Cannot access user preferences");
		}

		// Widgets are set before items are added, although they are only read later, when an item
		// is chosen.
		setWidgets(pWidgets);

		for (final String lafClass : pLookAndFeels) {
			addLookAndFeel(lafClass);
		}

	}

	/**
	 * Returns null, adding nothing, when the class cannot be instantiated or is unsupported on
	 * this platform; otherwise returns the new item, already placed and grouped.
	 */
	private JRadioButtonMenuItem addLookAndFeel(final String s) {
		final LookAndFeel laf;

		if ((laf = createLookAndFeel(s)) == null) {
			return null;
		}

		if (!laf.isSupportedLookAndFeel()) {
			return null;
		}

		// Collects the labels of every menu item currently in the menu, so that a look and feel
		// whose display name is already taken gets a numbered label.
		final Set<String> processedMenuItems = new HashSet<String>(
				POTENTIAL_LOOK_AND_FEELS.size());

		for (final java.awt.Component menuComponent : getMenuComponents()) {

			if (menuComponent instanceof JMenuItem) {
				processedMenuItems.add(((JMenuItem) menuComponent).getText());
			}

		}

		String laf_name = laf.getName();
		int index = 2;

		// For example, if "Windows" and "Windows (2)" exist, a third class named "Windows" tries
		// index 2, then 3, and is labelled "Windows (3)".
		while (processedMenuItems.contains(laf_name)) {
			laf_name = laf.getName() + " (" + index++ + ")";
		}

		final Action laf_action;

		(laf_action = new AbstractAction(laf_name) {

			@Override
			public final void actionPerformed(final ActionEvent pEvt) {

				try {
					// The class name of the probe instance is used, so this names the same class
					// that was passed to addLookAndFeel.
					setLookAndFeel(laf.getClass().getName());
				} catch (final Exception e) {
					logger.error("Failed to set LAF to " + laf.getClass().getName(), e);
				} finally {

					// Runs in finally, so the class name is stored whenever a node and key are
					// set, whether or not applying it succeeded.
					if (getPrefNode() != null && getPrefKey() != null) {
						getPrefNode().put(getPrefKey(), laf.getClass().getName());
					}
				}

			}

		})
				.putValue(Action.SHORT_DESCRIPTION, laf.getClass().getName());

		laf_action.putValue(Action.LONG_DESCRIPTION, laf.getDescription());

		final JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(laf_action);

		// The index is computed before the item joins lafGroup, so getInsertionIdx sees only the
		// items already present plus this one.
		insert(menuItem, getInsertionIdx(menuItem));

		lafGroup.add(menuItem);

		// Marks the item when it matches the look and feel already active, so the menu reflects
		// the current state right after construction.
		menuItem.setSelected(laf
				.getClass()
				.getName()
				.equals(UIManager.getLookAndFeel().getClass().getName()));

		return menuItem;
	}

	/**
	 * Returns the menu position that keeps radio items sorted by label, placing the new item right
	 * after its alphabetical predecessor, or at its successor's position when it sorts first.
	 */
	protected int getInsertionIdx(final JRadioButtonMenuItem pLafItem) {
		final List<java.awt.Component> lafs = Arrays.asList(getMenuComponents());
		final List<JRadioButtonMenuItem> radio_items = new ArrayList<JRadioButtonMenuItem>(
				POTENTIAL_LOOK_AND_FEELS.size());

		for (final Enumeration<AbstractButton> e = lafGroup.getElements(); e.hasMoreElements();) {
			radio_items.add((JRadioButtonMenuItem) e.nextElement());
		}

		// Drops group members no longer present in the menu, so only visible items are used as
		// neighbours.
		radio_items.retainAll(lafs);
		radio_items.add(pLafItem);

		Collections.sort(radio_items, new Comparator<JRadioButtonMenuItem>() {

			@Override
			public final int compare(final JRadioButtonMenuItem pLaf1Item,
					final JRadioButtonMenuItem pLaf2Item) {
				return pLaf1Item.getText().compareTo(pLaf2Item.getText());
			}

		});

		// With no other radio item the new one is appended after all existing components.
		if (radio_items.size() == 1) {
			return lafs.size();
		}

		// Despite its name, pred is the new item's position in the sorted list.
		final int pred = radio_items.indexOf(pLafItem);

		// Example: menu holds "Metal" at 0 and "Nimbus" at 1; inserting "Motif" sorts to position
		// 1, predIdx is 0, and the result is 1. Inserting "CDE" sorts to position 0, so predIdx is
		// -1 and the successor's index 0 is returned.
		final int predIdx = pred == 0 ? -1 : lafs.indexOf(radio_items.get(pred - 1));
		final int succ = pred == radio_items.size() - 1 ? -1 : lafs.indexOf(radio_items.get(pred + 1));

		if (logger.isDebugEnabled()) {
			logger.debug("Menu item " + pLafItem.getAction().getValue(Action.NAME) +
					" predecessor: " + predIdx + ", successor: " + succ);
		}

		return predIdx == -1 ? succ : predIdx + 1;
	}

	/**
	 * Same as resetLaf(true), so all target widgets are refreshed.
	 */
	public void resetLaf() throws ClassNotFoundException, InstantiationException,
			IllegalAccessException, UnsupportedLookAndFeelException {
		this.resetLaf(true);
	}

	/**
	 * Reset the look and feel to the one saved in the preferences node, or to
	 * the default look and feel if none is saved.
	 * 
	 * @param pUpdateWidgets
	 *            Whether or not to update any widgets
	 * @throws UnsupportedLookAndFeelException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws ClassNotFoundException
	 * @throws NullPointerException
	 *             If the preferences node is <code>null</code>
	 */
	public void resetLaf(final boolean pUpdateWidgets) throws ClassNotFoundException,
			InstantiationException, IllegalAccessException, UnsupportedLookAndFeelException {
		// Falls back to defaultLaf when nothing has been stored under prefKey.
		final String lafName = getPrefNode().get(getPrefKey(), getDefaultLaf());

		JRadioButtonMenuItem lafItem = findLafItem(lafName);

		// A stored class outside the candidate set gets an item added on demand; a candidate
		// without an item was already rejected by addLookAndFeel, so it is not retried.
		if (lafItem == null && !POTENTIAL_LOOK_AND_FEELS.contains(lafName)) {
			lafItem = addLookAndFeel(lafName);
		}

		if (pUpdateWidgets) {
			setLookAndFeel(lafName);
		} else {
			// Only switches UIManager, leaving existing components drawn with their old UI
			// delegates; useful before any window has been built.
			UIManager.setLookAndFeel(lafName);
		}

		if (lafItem != null) {
			lafItem.setSelected(true);
		} else {
			// When the active class has no item, no item stays selected, so the menu never shows a
			// stale choice.
			lafGroup.clearSelection();
		}

	}

	/**
	 * Returns the first group item whose action's short description equals the class name, or null
	 * when none matches.
	 */
	private JRadioButtonMenuItem findLafItem(final String pClassName) {
		for (final Enumeration<AbstractButton> e = lafGroup.getElements(); e.hasMoreElements();) {
			final AbstractButton item = e.nextElement();

			if (item.getAction() != null
					&& pClassName.equals(item.getAction().getValue(Action.SHORT_DESCRIPTION))) {
				return (JRadioButtonMenuItem) item;
			}
		}

		return null;
	}

	/**
	 * Set the look and feel specified through pClassName and update the open
	 * widgets
	 * 
	 * @param pClassName
	 *            The name of the <code>LookAndFeel</code> class to use
	 * @throws UnsupportedLookAndFeelException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws ClassNotFoundException
	 */
	protected void setLookAndFeel(final String pClassName) throws ClassNotFoundException,
			InstantiationException, IllegalAccessException, UnsupportedLookAndFeelException {

		if (logger.isInfoEnabled()) {
			logger.info("Setting look and feel to " + pClassName);
		}

		// Applied before the widget list is built, so the updateComponentTreeUI calls below pick
		// up the new defaults.
		UIManager.setLookAndFeel(pClassName);

		Collection<? extends java.awt.Component> widgets;

		if ((widgets = getWidgets()) == null) {
			// Collect all ownerless windows and, transitively, the windows
			// they own
			final ArrayList<java.awt.Component> allWidgets = new ArrayList<java.awt.Component>(
					Arrays.asList(Window.getOwnerlessWindows()));

			// The size is read on every pass because owned windows are appended during the loop;
			// they are then visited too, which reaches windows owned at any depth. An iterator
			// here would fail on the concurrent additions.
			for (int i = 0; i < allWidgets.size(); i++) {
				allWidgets.addAll(Arrays.asList(((Window) allWidgets.get(i))
						.getOwnedWindows()));
			}

			widgets = allWidgets;
		}

		if (logger.isDebugEnabled()) {
			logger.debug(widgets.size() + " widget(s) to update: " + widgets);
		}

		java.awt.Component currentWidget;

		for (final java.awt.Component widget : widgets) {

			// A null entry is skipped with a warning rather than stopping the refresh of the
			// remaining widgets.
			if ((currentWidget = widget) == null) {
				logger.warn("Null entry in widgets collection");
				continue;
			}

			// Each component tree gets new UI delegates, is then revalidated because sizes may
			// change, and finally has its cursor reset.
			SwingUtilities.updateComponentTreeUI(currentWidget);
			currentWidget.validate();
			// Reset to the default cursor
			currentWidget.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

	}

	/**
	 * Demo entry point; the argument array is never read.
	 */
	public static void main(final String[] pLookAndFeels) {
		Logger.getRootLogger().addAppender(new ConsoleAppender(new SimpleLayout(), ConsoleAppender.SYSTEM_OUT));

		JPanel demoApp;

		try {
			// Tries to build a demo panel reflectively from classes looked up by name, passing a
			// null first argument and the default screen's configuration.
			final Class swingSet = Class.forName("SwingSet2");
			demoApp = (JPanel) swingSet.getConstructor(
					new Class[] {
							Class.forName("SwingSet2Applet"),
							GraphicsConfiguration.class
					}).newInstance(
					new Object[] {
							null,
							GraphicsEnvironment.getLocalGraphicsEnvironment()
									.getDefaultScreenDevice()
									.getDefaultConfiguration()
					});
		} catch (final Exception e) {
			// On any failure a minimal closable frame holding only this menu is shown instead, and
			// main returns.
			logger.warn("Failed to start swingset", e);

			final JFrame dummyFrame;

			(dummyFrame = new JFrame("LAF Test")).setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

			dummyFrame.setJMenuBar(new JMenuBar());
			dummyFrame.getJMenuBar().add(new LafMenu());

			dummyFrame.pack();
			dummyFrame.setVisible(true);

			return;
		}

		final JFrame mainFrame = (JFrame) SwingUtilities.getRoot(demoApp);

		// Otherwise a menu is added to the second menu of the demo's root frame.
		mainFrame.getJMenuBar().getMenu(1).add(new LafMenu());

	}

	/**
	 * Returns an installed look and feel as UIManager creates it, since its package may not be
	 * open to this class, and any other from a public no-argument constructor. Returns null if the
	 * class is missing, has no such constructor, or any exception is thrown.
	 */
	private static LookAndFeel createLookAndFeel(final String s) {

		try {
			// The first installed entry whose class name matches is created through UIManager by
			// its display name.
			for (final UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
				if (info.getClassName().equals(s)) {
					return UIManager.createLookAndFeel(info.getName());
				}
			}

			final Class laf;

			if ((laf = Class.forName(s)) == null) {
				return null;
			}

			// Only public constructors are returned here; the first one taking no parameters is
			// used.
			final Constructor[] constructors = laf.getConstructors();

			for (final Constructor c : constructors) {
				final Class[] parameterTypes = c.getParameterTypes();

				if (parameterTypes.length == 0) {
					return (LookAndFeel) c.newInstance();
				}

			}

		} catch (final Exception e) {

			if (logger.isDebugEnabled()) {
				logger.debug("Cannot instantiate " + s);
			}

		}

		return null;
	}

	/**
	 * An applet whose init only gives its content pane a BorderLayout.
	 */
	public class SwingSet2Applet extends JApplet {

		@Override
		public void init() {
			getContentPane().setLayout(new BorderLayout());
		}

	}

	/**
	 * Applet showing a <code>LafMenu</code> above a sample panel
	 */
	public static class ExampleApplet extends JApplet {

		@Override
		public void init() {
			// The menu bar sits in the north of the root panel with a sample component panel
			// filling the centre.
			final JPanel appletRootPanel = new JPanel(new BorderLayout());
			final JMenuBar menuBar;

			(menuBar = new JMenuBar()).add(new LafMenu());

			appletRootPanel.add(menuBar, BorderLayout.NORTH);
			appletRootPanel.add(new ComponentSamplePanel(), BorderLayout.CENTER);

			getContentPane().add(appletRootPanel);
		}

	}

}
