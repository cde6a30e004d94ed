/*
 * Reads values through ResourcesUtil over the examples.Precompile bundle, builds an Action through
 * Resources from keys under menubar.edit.undo, and reads a precompiled key through
 * CommonResources.
 */
package com.weltevia.util.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.KeyStroke;

import org.junit.Test;

/**
 * Lookups in the toolkit's bundle, with JavaScript values and actions built from keys.
 */
public class ResourcesUtilTest {

    private final ResourcesUtil example = new ResourcesUtil(ResourceBundle.getBundle("examples.Precompile"));

    @Test
    public void evaluatesValuesThatStartWithAt() {
        // undo.label is an @ value and must come back evaluated.
        assertEquals("Undo...", example.get("undo.label"));
        assertEquals("Undo", example.get("undo.plain"));
    }

    @Test
    public void buildsAnActionFromItsKeys() {
        Action undo = Resources.getAction("menubar.edit.undo");
        assertEquals("Undo", undo.getValue(Action.NAME));
        assertEquals(KeyEvent.VK_U, undo.getValue(Action.MNEMONIC_KEY));
        // The accelerator is compared by key code only, so its modifiers are not checked.
        assertEquals(KeyEvent.VK_Z, ((KeyStroke) undo.getValue(Action.ACCELERATOR_KEY)).getKeyCode());
    }

    @Test
    public void commonResourcesReadThePrecompiledBundle() {
        assertEquals("Precompiled", CommonResources.get("test.precompiled"));
    }

    @Test
    public void missingAcceleratorGivesNull() {
        // A key the bundle has no value for must give null rather than throw.
        assertNull(example.getAccelerator("undo.accelerator"));
    }
}
