package com.weltevia.util.preferences;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;
import java.util.prefs.NodeChangeEvent;
import java.util.prefs.NodeChangeListener;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

import org.apache.log4j.Logger;

/**
 * Provides set of Preferences which forms an overlay on a backing Preferences
 * store. Changes to the OverlayPreferences overlay are made locally and are only
 * pushed to the backing store on command. This model allows changes to be
 * easily rolled back or an entire set of changes to be processed as a batch.
 * 
 */
public class OverlayPreferences extends AbstractPreferences {
	/** logger */
	static final Logger logger = Logger.getLogger(OverlayPreferences.class);

	/**
	 * Creates OverlayPreferences as overlay of the supplied Preferences node.
	 * 
	 * @param backing
	 *            Preferences to overlay
	 */
	public OverlayPreferences(final Preferences backing) {
		// Each call builds a new overlay chain, one OverlayPreferences per backing ancestor up to
		// the root, so two calls on the same node give separate trees. A null backing gives an
		// empty root overlay.
		this(backing,
				backing == null || backing.parent() == null ? null
						: new OverlayPreferences(backing.parent()), backing == null ? ""
						: backing.name());
		// Registers this node with its newly made parent, so the parent's childSpi returns this
		// instance instead of making a second overlay for the same name.
		if (parent() != null)
			parent().childNodes.put(name(), this);
	}

	/**
	 * Creates OverlayPreferences as overlay of the supplied Preferences node.
	 * 
	 * @param backing
	 *            Preferences to overlay or null for empty overlay
	 * @param parent
	 *            preferences parent node or null if root
	 * @param name
	 *            preferences name
	 */
	private OverlayPreferences(final Preferences backing, final OverlayPreferences parent,
			final String name) {
		// super must run before attachBacking, because the backing listeners it registers refer
		// back to this overlay.
		super(parent, name);
		if (backing != null) {
			attachBacking(backing);
		}
		// The overlay name must equal the backing node's name, because backingNode and commit
		// address backing children by overlay names.
		assert backing == null || backing.name().equals(name);
	}

	/**
	 * Listeners are also kept locally because nodeListener and preferenceListener re-issue
	 * backing-store events to these sets themselves.
	 */
	public void addPreferenceChangeListener(final PreferenceChangeListener pcl) {
		super.addPreferenceChangeListener(pcl);
		preferenceChangeListeners.add(pcl);
	}

	public void removePreferenceChangeListener(final PreferenceChangeListener pcl) {
		super.removePreferenceChangeListener(pcl);
		preferenceChangeListeners.remove(pcl);
	}

	public void addNodeChangeListener(final NodeChangeListener ncl) {
		super.addNodeChangeListener(ncl);
		nodeChangeListeners.add(ncl);
	}

	public void removeNodeChangeListener(final NodeChangeListener ncl) {
		super.removeNodeChangeListener(ncl);
		nodeChangeListeners.remove(ncl);
	}

	/**
	 * Every parent handed to super is an OverlayPreferences, so the cast holds.
	 */
	public OverlayPreferences parent() {
		return (OverlayPreferences) super.parent();
	}

	/**
	 * Gets or creates a child preferences node. The node will be initialised
	 * with overlay of backing preferences child of same name, if it exists.
	 * 
	 * @param name
	 *            name of child node
	 * @return OverlayPreferences child node.
	 */
	private OverlayPreferences getOrCreateChild(final String name) {
		if (childNodes.containsKey(name)) {
			return (OverlayPreferences) childNodes.get(name);
		} else {
			final OverlayPreferences child;
			// A child removed earlier in this overlay is re-created without backing, so its old
			// backing contents do not show through.
			if (removedChildren.remove(name)) {
				child = new OverlayPreferences(null, this, name);
			} else {
				child = new OverlayPreferences(backingNode(name), this, name);
			}
			childNodes.put(name, child);
			return child;
		}
	}

