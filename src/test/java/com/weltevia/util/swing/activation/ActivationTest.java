/*
 * Tests that a SwingAction's enabled state and tooltip follow its activation criteria. Each
 * criterion is added to an action, with a component facade in one case, and the test then changes
 * the criterion's source, such as a button, document, selection model, list, tab pane, tree
 * selection, another action or a toggle. The test checks that the action's state and tooltip
 * update straight away. The assertFollows helper wraps each single criterion in a fresh action and
 * requires that it is disabled before the change and enabled after it.
 */
package com.weltevia.util.swing.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ca.selmetra.swing.tristate.TriState;
import ca.selmetra.swing.tristate.TriStateCheckBox;

import com.weltevia.util.swing.SwingAction;

import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * A SwingAction is enabled only while all its criteria hold; while disabled, its tooltip tells
 * the failing criterion, unless the explanations are switched off.
 */
public class ActivationTest {

    /**
     * Running execute always fails, so calling actionPerformed at the end of the first test passes
     * only if actionPerformed does not let the exception escape.
     */
    private static SwingAction action(String name) {
        return new SwingAction(name) {
            public void execute() {
                throw new IllegalStateException("caught and logged by actionPerformed");
            }
        };
    }

    @Test
    public void enabledWhileAllCriteriaHoldAndTooltipGivesTheReason() {
        SwingAction save = action("Save");
        save.putValue(Action.SHORT_DESCRIPTION, "Save the file");
        JCheckBox box = new JCheckBox();
        JTextField field = new JTextField();
        save.addActivationCriterion(new ButtonSelectedCriterion(box));
        // Neither criterion holds at first: the box is unselected and the field is empty.
        save.addActivationCriterion(new DocRegExCriterion(field.getDocument(), "\\d+"));

        assertFalse(save.isEnabled());
        // While disabled, the tooltip is HTML, with the original description, a rule, and the
        // explanation of the first failing criterion in the order they were added.
        assertEquals("<html>Save the file<hr>Button not selected</html>", save.getValue(Action.SHORT_DESCRIPTION));
        box.setSelected(true);
        assertFalse(save.isEnabled());
        // Once the button is selected, the explanation moves on to the pattern criterion, which
        // still fails.
        assertEquals("<html>Save the file<hr>Document does not match pattern \"\\d+\"</html>",
                save.getValue(Action.SHORT_DESCRIPTION));
        field.setText("42");
        assertTrue(save.isEnabled());
        // When enabled, the plain description comes back without the HTML wrapper.
        assertEquals("Save the file", save.getValue(Action.SHORT_DESCRIPTION));
        save.actionPerformed(null);

        // The menu toggle switches the explanations off for every action.
        box.setSelected(false);
        // The toggle is shared by every action, so the second call in the finally block restores
        // explanations even if the check fails. Otherwise the setting would leak into later tests.
        DisplayDisablementExplanationAction explain = new DisplayDisablementExplanationAction();
        explain.actionPerformed(null);
        try {
            assertEquals("Save the file", save.getValue(Action.SHORT_DESCRIPTION));
        } finally {
            explain.actionPerformed(null);
        }
        assertEquals("<html>Save the file<hr>Button not selected</html>", save.getValue(Action.SHORT_DESCRIPTION));
    }

