/*
 * Wraps another TreeModel so that chosen nodes can be promoted, demoted or moved up and down among
 * their siblings, while every read is passed straight to the wrapped model. Events from the
 * wrapped model are re-sent to this model's own listeners, with this model as their source. Each
 * move works out which nodes go where and applies the change through the abstract insert and
 * removeChildren, then reads indices and counts back from the wrapped model, so those two methods
 * must change it at once. Each promote or demote records old-to-new paths in a replacement map,
 * which remap later uses to translate paths such as a selection.
 */
package com.weltevia.util.swing;

import com.weltevia.util.collections.CircularArrayList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public abstract class AbstractRearrangeableTreeModel implements RearrangeableTreeModel {
  static final Logger logger = Logger.getLogger(AbstractRearrangeableTreeModel.class);

  private final TreeModel model;
  /**
   * Paths moved by the latest promote or demote, mapped to where they now are; empty until the
   * first such call, and replaced rather than cleared by each later one.
   */
  private Map replacements = Collections.emptyMap();

  /**
   * Listeners of this model, not of the wrapped one; as a HashSet it keeps each listener once and
   * notifies them in no fixed order.
   */
  final Set listeners = new HashSet();

  private PromotionBehavior promotionBehavior;

  protected TreeModel getModel() {
    return model;
  }

  /**
   * A read-only view, so entries added while a horizontal move is still running already show
   * through it.
   */
  protected final Map getReplacements() {
    return replacements;
  }

  protected final PromotionBehavior getPromotionBehavior() {
    return promotionBehavior;
  }

  protected final void setPromotionBehavior(PromotionBehavior promotionBehavior) {
    // Both constructors pass through here, so a null behavior is refused at construction too.
    if (promotionBehavior == null) {
      throw new NullPointerException("Must specify behavior");
    }

    this.promotionBehavior = promotionBehavior;
  }

  public AbstractRearrangeableTreeModel(TreeModel model) {
    // Promoted nodes default to going just after their old parent.
    this(model, PromotionBehavior.AFTER_PARENT);
  }

  public AbstractRearrangeableTreeModel(final TreeModel model, final PromotionBehavior promotionBehavior) {
    this.model = model;
    setPromotionBehavior(promotionBehavior);

    // The anonymous listener refers back to this model, so the wrapped model holds a reference to
    // it for as long as the listener stays registered.
    model.addTreeModelListener(new TreeModelListener() {
      public void treeNodesChanged(TreeModelEvent e) {
        logger.debug("tree nodes changed");

        // The event is rebuilt with this model as source but the same path, indices and children;
        // the other three handlers do the same.
        final TreeModelEvent event = new TreeModelEvent(AbstractRearrangeableTreeModel.this, e.getPath(),
            e.getChildIndices(), e.getChildren());

        for (TreeModelListener listener : (Set<TreeModelListener>)AbstractRearrangeableTreeModel.this.listeners) {
          listener.treeNodesChanged(event);
        }
      }

      public void treeNodesInserted(TreeModelEvent e) {
        if (logger.isDebugEnabled()) {
          logger.debug("Tree node(s) inserted.  Indices: " + Arrays.toString(e.getChildIndices()));
        }

        final TreeModelEvent event = new TreeModelEvent(AbstractRearrangeableTreeModel.this, e.getPath(),
            e.getChildIndices(), e.getChildren());

        for (TreeModelListener listener : (Set<TreeModelListener>)AbstractRearrangeableTreeModel.this.listeners) {
          listener.treeNodesInserted(event);
        }
      }

      public void treeNodesRemoved(TreeModelEvent e) {
        if (logger.isDebugEnabled()) {
          logger.debug("Tree node(s) removed.  Indices: " + Arrays.toString(e.getChildIndices()));
        }

        final TreeModelEvent event = new TreeModelEvent(AbstractRearrangeableTreeModel.this, e.getPath(),
            e.getChildIndices(), e.getChildren());

        for (TreeModelListener listener : (Set<TreeModelListener>)AbstractRearrangeableTreeModel.this.listeners) {
          listener.treeNodesRemoved(event);
        }
      }

      public void treeStructureChanged(TreeModelEvent e) {
        logger.debug("tree structure changed");

        final TreeModelEvent event = new TreeModelEvent(AbstractRearrangeableTreeModel.this, e.getPath(),
            e.getChildIndices(), e.getChildren());

        for (TreeModelListener listener : (Set<TreeModelListener>)AbstractRearrangeableTreeModel.this.listeners) {
          listener.treeStructureChanged(event);
        }
      }
    });
  }

  public void addTreeModelListener(TreeModelListener listener) {
    listeners.add(listener);
  }

  public void removeTreeModelListener(TreeModelListener listener) {
    listeners.remove(listener);
  }

  public Object getChild(Object parent, int index) {
    // Answers come from the wrapped model, so indices read during a move already reflect each
    // insert or removal that has been applied.
    return getModel().getChild(parent, index);
  }

  public int getChildCount(Object parent) {
    return getModel().getChildCount(parent);
  }

  public int getIndexOfChild(Object parent, Object child) {
    return getModel().getIndexOfChild(parent, child);
  }

  public Object getRoot() {
    return getModel().getRoot();
  }

  public boolean isLeaf(Object node) {
    return getModel().isLeaf(node);
  }

  public void valueForPathChanged(TreePath path, Object newValue) {
    getModel().valueForPathChanged(path, newValue);
  }

  public boolean canPromote(Collection paths) {
    if (paths == null || paths.isEmpty()) {
      return false;
    }

    for (TreePath path : (Collection<TreePath>)paths) {
      // Two or fewer components means the root or a child of the root, which has no grandparent to
      // move into.
      if (path.getPathCount() <= 2) {
        return false;
      }
    }

    return true;
  }

  public boolean canDemote(Collection paths) {
    if (paths == null || paths.isEmpty()) {
      return false;
    }

    // Can't demote the first item in it's collection
    for (TreePath path : (Collection<TreePath>)paths) {
      // indexOf also gives 0 for the root, so the root is refused as well.
      if (indexOf(path) == 0) {
        return false;
      }
    }

    return true;
  }

  public boolean canMoveUp(Collection paths) {
    if (paths == null || paths.isEmpty()) {
      return false;
    }

    for (TreePath path : (Collection<TreePath>)paths) {
      // Same test as canDemote: the first child, or the root, has no sibling above it to swap
      // with.
      if (indexOf(path) == 0) {
        return false;
      }
    }

    return true;
  }

  public boolean canMoveDown(Collection paths) {
    if (paths == null || paths.isEmpty()) {
      return false;
    }

    for (TreePath path : (Collection<TreePath>)paths) {
      // The root is rejected first, since its parent path is null and the next test would read it.
      if (path.getPathCount() <= 1) {
        return false;
      }

      if (indexOf(path) == getChildCount(path.getParentPath().getLastPathComponent()) - 1) {
        return false;
      }
    }

    return true;
  }

  /**
   * pos is a child index under parent; the moves pass children in the order they should appear
   * there.
   */
  protected abstract void insert(TreePath parent, Collection children, int pos);

  /**
   * Keys are the children's current indices under parent; every caller here passes them in
   * descending index order.
   */
  protected abstract void removeChildren(TreePath parent, Map children);

  public enum HorizontalDirection { LEFT, RIGHT }

  private static String prefix(HorizontalDirection d) {
    // A log stem, read as "promotion"/"demotion" and "promoted"/"demoted".
    return d == HorizontalDirection.LEFT ? "pro" : "de";
  }

  public void promote(final Collection paths) throws IllegalNodeMoveException {
    moveHorizontally(paths, HorizontalDirection.LEFT);
  }

  public void demote(final Collection paths) throws IllegalNodeMoveException {
    moveHorizontally(paths, HorizontalDirection.RIGHT);
  }

  public enum VerticalDirection { UP, DOWN }

  public void moveDown(Collection paths) throws IllegalNodeMoveException {
    shiftVertically(paths, VerticalDirection.DOWN);
  }

  public void moveUp(Collection paths) throws IllegalNodeMoveException {
    shiftVertically(paths, VerticalDirection.UP);
  }

  public enum PromotionBehavior {
    /**
     * APPEND puts promoted nodes after the grandparent's last child, AFTER_PARENT just after the
     * old parent; MAINTAIN_ROW also puts them after the parent, but first moves the later
     * unselected siblings under the selected node above them, so depth-first order is unchanged.
     */
    MAINTAIN_ROW, APPEND, AFTER_PARENT
  }

  private final Comparator pathOrder = new Comparator<TreePath>() {
    public int compare(TreePath one, TreePath two) {
      final int childDiff;

      // Shallower paths sort first, so a node is handled before anything beneath it and deeper
      // paths can be rebased as their ancestors move.
      if ((childDiff = one.getPathCount() - two.getPathCount()) != 0) {
        return childDiff;
      }

      final TreePath oneParent = one.getParentPath();
      final TreePath twoParent = two.getParentPath();

      if (oneParent.equals(twoParent)) {
        // Siblings sort by descending index, e.g. indices 1, 3, 4 come out 4, 3, 1; an equal
        // result means the same node, so a TreeSet on this order drops duplicates.
        return indexOf(two) - indexOf(one);
      }

      // Paths under different parents at the same depth follow their parents' order, which keeps
      // each parent's children together.
      return compare(oneParent, twoParent);
    }
  };

  /**
   * Handles one run of siblings per pass: detaches them, reinserts them under the grandparent or
   * under the sibling before them, and rewrites pathArray and the replacement map for them and any
   * deeper selected paths.
   */
  private void moveHorizontally(final Collection paths, final HorizontalDirection direction) {
    if (logger.isDebugEnabled()) {
      logger.debug("Commencing " + prefix(direction) + "motion of " + paths.size() + " node(s)");
    }

    final TreePath[] pathArray;

    {
      // Paths that compare equal collapse in the TreeSet, which the size check below then reports.
      final SortedSet mySet = new TreeSet(pathOrder);
      mySet.addAll(paths);
      pathArray = (TreePath[])mySet.toArray(new TreePath[0]);
    }

    if (pathArray.length != paths.size()) {
      logger.warn("Set and collection sizes differ");
    }

    // origArray keeps the caller's paths, so every replacement is keyed by them while pathArray is
    // rewritten as nodes move.
    final TreePath[] origArray = new TreePath[pathArray.length];
    System.arraycopy(pathArray, 0, origArray, 0, pathArray.length);

    final Map replacements = new HashMap(pathArray.length);
    // Published before anything changes, so subclass calls made during this move can read entries
    // through getReplacements.
    this.replacements = Collections.unmodifiableMap(replacements);

    for (int i = 0; i < pathArray.length;) {
      final TreePath parent = pathArray[i].getParentPath();

      final Map removedSelection = new LinkedHashMap();

      // i only advances here, taking one run of entries with the same parent; their index-to-node
      // pairs come out in descending index order.
      do {
        removedSelection.put(indexOf(pathArray[i]), pathArray[i].getLastPathComponent());
        ++i;
      } while (i < pathArray.length && parent.equals(pathArray[i].getParentPath()));

      assert new ArrayList(removedSelection.keySet()).equals(new ArrayList(new TreeSet(Collections.reverseOrder()) {{ addAll(removedSelection.keySet()); }}));

      if (promotionBehavior == AbstractRearrangeableTreeModel.PromotionBehavior.MAINTAIN_ROW && direction == HorizontalDirection.LEFT) {
        Object[] selectedRows = removedSelection.keySet().toArray();
        // Keys descend, so the last one is the smallest selected index.
        final int last = (Integer)selectedRows[selectedRows.length - 1];

        final int parentSize = getChildCount(parent.getLastPathComponent());
        final Map placeholders = new LinkedHashMap(parentSize - removedSelection.size() - last);

        // Takes the unselected siblings after the first selected one, highest index first, so the
        // map matches the removeChildren ordering.
        for (int row = parentSize - 1; row > last; --row) {
          if (!removedSelection.containsKey(row)) {
            placeholders.put(row, getChild(parent.getLastPathComponent(), row));
          }
        }

        if (logger.isDebugEnabled()) {
          logger.debug("Commencing (implicit) removal of " + placeholders.size() + " node(s)");
        }

        removeChildren(parent, placeholders);

        if (logger.isDebugEnabled()) {
          logger.debug("Completed (implicit) removal of " + placeholders.size() + " node(s)");
        }

        // Example: children A0..A5 with A1 and A3 selected; A5, A4, A2 were removed, then A2 is
        // appended under A1, and A4 and A5 under A3.
        for (int row = last; row < parentSize;) {
          Object parentOfSelections = removedSelection.get(row++);
          final Collection placeholderSelection = new LinkedList();

          while (row < parentSize && !removedSelection.containsKey(row)) {
            final Object childOfParent = placeholders.get(row++);

            placeholderSelection.add(childOfParent);

            final TreePath origRemoved = parent.pathByAddingChild(childOfParent);
            final TreePath newRemoved = parent.pathByAddingChild(parentOfSelections).pathByAddingChild(childOfParent);

            replacements.put(origRemoved, newRemoved);

            // Entries before i are no deeper than these siblings, so only later ones can lie
            // beneath a moved placeholder.
            for (int subi = i; subi < pathArray.length; ++subi) {
              if (origRemoved.isDescendant(pathArray[subi])) {
                logger.debug("Descendent path needs adjustment");
                pathArray[subi] = rebase(pathArray[subi], origRemoved, newRemoved);
                replacements.put(origArray[subi], pathArray[subi]);
              }
            }
          }

          if (logger.isDebugEnabled()) {
            logger.debug("Commencing (implicit) insertion of " + placeholders.size() + " node(s)");
          }

          // Appended after any children the selected node already has.
          insert(parent.pathByAddingChild(parentOfSelections), placeholderSelection, getChildCount(parentOfSelections));

          if (logger.isDebugEnabled()) {
            logger.debug("Completed (implicit) insertion of " + placeholders.size() + " node(s)");
          }
        }

        // The implicit removal shifted the selected siblings, so their indices are taken again.
        final Map reindexed = new LinkedHashMap();
        for (Object node : removedSelection.values()) {
          // e.g. with A2, A4, A5 gone, A3 moves from index 3 to 2 while A1 stays at 1.
          reindexed.put(getIndexOfChild(parent.getLastPathComponent(), node), node);
        }
        removedSelection.clear();
        removedSelection.putAll(reindexed);
      }

      if (logger.isDebugEnabled()) {
        logger.debug("Sibling(s) to be " + prefix(direction) + "moted: " + removedSelection.keySet());
      }

      if (logger.isDebugEnabled()) {
        logger.debug("Commencing removal of " + removedSelection.size() + " node(s)");
      }

      removeChildren(parent, removedSelection);

      if (logger.isDebugEnabled()) {
        logger.debug("Completed removal of " + removedSelection.size() + " node(s)");
      }

      // Counts nodes already reinserted from this run, used to find their slots in pathArray.
      int siblingsRemoved = 0;

      for (final Iterator siblingIt = removedSelection.entrySet().iterator(); siblingIt.hasNext();) {
        final Map.Entry entry = (Map.Entry)siblingIt.next();

        final List inserted = new CircularArrayList(removedSelection.size());
        inserted.add(entry.getValue());

        // Gather adjacent siblings (and, unless keeping rows, all remaining ones when promoting) into one insertion
        for (int subNext = (Integer)entry.getKey() - 1;
             removedSelection.containsKey(subNext) || (siblingIt.hasNext()
                 && (direction == HorizontalDirection.LEFT)
                 && promotionBehavior != AbstractRearrangeableTreeModel.PromotionBehavior.MAINTAIN_ROW); --subNext) {
          // Keys descend, so when key subNext exists it is the next entry; for a promote without
          // MAINTAIN_ROW the condition instead pulls every remaining entry, so the run moves as
          // one block. Prepending keeps the block in ascending index order.
          inserted.add(0, ((Map.Entry)siblingIt.next()).getValue());
        }

        final TreePath movedPath;

        if (direction == HorizontalDirection.LEFT) {
          // Promoted nodes become siblings of their old parent.
          movedPath = parent.getParentPath();
        } else {
          // key - size + position equals key minus one minus the number of selected keys below it,
          // which is the new index of the sibling just before this block: selected 4 and 2 of
          // A0..A5 leave A0, A1, A3, A5, so 4 - 2 + 0 = 2 gives A3 and 2 - 2 + 1 = 1 gives A1.
          movedPath = parent.pathByAddingChild(
              getChild(parent.getLastPathComponent(), (Integer)entry.getKey() - removedSelection.size() + new ArrayList(removedSelection.keySet()).indexOf(entry.getKey())));
        }

        for (int i2 = 0; i2 < inserted.size(); ++i2) {
          final TreePath original = parent.pathByAddingChild(inserted.get(i2));
          final TreePath replacement = movedPath.pathByAddingChild(inserted.get(i2));

          // The run fills pathArray[i - size .. i - 1], highest index first; with a run of 2,
          // inserted [A2, A3] and nothing yet reinserted, i2 = 0 gives i - 1, the slot of A2.
          final int subi = i - removedSelection.size() + inserted.size() + siblingsRemoved - i2 - 1;
          pathArray[subi] = replacement;
          replacements.put(origArray[subi], pathArray[subi]);

          for (int subj = i; subj < pathArray.length; ++subj) {
            // Selected paths under a moved node are rebased too, so later passes find them at
            // their new place.
            if (original.isDescendant(pathArray[subj])) {
              logger.debug("Descendent path needs adjustment");
              pathArray[subj] = rebase(pathArray[subj], original, replacement);
              replacements.put(origArray[subj], pathArray[subj]);
            }
          }
        }

        if (logger.isDebugEnabled()) {
          logger.debug("Commencing insert of " + inserted.size() + " node(s)");
        }

        final int parentSize;

        if (direction == HorizontalDirection.LEFT) {
          // When promoting, we're either going to place the nodes at the end or next to their immediate parent
          parentSize = promotionBehavior == PromotionBehavior.APPEND
              ? getChildCount(parent.getParentPath().getLastPathComponent())
              : indexOf(parent) + 1;
        } else {
          // Demoted nodes go after the new parent's existing children.
          parentSize = getChildCount(movedPath.getLastPathComponent());
        }

        // Under MAINTAIN_ROW several blocks can land at the same index after the parent; higher
        // blocks come first, so each later block lands before the previous one and ascending order
        // holds.
        insert(movedPath, inserted, parentSize);

        siblingsRemoved += inserted.size();

        if (logger.isDebugEnabled()) {
          logger.debug("Completed insert of " + inserted.size() + " node(s).  " + (removedSelection.size() - siblingsRemoved) + " sibling insertion(s) pending.");
        }
      }
    }

    if (logger.isDebugEnabled()) {
      logger.debug("Completed " + prefix(direction) + "motion of " + paths.size() + " node(s)");
    }
  }

  /**
   * Moves a run of adjacent selected siblings one place by taking the single neighbour beyond it
   * and reinserting it on the other side; runs are handled highest index first.
   */
  private void shiftVertically(Collection paths, VerticalDirection direction) {
    if (logger.isDebugEnabled()) {
      logger.debug("Commencing " + direction + "ward shift of " + paths.size() + " node(s)");
    }

    final TreePath[] pathArray;

    {
      final SortedSet mySet = new TreeSet(pathOrder);
      mySet.addAll(paths);
      pathArray = (TreePath[])mySet.toArray(new TreePath[0]);
    }

    if (pathArray.length != paths.size()) {
      logger.warn("Set and collection sizes differ");
    }

    for (int i = 0; i < pathArray.length; ++i) {
      final TreePath parentPath = pathArray[i].getParentPath();

      final int startIndex = indexOf(pathArray[i]);

      // A run continues while the next entry has the same parent and an index exactly one lower,
      // so startIndex is its highest index and endIndex its lowest.
      while (i + 1 < pathArray.length && parentPath.equals(pathArray[i + 1].getParentPath())
          && indexOf(pathArray[i]) - 1 == indexOf(pathArray[i + 1])) {
        ++i;
      }

      final int endIndex = indexOf(pathArray[i]);
      // Run 3, 2: UP removes the child at 1 and reinserts it at 3, where the run's shift down
      // leaves the slot just past it; DOWN removes the child at 4 and reinserts it at 2.
      final int targetIndex = direction == VerticalDirection.UP ? endIndex - 1 : startIndex + 1;
      final int index = direction == VerticalDirection.UP ? startIndex : endIndex;
      final Object borderObject = getChild(parentPath.getLastPathComponent(), targetIndex);

      // The selected nodes keep their parent, so their TreePaths stay valid and no replacement
      // entries are added.
      removeChildren(parentPath, Collections.singletonMap(targetIndex, borderObject));
      insert(parentPath, Collections.singleton(borderObject), index);
    }

    if (logger.isDebugEnabled()) {
      logger.debug("Completed " + direction + "ward shift of " + paths.size() + " node(s)");
    }
  }

  /**
   * An empty or root path counts as index 0, otherwise this is the position within its parent in the
   * wrapped model.
   */
  final int indexOf(final TreePath path) {
    if (path.getPathCount() <= 1) {
      return 0;
    }

    return getIndexOfChild(path.getParentPath().getLastPathComponent(), path.getLastPathComponent());
  }

  /**
   * Swaps the base prefix for newBase: [R, P, X, Y] with base [R, P, X] and newBase [R, X] gives
   * length 4 + 2 - 3 = 3, that is [R, X, Y].
   */
  private static TreePath rebase(final TreePath path, final TreePath base, final TreePath newBase) {
    assert base.isDescendant(path);

    final Object[] newPath = new Object[path.getPathCount() + newBase.getPathCount() - base.getPathCount()];
    System.arraycopy(newBase.getPath(), 0, newPath, 0, newBase.getPathCount());
    System.arraycopy(path.getPath(), base.getPathCount(), newPath, newBase.getPathCount(), path.getPathCount() - base.getPathCount());

    return new TreePath(newPath);
  }

  /**
   * Translates a path from before the latest horizontal move, using the longest recorded key that
   * equals or contains it; a path with no such key comes back unchanged.
   */
  protected final TreePath remap(final TreePath treePath) {
    Map.Entry best = null;

    for (Map.Entry candidate : (Set<Map.Entry>)replacements.entrySet()) {
      if (!((TreePath)candidate.getKey()).isDescendant(treePath)) {
        continue;
      }

      // A deeper key is the more exact record, e.g. a key for [R, P, X] wins over one for [R, P]
      // when remapping [R, P, X, Y].
      if (best == null || ((TreePath)candidate.getKey()).getPathCount() > ((TreePath)best.getKey()).getPathCount()) {
        best = candidate;
      }
    }

    if (best == null) {
      return treePath;
    }

    return rebase(treePath, (TreePath)best.getKey(), (TreePath)best.getValue());
  }
}
