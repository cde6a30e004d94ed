/*
 * Holds two static lookup tables for keyboard input, one from chars to AWT key codes and one from
 * unshifted chars to the chars typed with shift, while apply only passes the branches to the menu
 * panel, which highlights each branch's chosen chars. The class has no instances.
 */
package com.weltevia.monique;

import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

// TODO: Build an apply function that leverages swing and/or an external process
// to apply the given branch.
public class MnemApplier {
	/**
	 * Maps lower-case letters, digits and unshifted punctuation to KeyEvent VK codes; the size of
	 * the acceptable-char set is only an initial capacity, so the map may hold more or fewer
	 * entries.
	 */
	static final Map keyCodes = new HashMap(MnemSolicitor.DEFAULT_ACCEPTABLE_CHARS.size());
	/**
	 * Maps each digit and punctuation key to the char it types with shift, as laid out on a US
	 * keyboard; letters have no entry.
	 */
	static final Map shiftedChars = new HashMap(MnemSolicitor.DEFAULT_ACCEPTABLE_CHARS.size());
	static {
		// Keys are boxed Characters, which compare by value, so a lookup with the char a finds
		// VK_A.
		keyCodes.put(new Character('a'), new Integer(KeyEvent.VK_A));
		keyCodes.put(new Character('b'), new Integer(KeyEvent.VK_B));
		keyCodes.put(new Character('c'), new Integer(KeyEvent.VK_C));
		keyCodes.put(new Character('d'), new Integer(KeyEvent.VK_D));
		keyCodes.put(new Character('e'), new Integer(KeyEvent.VK_E));
		keyCodes.put(new Character('f'), new Integer(KeyEvent.VK_F));
		keyCodes.put(new Character('g'), new Integer(KeyEvent.VK_G));
		keyCodes.put(new Character('h'), new Integer(KeyEvent.VK_H));
		keyCodes.put(new Character('i'), new Integer(KeyEvent.VK_I));
		keyCodes.put(new Character('j'), new Integer(KeyEvent.VK_J));
		keyCodes.put(new Character('k'), new Integer(KeyEvent.VK_K));
		keyCodes.put(new Character('l'), new Integer(KeyEvent.VK_L));
		keyCodes.put(new Character('m'), new Integer(KeyEvent.VK_M));
		keyCodes.put(new Character('n'), new Integer(KeyEvent.VK_N));
		keyCodes.put(new Character('o'), new Integer(KeyEvent.VK_O));
		keyCodes.put(new Character('p'), new Integer(KeyEvent.VK_P));
		keyCodes.put(new Character('q'), new Integer(KeyEvent.VK_Q));
		keyCodes.put(new Character('r'), new Integer(KeyEvent.VK_R));
		keyCodes.put(new Character('s'), new Integer(KeyEvent.VK_S));
		keyCodes.put(new Character('t'), new Integer(KeyEvent.VK_T));
		keyCodes.put(new Character('u'), new Integer(KeyEvent.VK_U));
		keyCodes.put(new Character('v'), new Integer(KeyEvent.VK_V));
		keyCodes.put(new Character('w'), new Integer(KeyEvent.VK_W));
		keyCodes.put(new Character('x'), new Integer(KeyEvent.VK_X));
		keyCodes.put(new Character('y'), new Integer(KeyEvent.VK_Y));
		keyCodes.put(new Character('z'), new Integer(KeyEvent.VK_Z));
		// Digits map to the main-row VK codes, not the numeric keypad ones.
		keyCodes.put(new Character('1'), new Integer(KeyEvent.VK_1));
		keyCodes.put(new Character('2'), new Integer(KeyEvent.VK_2));
		keyCodes.put(new Character('3'), new Integer(KeyEvent.VK_3));
		keyCodes.put(new Character('4'), new Integer(KeyEvent.VK_4));
		keyCodes.put(new Character('5'), new Integer(KeyEvent.VK_5));
		keyCodes.put(new Character('6'), new Integer(KeyEvent.VK_6));
		keyCodes.put(new Character('7'), new Integer(KeyEvent.VK_7));
		keyCodes.put(new Character('8'), new Integer(KeyEvent.VK_8));
		keyCodes.put(new Character('9'), new Integer(KeyEvent.VK_9));
		keyCodes.put(new Character('0'), new Integer(KeyEvent.VK_0));
		// Punctuation keys are entered under their unshifted char; the shifted form is reached
		// through shiftedChars.
		keyCodes.put(new Character('`'), new Integer(KeyEvent.VK_BACK_QUOTE));
		keyCodes.put(new Character('-'), new Integer(KeyEvent.VK_MINUS));
		keyCodes.put(new Character('='), new Integer(KeyEvent.VK_EQUALS));
		keyCodes.put(new Character('['), new Integer(KeyEvent.VK_OPEN_BRACKET));
		keyCodes.put(new Character(']'), new Integer(KeyEvent.VK_CLOSE_BRACKET));
		keyCodes.put(new Character('\\'), new Integer(KeyEvent.VK_BACK_SLASH));
		keyCodes.put(new Character(';'), new Integer(KeyEvent.VK_SEMICOLON));
		keyCodes.put(new Character('\''), new Integer(KeyEvent.VK_QUOTE));
		keyCodes.put(new Character(','), new Integer(KeyEvent.VK_COMMA));
		keyCodes.put(new Character('.'), new Integer(KeyEvent.VK_PERIOD));
		keyCodes.put(new Character('/'), new Integer(KeyEvent.VK_SLASH));
		
		// For example 2 maps to @: the key with code VK_2 in keyCodes types @ when shift is held.
		shiftedChars.put(new Character('1'), new Character('!'));
		shiftedChars.put(new Character('2'), new Character('@'));
		shiftedChars.put(new Character('3'), new Character('#'));
		shiftedChars.put(new Character('4'), new Character('$'));
		shiftedChars.put(new Character('5'), new Character('%'));
		shiftedChars.put(new Character('6'), new Character('^'));
		shiftedChars.put(new Character('7'), new Character('&'));
		shiftedChars.put(new Character('8'), new Character('*'));
		shiftedChars.put(new Character('9'), new Character('('));
		shiftedChars.put(new Character('0'), new Character(')'));
		shiftedChars.put(new Character('`'), new Character('~'));
		shiftedChars.put(new Character('-'), new Character('_'));
		shiftedChars.put(new Character('='), new Character('+'));
		shiftedChars.put(new Character('['), new Character('{'));
		shiftedChars.put(new Character(']'), new Character('}'));
		shiftedChars.put(new Character('\\'), new Character('|'));
		shiftedChars.put(new Character(';'), new Character(':'));
		shiftedChars.put(new Character('\''), new Character('"'));
		shiftedChars.put(new Character(','), new Character('<'));
		shiftedChars.put(new Character('.'), new Character('>'));
		shiftedChars.put(new Character('/'), new Character('?'));
	}
	
	/**
	 * Private, so the class serves only through its static tables and apply.
	 */
	private MnemApplier() {
		super();
	}

	/**
	 * Hands the branches straight to setBranches, so the result is highlights in the panel's
	 * editor, one per position a branch's first choice lands on.
	 */
	public static void apply(final MenuHierarchyPanel menuPanel, Iterable branches) {
		menuPanel.setBranches(branches);
	}
}