    /** Each kind of criterion disables the action until its own source satisfies it. */
    @Test
    public void eachCriterionKindFollowsItsSource() {
        DefaultListSelectionModel selection = new DefaultListSelectionModel();
        // The minimum is 1 and the maximum is null. Selecting indices 2 to 3 gives two selected
        // rows, which passes only because the null upper bound sets no limit.
        assertFollows(new ListSelectionCountCriterion(selection, 1, null), () -> selection.setSelectionInterval(2, 3));

        DefaultListModel<String> list = new DefaultListModel<String>();
        // The allowed size is 1 to 2, so the empty list fails and one element passes.
        assertFollows(new ListSizeCriterion(list, 1, 2), () -> list.addElement("a"));

        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("one", new JLabel());
        tabs.addTab("two", new JLabel());
        // Adding the first tab selects index 0, so the criterion for index 1 starts unsatisfied.
        assertFollows(new TabSelectionCriterion(tabs, 1), () -> tabs.setSelectedIndex(1));

        ToggleableCriterion toggle = new ToggleableCriterion();
        toggle.setSatisfied(false);
        assertFollows(toggle, () -> toggle.setSatisfied(true));

        DefaultTreeSelectionModel treeSelection = new DefaultTreeSelectionModel();
        // Exactly one selected path is required, and the model starts empty.
        assertFollows(new TreeSelectionCountCriterion(treeSelection, 1, 1),
                () -> treeSelection.setSelectionPath(new TreePath(new Object[] {"root", "a"})));

        DefaultTreeSelectionModel deep = new DefaultTreeSelectionModel();
        deep.setSelectionPath(new TreePath("root"));
        // The path "root" has depth 1, outside the range 2 to 3; root/a has depth 2.
        assertFollows(new RangedSelectionDepthCriterion(deep, 2, 3), () -> deep.setSelectionPath(new TreePath(new Object[] {"root", "a"})));

        SwingAction other = action("Other");
        ToggleableCriterion otherCriterion = new ToggleableCriterion();
        otherCriterion.setSatisfied(false);
        other.addActivationCriterion(otherCriterion);
        // The criterion follows the other action's enabled state, which in turn follows that
        // action's own criterion.
        assertFollows(new EnablementCriterion(other), () -> otherCriterion.setSatisfied(true));

        JButton button = new JButton();
        button.setEnabled(false);
        assertFollows(new EnablementCriterion(button), () -> button.setEnabled(true));

        ToggleableCriterion a = new ToggleableCriterion(), b = new ToggleableCriterion();
        a.setSatisfied(false);
        b.setSatisfied(false);
        // One satisfied operand is enough for the or.
        assertFollows(new LogicalOrCriterion(a, b), () -> b.setSatisfied(true));

        ToggleableCriterion inverted = new ToggleableCriterion();
        // A new toggle starts satisfied, so its inverse starts failing until the toggle is
        // cleared.
        assertFollows(inverted.inverse(), () -> inverted.setSatisfied(false));

        TriStateCheckBox triState = new TriStateCheckBox("Mixed");
        triState.setState(TriState.MIXED);
        assertFollows(new TriStateCriterion(triState, Collections.singleton(TriState.SELECTED)),
                () -> ((AbstractButton) triState.getComponent(0)).doClick());
        assertEquals(TriState.SELECTED, triState.getState());

        SwingAction never = action("Never");
        // This shared criterion never holds, so the action stays disabled.
        never.addActivationCriterion(UnsatisfiableCriterion.INSTANCE);
        assertFalse(never.isEnabled());

        JButton component = new JButton();
        ToggleableCriterion gate = new ToggleableCriterion();
        gate.setSatisfied(false);
        // The facade drives the component's own enabled flag from its criteria.
        ComponentUtil.getActivatableFacade(component).addCriterion(gate);
        assertFalse(component.isEnabled());
        gate.setSatisfied(true);
        assertTrue(component.isEnabled());
    }

    private static void assertFollows(ActivationCriterion criterion, Runnable satisfy) {
        // Naming the action after the criterion class, and using toString as the failure message,
        // shows which kind failed.
        SwingAction action = action(criterion.getClass().getSimpleName());
        action.addActivationCriterion(criterion);
        assertFalse(criterion.toString(), action.isEnabled());
        satisfy.run();
        assertTrue(criterion.toString(), action.isEnabled());
    }

    /**
     * An inverse shared by two actions relays each change to both, while each action's facade
     * takes itself off and puts itself back on the inverse.
     */
    @Test
    public void sharedInverseCriterionReachesEveryAction() {
        ToggleableCriterion busy = new ToggleableCriterion();
        // One inverse object serves both actions, so each change of busy has to reach both of
        // them.
        ActivationCriterion idle = busy.inverse();
        SwingAction first = action("First"), second = action("Second");
        first.addActivationCriterion(idle);
        second.addActivationCriterion(idle);
        // A new toggle starts satisfied, so idle starts failing.
        assertFalse(first.isEnabled());

        busy.setSatisfied(false);
        assertTrue(first.isEnabled());
        assertTrue(second.isEnabled());
        busy.setSatisfied(true);
        assertFalse(first.isEnabled());
        assertFalse(second.isEnabled());
    }
}
