/*
 * Lets a user edit a working copy of a shared NamedItemModel and then apply or revert that copy.
 * The list panel's own model holds the copy. Selecting rows loads them into the details panel, and
 * detail edits are written back to the list, including single-row key renames, which renamedKeys
 * tracks as shared key to list key. Apply and revert both run reconcileModels, in opposite
 * directions: apply uses renamedKeys and revert uses its inverse, so renames are replayed instead
 * of being treated as a delete plus an add. Activation criteria tie the enablement of apply, the
 * add action and the list to whether changes are pending.
 */
package com.weltevia.util.swing.nameditem;

import com.weltevia.util.resources.Resources;
import com.weltevia.util.swing.SwingAction;
import com.weltevia.util.swing.activation.AbstractActivationCriterion;
import com.weltevia.util.swing.activation.ComponentUtil;
import com.weltevia.util.swing.activation.EnablementCriterion;
import com.weltevia.util.swing.activation.InverseActivationCriterion;
import com.weltevia.util.swing.activation.LogicalOrCriterion;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.collections15.BidiMap;
import org.apache.commons.collections15.bidimap.DualHashBidiMap;
import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class NamedItemDefinitionPanel extends JPanel
{
	static final Logger logger = Logger.getLogger(NamedItemDefinitionPanel.class);

	private static final String applyLabel = Resources.get("common.apply");
	private static final String revertLabel = Resources.get("common.revert");

	public static final String MIXED_STR = "<Mixed>";

	public NamedItemListPanel getListPanel()
	{
		return listPanel;
	}

	final NamedItemListPanel listPanel;

	public NamedItemModel getSharedModel()
	{ return sharedModel; }

	final NamedItemDetailsPanel detailsPanel;
	final NamedItemModel sharedModel;

	/**
	 * Map<String oldKey, String newKey>
	 */
	final BidiMap renamedKeys = new DualHashBidiMap();

	final ListSelectionListener selectionListener = new ListSelectionListener()
	{
		@Override public void valueChanged(ListSelectionEvent e)
		{
			if (e.getValueIsAdjusting())
				return;

			if (logger.isDebugEnabled())
				logger.debug("Selection changed");

			// Detached while the details are reloaded, so that change events fired by setValues
			// are not taken as user edits and written back to the list.
			detailsPanel.removeChangeListener(detailsChangeListener);
			detailsPanel.setValues(listPanel.getSelection());
			detailsPanel.addChangeListener(detailsChangeListener);
		}
	};

	final ChangeListener detailsChangeListener = new ChangeListener()
	{
		@Override public void stateChanged(ChangeEvent e)
		{
			Map<String, String> selection = listPanel.getSelection();
			Map<String, String> details = detailsPanel.getValues();

			if (logger.isDebugEnabled())
				logger.debug("State changed for " + listPanel.getSelection().keySet());

			assert details == null || details.size() == selection.size();

			// Both listeners are detached while the list model and selection are updated, since
			// those updates would otherwise reload the details or re-enter this method; they are
			// reattached at the end.
			listPanel.getList().removeListSelectionListener(selectionListener);
			detailsPanel.removeChangeListener(this); // reentrancy prevention

			if (selection.keySet().equals(details.keySet()))
			{ // no change in key set -- simple update
				logger.debug("Simple update");
				getListModel().putAll(details);
				listPanel.getList().setSelectedValues(details.entrySet());
			}
			else
			{ // possible key rename
				logger.debug("attempted key rename");

				assert details.size() == 1;

				Entry<String, String> oldEnt = selection.entrySet().iterator().next();
				Entry<String, String> newEnt = details.entrySet().iterator().next();

				// When the new key is already taken, the list is left unchanged, although revert
				// still becomes enabled below.
				if (getListModel().containsKey(newEnt.getKey()))
				{ // key already exists -- do nothing
					logger.debug("Key already exists");
				}
				else
				{
					getListModel().renameKey(oldEnt.getKey(), newEnt.getKey());

					// Keeps renamedKeys mapping the shared key to the latest name: renaming a to b
					// gives a->b, and renaming b to c then finds a by value and stores a->c.
					if (renamedKeys.containsValue(oldEnt.getKey()))
					{
						renamedKeys.put(renamedKeys.getKey(oldEnt.getKey()), newEnt.getKey());
					}

					// reselect the renamed row
					listPanel.getList().setSelectedValue(newEnt, true);
				}
			}

			revertAction.setEnabled(true);
			assert listPanel.getSelection().size() == details.size();

			detailsPanel.addChangeListener(this);
			listPanel.getList().addListSelectionListener(selectionListener);
		}
	};

	private final SwingAction applyAction = new SwingAction(applyLabel)
	{
		@Override public void execute()
		{
			reconcileModels(getListModel(), sharedModel, renamedKeys);
			revertAction.setEnabled(false);
		}
	};

	final Action revertAction;

	public Action getApplyAction()
	{ return applyAction; }

	public Action getRevertAction()
	{ return revertAction; }

	public NamedItemDefinitionPanel(final NamedItemModel sharedModel,
									NamedItemListPanel listPanel,
									NamedItemDetailsPanel detailsPanel)
	{
		super(new BorderLayout());

		this.sharedModel = sharedModel;
		this.listPanel = listPanel;
		this.detailsPanel = detailsPanel;

		revertAction = new AbstractAction(revertLabel)
		{
			{ setEnabled(false); }

			@Override public void actionPerformed(ActionEvent e)
			{
				// Replays renamedKeys backwards on the list model. The explicit valueChanged then
				// reloads the details, because the selected indices may be unchanged while their
				// values differ.
				reconcileModels(sharedModel, getListModel(), renamedKeys.inverseBidiMap());
				ListSelectionModel selectionModel = NamedItemDefinitionPanel.this.listPanel.getList().getSelectionModel();
				selectionListener.valueChanged(
					new ListSelectionEvent(NamedItemDefinitionPanel.this.listPanel.getList(),
						selectionModel.getMinSelectionIndex(),
						selectionModel.getMaxSelectionIndex(), false));
				NamedItemDefinitionPanel.this.listPanel.clearNameCounters();
				// Disabled last because the add and change events from reconcileModels re-enable
				// it through the update listener.
				revertAction.setEnabled(false);
			}
		};

		add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, this.listPanel, this.detailsPanel),
			BorderLayout.CENTER);

		// initialize action deps
		applyAction.addActivationCriterion(new AbstractActivationCriterion()
		{
			{
				detailsPanel.addChangeListener(new ChangeListener()
				{
					@Override public void stateChanged(ChangeEvent e)
					{ fireStateChanged(); }
				});

				NamedItemDefinitionPanel.this.listPanel.getList().addListSelectionListener(
					new ListSelectionListener()
					{
						@Override public void valueChanged(ListSelectionEvent e)
						{
							if (!e.getValueIsAdjusting())
							fireStateChanged();
						}
					});
			}

			// Passes only while the static NamedItemDetailsPanel.getDescription() returns null;
			// toString reports that same description.
			@Override
			public boolean test()
			{ return ((NamedItemDetailsPanel.getDescription() == null)); }

			public String toString()
			{ return NamedItemDetailsPanel.getDescription(); }
		});

		applyAction.addActivationCriterion(new AbstractActivationCriterion()
		{
			{
				detailsPanel.addChangeListener(new ChangeListener()
				{
					@Override public void stateChanged(ChangeEvent e)
					{ fireStateChanged(); }
				});

				NamedItemDefinitionPanel.this.listPanel.getList().addListSelectionListener(
					new ListSelectionListener()
					{
						@Override public void valueChanged(ListSelectionEvent e)
						{
							if (!e.getValueIsAdjusting())
								fireStateChanged();
						}
					});
			}

			@Override
			public boolean test()
			{
				// if a single row is selected, ensure we don't edit it into a
				// duplicate key
				if (NamedItemDefinitionPanel.this.listPanel.getList().
					getSelectedValues().length == 1)
				{
					// With exactly one row selected, apply is blocked when the details no longer
					// hold that row's key, as when an edited key was refused because it already
					// exists.
					if (!detailsPanel.getValues().containsKey(
						NamedItemDefinitionPanel.this.listPanel.getList().
							getSelectedValues()[0].getKey()))
						return false;
				}
				return true;
			}

			public String toString()
			{
				return detailsPanel.getValues().isEmpty() ? "" :
					"Duplicate key: " + detailsPanel.getValues().keySet().iterator().next();
			}
		});

		// Apply is available only while revert is, that is, while the list holds changes not yet
		// applied.
		applyAction.addActivationCriterion(new EnablementCriterion(revertAction));

		// Adding items and using the list are allowed while apply is enabled or nothing is
		// pending; they are blocked only when changes are pending that apply currently rejects.
		LogicalOrCriterion applyCriterionGate = new LogicalOrCriterion(
			new EnablementCriterion(getApplyAction()),
			new InverseActivationCriterion(new EnablementCriterion(getRevertAction())));

		this.listPanel.getAddAction().addActivationCriterion(applyCriterionGate);
		ComponentUtil.getActivatableFacade(this.listPanel.getList()).addCriterion(applyCriterionGate);

		getListModel().addUpdateListener(new UpdateListener()
		{
			@Override public void itemAdded(UpdateEvent event)
			{ revertAction.setEnabled(true); }

			@Override public void itemChanged(UpdateEvent event)
			{ revertAction.setEnabled(true); }

			@Override public void itemRemoved(UpdateEvent event)
			{
				// The removed key is dropped as a value from renamedKeys, so the next apply's
				// retainAll deletes its shared entry.
				renamedKeys.removeValue(event.getOldValue().getKey());
				revertAction.setEnabled(true);
			}
		});

		// Copies sharedModel into the list model through the still-empty inverse map. This also
		// calls selectionListener once, which is what first registers detailsChangeListener on the
		// details panel.
		revertAction.actionPerformed(null); // copy sharedModel to listModel

		this.listPanel.getList().addListSelectionListener(selectionListener);
	}

	final NamedItemModel getListModel()
	{ return listPanel.getList().getModel(); }

	/**
	 * Makes target equal to source. Target keys that are not keys of renames are dropped, and the
	 * remaining ones are renamed to their mapped values. Each source entry is then added, or
	 * overwritten if its value differs. New source keys are stored in renames as identities, so
	 * renames ends with key->key for every source key.
	 */
	private static void reconcileModels(NamedItemModel source, NamedItemModel target,
										BidiMap renames)
	{
		if (logger.isDebugEnabled())
			logger.debug(target.size() - renames.size() + " grammars to remove");

		assert target.keySet().containsAll(renames.keySet());

		target.keySet().retainAll(renames.keySet());

		assert target.keySet().equals(renames.keySet());

		{
			MutableMapEntry entry = new MutableMapEntry();

			resolveRenames(renames, new Runnable()
			{
				@Override public void run()
				{
					target.renameKey((String) entry.getKey(), (String) entry.getValue());
				}
			}, entry);

		}

		for (Entry<String, String> entry : (Set<Entry<String, String>>) source.entrySet())
		{
			if (!renames.containsKey(entry.getKey()))
			{
				if (logger.isDebugEnabled())
					logger.debug("Added: " + entry.getKey());

				renames.put(entry.getKey(), entry.getKey());
			}

			// Only entries whose value differs from the target's are written.
			if (!entry.getValue().equals(target.get(entry.getKey())))
			{
				if (logger.isDebugEnabled())
					logger.debug("Modified: " + entry.getKey());

				target.put(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * Applies every non-identity entry of renames to a target through the callback, which reads
	 * the key and new name from threeLinerTempEntry, and turns each entry into an identity as it
	 * goes. A swap uses the null key as a temporary slot: with a->b and b->a, target b is renamed
	 * to null and null->a is recorded, then a is renamed to b, then null is renamed to a. The loop
	 * ends only because the BidiMap passed by reconcileModels removes the earlier key mapped to a
	 * value whenever that value is put again.
	 */
	static void resolveRenames(Map renames, Runnable threeLinerCallback,
							   MutableMapEntry threeLinerTempEntry)
	{
		do
		{
			Map copy = renames;

			Entry ent = findRename(renames);

			if (ent == null)
				break;

			if (logger.isDebugEnabled())
				logger.debug("Rename: " + ent);

			if (renames.containsKey(ent.getValue()))
			{
				threeLinerTempEntry.setKey(ent.getValue());
				threeLinerTempEntry.setValue(null);

				threeLinerCallback.run();

				copy.put(null, copy.get(ent.getValue()));
			}

			threeLinerTempEntry.setKey(ent.getKey());
			threeLinerTempEntry.setValue(ent.getValue());

			threeLinerCallback.run();

			// In a BidiMap this also removes ent's own mapping to the same value.
			copy.put(ent.getValue(), ent.getValue());

			if (copy.containsKey(null))
			{
				threeLinerTempEntry.setKey(null);
				threeLinerTempEntry.setValue(ent.getKey());

				threeLinerCallback.run();

				copy.put(ent.getKey(), copy.get(null));
			}
		} while (true);
	}

	/**
	 * Returns the first entry whose key and value differ, or null when every entry is an identity
	 * or the map is empty.
	 */
	private static Entry findRename(Map renames)
	{
		for (Entry entry : (Set<Entry>) renames.entrySet())
		{
			if (!entry.getKey().equals(entry.getValue()))
				return entry;
		}

		return null;
	}
}
