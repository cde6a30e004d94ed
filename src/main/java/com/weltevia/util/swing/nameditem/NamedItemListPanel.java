/*
 * Shows the keys of a NamedItemModel in a list and offers add, remove and duplicate actions, with
 * add and remove as buttons and all three in the list's popup menu. Each action reads the list's
 * selection and writes its changes into the shared model, which then updates the list. New names
 * come from newItemName, which keeps a counter per base name in nameCounters so later calls resume
 * where earlier ones stopped. Duplicates get a " (n)" suffix that is raised until the name is
 * free, and every added item holds the value given to the constructor.
 */
package com.weltevia.util.swing.nameditem;

import com.weltevia.util.resources.Resources;
import com.weltevia.util.swing.AppFrame;
import com.weltevia.util.swing.BtnPanel;
import com.weltevia.util.swing.JPopupMenuUtil;
import com.weltevia.util.swing.SwingAction;
import com.weltevia.util.swing.activation.ListSelectionCountCriterion;

import java.awt.BorderLayout;
import java.math.BigInteger;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/**
 * ListPanel using a modifiable set of named items. The "add" action creates a
 * new item with a generated name and associates it with the value that was
 * passed to the constructor.
 */
public class NamedItemListPanel extends JPanel {
	final static Logger LOG = Logger.getLogger(NamedItemListPanel.class);
	private static final String ADD_NAME = Resources.get("nameditemlist.add.name");
	final static int ADD_MNEMONIC = Resources.getMnemonic("nameditemlist.add.mnemonic");
	private static final String ADD_DESCRIPTION = "Add element";
	private static final String REMOVE_NAME = Resources
			.get("nameditemlist.remove.name");
	final static int REMOVE_MNEMONIC = Resources.getMnemonic("nameditemlist.remove.mnemonic");
	private static final String REMOVE_DESCRIPTION = "Remove element";
	private static final String DUPLICATE_NAME = Resources
			.get("nameditemlist.duplicate.name");
	final static int DUPLICATE_MNEMONIC = Resources
			.getMnemonic("nameditemlist.duplicate.mnemonic");
	private static final String DUPLICATE_DESCRIPTION = "Duplicate element";
	private static final String DEFAULT_ITEM_NAME = "Item";
	/** Matches names ending in a copy counter such as "Name (2)". */
	final static Pattern COPY_SUFFIX_PATTERN = Pattern.compile(".+ \\(([1-9]\\d*)\\)");
	final NamedItemList list;

	public NamedItemList getList() {
		return list;
	}

	/** Next counter to try for each generated base name. */
	private final Map nameCounters = new HashMap();
	private final SwingAction addAction;

	final SwingAction getAddAction() {
		return this.addAction;
	}

	private final SwingAction removeAction = new SwingAction(REMOVE_NAME) {
		private NamedItemListPanel panel;
		{
			this.panel = NamedItemListPanel.this;
			this.putValue("MnemonicKey", new Integer(NamedItemListPanel.REMOVE_MNEMONIC));
			this.putValue("ShortDescription", "Remove element");
		}

		public void execute() {
			Map.Entry[] selected = this.panel.getList().getSelectedValues();
			// Only the keys are collected, so an empty selection leads to a removeAll of nothing
			// and leaves the model unchanged.
			Set keys = new HashSet(selected.length);
			Map.Entry[] entries = selected;
			int count = selected.length;

			for (int i = 0; i < count; ++i) {
				keys.add(entries[i].getKey());
			}

			if (NamedItemListPanel.LOG.isDebugEnabled()) {
				NamedItemListPanel.LOG.debug("Remove: " + keys);
			}

			// All selected items go in one removeAll on the model's key set rather than one call
			// per entry.
			this.panel.getModel().keySet().removeAll(keys);
		}
	};

	public SwingAction getRemoveAction() {
		return this.removeAction;
	}