	/**
	 * Gets the backing node for the named child, traversing upwards to the
	 * nearest ancestor with a backing node/store.
	 * 
	 * @param childName
	 *            name of child node
	 * @return child backing node, possibly null.
	 */
	private Preferences backingNode(final String childName) {
		// Builds the path from the nearest backed ancestor down to the child. Example: child "c"
		// of unbacked "b" under backed "a" resolves "b/c" on a's backing.
		final StringBuilder relative = new StringBuilder(childName);
		OverlayPreferences ancestor = this;
		while (ancestor.backing == null) {
			// Gives up at the root, or at a node removed in this overlay, so removed subtrees
			// never pick up backing contents.
			if (ancestor.parent() == null
					|| ancestor.parent().removedChildren.contains(ancestor.name())) {
				return null;
			} else {
				relative.insert(0, '/').insert(0, ancestor.name());
				ancestor = ancestor.parent();
			}
		}
		// Only an existing backing node is overlaid: Preferences.node would create a missing one
		// at once, while commit creates it only when the overlay is committed.
		try {
			return ancestor.backing.nodeExists(relative.toString()) ? ancestor.backing.node(relative.toString()) : null;
		} catch (final BackingStoreException bse) {
			logger.info("Cannot find " + relative);
			return null;
		}
	}

	/**
	 * Backing children minus locally removed ones, plus overlay children, sorted and without
	 * duplicates. If the backing store fails, only overlay children are listed.
	 */
	protected String[] childrenNamesSpi() {
		final Set children = new TreeSet();
		if (backing != null) {
			try {
				children.addAll(Arrays.asList(backing.childrenNames()));
				children.removeAll(removedChildren);
			} catch (final BackingStoreException bse) {
				logger.info("Cannot get children of " + name());
			}
		}
		children.addAll(childNodes.keySet());
		return (String[]) children.toArray(new String[children.size()]);
	}

	/**
	 * Nothing to flush, because pending changes reach the backing store only through commit.
	 */
	protected void flushSpi() {
	}

	/**
	 * Order is pending value, then backing unless the key is pending removal, else null so the
	 * caller's default applies.
	 */
	protected String getSpi(final String key) {
		if (pendingValues.containsKey(key))
			return (String) pendingValues.get(key);
		else if (backing != null && !pendingRemovals.contains(key))
			return backing.get(key, null);
		else
			return null;
	}

	/**
	 * Same merge as childrenNamesSpi, applied to keys. If the backing store fails, only pending
	 * keys are listed.
	 */
	protected String[] keysSpi() {
		final Set keys = new TreeSet();
		if (backing != null) {
			try {
				keys.addAll(Arrays.asList(backing.keys()));
				keys.removeAll(pendingRemovals);
			} catch (final BackingStoreException bse) {
				if (logger.isInfoEnabled())
					logger.info("Cannot get keys for: " + backing.name());
			}

		}
		keys.addAll(pendingValues.keySet());
		return (String[]) keys.toArray(new String[keys.size()]);
	}

	/**
	 * A put cancels a local removal and removeSpi cancels a put, so a key is never in both
	 * pendingValues and pendingRemovals.
	 */
	protected void putSpi(final String key, final String value) {
		pendingRemovals.remove(key);
		pendingValues.put(key, value);
	}

	/**
	 * The overlay entry is dropped and the name is recorded as removed, so the backing node is
	 * hidden until reset and removed on commit.
	 */
	protected void removeNodeSpi() {
		parent().childNodes.remove(name());
		parent().removedChildren.add(name());
	}

	protected void removeSpi(final String key) {
		pendingValues.remove(key);
		pendingRemovals.add(key);
	}

	protected void syncSpi() {
	}

	/**
	 * Needs a backing node. Because the two sets are disjoint, doing removals before puts cannot
	 * undo a put.
	 */
	private void pushPendingToBacking() {
		for (final Iterator br = pendingRemovals.iterator(); br.hasNext();)
			backing.remove((String) br.next());
		for (final Iterator bv = pendingValues.entrySet().iterator(); bv.hasNext();) {
			final Map.Entry ent = (Map.Entry) bv.next();
			backing.put((String) ent.getKey(), (String) ent.getValue());
		}

	}

