/*
 * Selects which of the three sign-layout lists ConfigSign reads.
 */
package me.solrador.autosell.utils;

public enum ConfigSignPath {

	RIGHTCLICKSELL,
	RIGHTCLICKSELLCOOLDOWN,
	AUTOSELL
	
}