	private final SwingAction duplicateAction = new SwingAction(DUPLICATE_NAME) {
		private NamedItemListPanel panel;
		{
			this.panel = NamedItemListPanel.this;
			this.putValue("MnemonicKey",
					new Integer(NamedItemListPanel.DUPLICATE_MNEMONIC));
			this.putValue("ShortDescription", "Duplicate element");
		}

		public void execute() {
			Map.Entry[] selected = this.panel.getList().getSelectedValues();
			// New names and values are gathered here first, so each generated name is checked
			// against both the model and the copies already planned in this pass.
			HashMap copies = new HashMap(selected.length);
			Map.Entry[] entries = selected;
			int count = selected.length;

			for (int i = 0; i < count; ++i) {
				Map.Entry entry = entries[i];
				String key = (String) entry.getKey();

				// Raises the suffix until the name is free, e.g. copying "A" while "A" and "A (2)"
				// exist tries "A (2)" and then settles on "A (3)".
				while (this.panel.getList().getModel().containsKey(key)
						|| copies.containsKey(key)) {
					key = nextCopyName(key);
				}

				copies.put(key, entry.getValue());
			}

			if (NamedItemListPanel.LOG.isDebugEnabled()) {
				NamedItemListPanel.LOG.debug("created: " + copies.keySet());
			}

			// One putAll after all names are chosen, so no copy can take a name that another copy
			// in the same pass was given.
			this.panel.getModel().putAll(copies);
		}

		// Turns "Name (2)" into "Name (3)" by replacing only the digits of group 1, and turns
		// "Name" into "Name (2)"; BigInteger keeps very long counters from overflowing.
		private static String nextCopyName(String name) {
			Matcher matcher;
			// A counter of zero or with a leading zero fails the pattern, so "Name (0)" becomes
			// "Name (0) (2)".
			if ((matcher = NamedItemListPanel.COPY_SUFFIX_PATTERN.matcher(name)).matches()) {
				name = name.substring(0, matcher.start(1)) + (new BigInteger(matcher.group(1))).add(BigInteger.ONE)
						+ name.substring(matcher.end(1));
			} else {
				name = name + " (2)";
			}

			return name;
		}
	};

	public SwingAction getDuplicateAction() {
		return this.duplicateAction;
	}

	private final BtnPanel btnPanel;

	public BtnPanel getBtnPanel() {
		return this.btnPanel;
	}

	public NamedItemListPanel(final Object defaultValue) {
		super(new BorderLayout());
		this.list = new NamedItemList(new NamedItemModel());
		this.addAction = new SwingAction(ADD_NAME) {
			private NamedItemListPanel panel;
			{
				this.panel = NamedItemListPanel.this;
				this.putValue("MnemonicKey", new Integer(NamedItemListPanel.ADD_MNEMONIC));
				this.putValue("ShortDescription", "Add element");
			}

			public void execute() {
				Map.Entry entry;
				// The entry is built before the put so that the same key and value can be found
				// again by setSelectedValue; SimpleImmutableEntry equality compares key and value,
				// so it matches the entry stored in the model.
				if ((entry = new AbstractMap.SimpleImmutableEntry(this.panel
						.newItemName(), defaultValue)).getKey() != null) {
					if (NamedItemListPanel.LOG.isDebugEnabled()) {
						NamedItemListPanel.LOG.debug("Add " + (String) entry.getKey());
					}

					this.panel.getModel().put((String) entry.getKey(), entry.getValue());
					// Clearing first leaves the new item as the only selection, and true scrolls
					// it into view.
					this.panel.list.clearSelection();
					this.panel.list.setSelectedValue(entry, true);
				}

			}
		};
		// On Mac both scrollbars are always shown; elsewhere the scroll pane's defaults apply.
		this.add(AppFrame.MAC ? new JScrollPane(this.list, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS) : new JScrollPane(this.list), "Center");
		// Duplicate is not given a button and is offered only in the popup menu.
		Action[] buttons = new Action[] { this.addAction, this.removeAction };
		this.add(this.btnPanel = new BtnPanel(buttons), "South");
		// Remove and duplicate are enabled or disabled from the list's selection model through
		// these criteria.
		this.removeAction.addActivationCriterion(new ListSelectionCountCriterion(this.list
				.getSelectionModel(), 1, null));
		this.duplicateAction.addActivationCriterion(new ListSelectionCountCriterion(
				this.list.getSelectionModel(), 1,
				null));
		JPopupMenu menu = new JPopupMenu();
		menu.add(this.addAction);
		menu.add(this.removeAction);
		menu.add(this.duplicateAction);
		JPopupMenuUtil.addListPopup(menu, this.list);
	}