	/**
	 * Commits local preferences and preferences of all sub-nodes to backing
	 * store.
	 */
	public void commit() throws BackingStoreException {
		// Order is own values, then removed children, then each child. A child with no backing
		// gets the same-named backing node attached, first emptied of keys and children so the
		// committed subtree replaces it.
		OverlayPreferences me = this;
		me.pushPendingToBacking();
		for (final Iterator rc = me.removedChildren.iterator(); rc.hasNext();) {
			final String cn = (String) rc.next();
			// Forgotten first, so nodeListener takes the removal event for an echo.
			me.backingChildNames.remove(cn);
			me.backing.node(cn).removeNode();
		}
		for (final Iterator cn = me.childNodes.entrySet().iterator(); cn.hasNext();) {
			final Map.Entry e = (Map.Entry) cn.next();
			if (backing != null && ((OverlayPreferences) e.getValue()).backing == null) {
				if (backing.nodeExists((String) e.getKey())) {
					final Preferences toRem = backing.node((String) e.getKey());
					toRem.clear();
					for (final String b : toRem.childrenNames())
						toRem.node(b).removeNode();
				}
				((OverlayPreferences) e.getValue()).attachBacking(backing.node((String) e.getKey()));
			}
			((OverlayPreferences) e.getValue()).commit();
		}
		// Clears all local state, so later reads fall through to the now-updated backing store.
		// The overlay children stay, as the node cache of AbstractPreferences keeps handing them
		// out.
		reset();
	}

	/**
	 * Discards pending changes in this node and every descendant. The backing store is not
	 * touched.
	 */
	public void reset() {
		logger.debug("Reset");
		pendingValues.clear();
		pendingRemovals.clear();
		for (final Iterator cn = new HashSet(childNodes.values()).iterator(); cn.hasNext();) {
			final OverlayPreferences child = (OverlayPreferences) cn.next();
			if (child.backing == null) {
				try {
					child.removeNode();
				} catch (final BackingStoreException bse) {
					logger.info("Cannot remove " + child.name());
				}
			} else {
				child.reset();
			}
		}
		removedChildren.clear();
	}

	/**
	 * Snapshots backing child names and values at attach time. nodeListener compares against
	 * backingChildNames to tell echoes from external changes. Values are cleared if any read
	 * fails, so the snapshot is all or nothing.
	 */
	private void attachBacking(final Preferences backing) {
		assert this.backing == null;
		this.backing = backing;
		try {
			backingChildNames.addAll(Arrays.asList(this.backing.childrenNames()));
		} catch (final BackingStoreException bse) {
			if (logger.isInfoEnabled())
				logger.info("Failed to get children of " + this.backing.name());
		}
		try {
			final String[] keys = this.backing.keys();
			for (final String element : keys) {
				final String cur = element;
				backingValues.put(cur, this.backing.get(cur, null));
			}
		} catch (final BackingStoreException bse) {
			if (logger.isInfoEnabled())
				logger.info("Failed to get values for " + this.backing.name());
			backingValues.clear();
		}
		this.backing.addNodeChangeListener(nodeListener);
		this.backing.addPreferenceChangeListener(preferenceListener);
	}

	/**
	 * Same lookup as getOrCreateChild: reuse the overlay child, re-create a removed child
	 * unbacked, or else overlay the backing child.
	 */
	protected AbstractPreferences childSpi(final String name) {
		final String childName = name;
		OverlayPreferences preferences = this;
		if (preferences.childNodes.containsKey(childName))
			return (OverlayPreferences) preferences.childNodes.get(childName);
		else {
			final OverlayPreferences child;
			if (preferences.removedChildren.remove(childName)) {
				child = new OverlayPreferences(null, preferences, childName);
			} else {
				child = new OverlayPreferences(preferences.backingNode(childName), preferences,
						childName);
			}
			preferences.childNodes.put(childName, child);
			return child;
		}
	}

	/** reference to backing store or null if overlay not in place */
	private Preferences backing;
	/** set of child names of backing store */
	final Set backingChildNames = Collections.synchronizedSet(new HashSet());
	/** values in backing store */
	private final Map backingValues = new HashMap();
	/** map of child nodes which are overlay nodes */
	final Map childNodes = Collections.synchronizedMap(new HashMap());
	/** names of backing children removed */
	private final Set removedChildren = new HashSet();
	/** locally buffered values */
	private final Map pendingValues = new HashMap();
	/** set of keys removed locally */
	private final Set pendingRemovals = new HashSet();
	final Set nodeChangeListeners = new CopyOnWriteArraySet();
	final Set preferenceChangeListeners = new CopyOnWriteArraySet();

	/**
	 * NodeChangeListener which is applied to the backing preferences node to
	 * which this overlay is attached. The listener tracks any changes to the
	 * backing storage structure which could impact this overlay.
	 */
	private final NodeChangeListener nodeListener = new NodeChangeListener() {

		// Names seen at attach time count as echoes. A name already in childNodes is a conflict
		// and is not forwarded. Anything else is announced to overlay listeners.
		public void childAdded(final NodeChangeEvent evt) {
			if (backingChildNames.contains(evt.getChild().name())) {
				if (logger.isDebugEnabled())
					logger.debug("Echo node addition: " + evt.getChild().name());
			} else {
				if (childNodes.containsKey(evt.getChild().name())) {
					logger.warn("Node conflict: " + evt.getChild().name());
				} else {
					if (logger.isInfoEnabled())
						logger.info("External node addition: " + evt.getChild().absolutePath());
					forwardChildAdded(evt);
				}
			}
		}

		public void childRemoved(final NodeChangeEvent evt) {
			if (!backingChildNames.contains(evt.getChild().name())) {
				if (logger.isDebugEnabled())
					logger.debug("Echo node removal: " + evt.getChild().name());
			} else {
				if (childNodes.containsKey(evt.getChild().name())) {
					logger.warn("Node conflict: " + evt.getChild().name());
				} else {
					if (logger.isInfoEnabled())
						logger.info("External node removal: " + evt.getChild().absolutePath());
					forwardChildRemoved(evt);
				}
			}
		}

		// The removed backing node cannot be read, so the forwarded child is an unbacked overlay
		// of the same name and is not added to childNodes.
		private void forwardChildRemoved(final NodeChangeEvent evt) {
			final NodeChangeEvent newEvt = new NodeChangeEvent(OverlayPreferences.this,
					new OverlayPreferences(null, OverlayPreferences.this, evt.getChild().name()));
			for (final Iterator nc = nodeChangeListeners.iterator(); nc.hasNext();) {
				final NodeChangeListener listener = (NodeChangeListener) nc.next();
				listener.childRemoved(newEvt);
			}
		}

		// The forwarded child is a new overlay around the backing node and is not added to
		// childNodes.
		private void forwardChildAdded(final NodeChangeEvent evt) {
			final NodeChangeEvent newEvt = new NodeChangeEvent(OverlayPreferences.this,
					new OverlayPreferences(evt.getChild(), OverlayPreferences.this, evt.getChild()
							.name()));
			for (final Iterator nc = nodeChangeListeners.iterator(); nc.hasNext();) {
				final NodeChangeListener listener = (NodeChangeListener) nc.next();
				listener.childAdded(newEvt);
			}
		}

	};
	/**
	 * Listener to propagate preferences changed in the backing store to the
	 * overlay preferences listeners.
	 */
	private final PreferenceChangeListener preferenceListener = new PreferenceChangeListener() {

		// Re-issued with this overlay as the source, carrying the backing value even where a
		// pending local value hides it.
		public void preferenceChange(final PreferenceChangeEvent evt) {
			final PreferenceChangeEvent newEvt = new PreferenceChangeEvent(OverlayPreferences.this,
					evt.getKey(), evt.getNewValue());
			for (final Iterator pc = preferenceChangeListeners.iterator(); pc.hasNext();) {
				final PreferenceChangeListener listener = (PreferenceChangeListener) pc.next();
				listener.preferenceChange(newEvt);
			}

		}
	};

}