	public Map getSelection() {
		HashMap selection;
		(selection = new HashMap(this.getModel())).entrySet().retainAll(
				Arrays.asList(this.getList().getSelectedValues()));
		return selection;
	}

	public NamedItemModel getModel() {
		return this.getList().getModel();
	}

	/**
	 * After clearing, numbering starts again from 1, though names already in the model are still
	 * skipped.
	 */
	final void clearNameCounters() {
		this.nameCounters.clear();
	}

	/**
	 * With the default base, the first call on an empty model returns "Item 1" and stores 2 for
	 * "Item"; if "Item 2" was added meanwhile, the next call returns "Item 3".
	 */
	protected final String newItemName() {
		String name = DEFAULT_ITEM_NAME;
		BigInteger counter;
		if (this.nameCounters.containsKey(name)) {
			counter = (BigInteger) this.nameCounters.get(name);
		} else {
			counter = BigInteger.ONE;
		}

		// find the start of a trailing run of digits
		int end = name.length();
		// Scans backwards to the first non-digit; for an all-digit name end stops at 0.
		while (end > 0) {
			--end;
			if (!Character.isDigit(name.charAt(end))) {
				break;
			}
		}

		// a name like "Foo 3" continues counting after its own number
		String suffix;
		// 32 is the space character. For "Foo 3", end lands on the space, suffix is "3", the base
		// becomes "Foo" and counting starts at 4; a suffix starting with "0" keeps the whole name
		// as the base.
		if (name.charAt(end) == 32
				&& (suffix = name.substring(end + 1)).length() > 0
				&& !suffix.startsWith(Integer.toString(0))) {
			name = name.substring(0, end);
			counter = new BigInteger(suffix);
			counter = counter.add(BigInteger.ONE);
		}

		String candidate;
		// Raises the counter until base plus space plus counter is not a key in the model.
		while (this.getModel().containsKey(
				candidate = name + " " + counter)) {
			counter = counter.add(BigInteger.ONE);
		}

		// The stored counter is one past the name returned, so the next call starts after it.
		this.nameCounters.put(name, (counter.add(BigInteger.ONE)));
		return candidate;
	}

	/**
	 * Follows the same steps as newItemName but starts from the given name, e.g. "Foo 3" yields
	 * "Foo 4" when that key is free.
	 */
	private String uniqueName(String name) {
		BigInteger counter;
		if (this.nameCounters.containsKey(name)) {
			counter = (BigInteger) this.nameCounters.get(name);
		} else {
			counter = BigInteger.ONE;
		}

		// find the start of a trailing run of digits
		int end = name.length();
		while (end > 0) {
			--end;
			if (!Character.isDigit(name.charAt(end))) {
				break;
			}
		}

		// a name like "Foo 3" continues counting after its own number
		String suffix;
		if (name.charAt(end) == 32
				&& (suffix = name.substring(end + 1)).length() > 0
				&& !suffix.startsWith(Integer.toString(0))) {
			name = name.substring(0, end);
			counter = new BigInteger(suffix);
			counter = counter.add(BigInteger.ONE);
		}

		String candidate;
		while (this.getModel().containsKey(
				candidate = name + " " + counter)) {
			counter = counter.add(BigInteger.ONE);
		}

		this.nameCounters.put(name, (counter.add(BigInteger.ONE)));
		return candidate;
	}
}
