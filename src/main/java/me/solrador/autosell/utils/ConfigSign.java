/*
 * Reads sign layouts from the plugin config, with each enum value picking one string list. The
 * search methods find which line holds a placeholder, and getLine returns one line with colour
 * codes applied. Every call fetches the list again from the config, so results follow the most
 * recently reloaded config.
 */
package me.solrador.autosell.utils;

import java.util.List;

import me.solrador.autosell.AutoSell;

import org.bukkit.ChatColor;

public class ConfigSign {

	/**
	 * Returns the index of the first layout line containing "<seconds>", or -1 if none does. For a
	 * layout of "&aAutoSell", "<username>", "", "<seconds>s" this gives 3. path must be one of the
	 * three constants, or list stays null.
	 */
	public static int getSecondsLine(ConfigSignPath path) {
		List<String> list = null;
		if(path == ConfigSignPath.AUTOSELL) {
			list = AutoSell.instance.getConfig().getStringList("sign-layout.autosell");
		} else if(path == ConfigSignPath.RIGHTCLICKSELL) {
			list = AutoSell.instance.getConfig().getStringList("sign-layout.rightclicksell.ready");
		} else if(path == ConfigSignPath.RIGHTCLICKSELLCOOLDOWN) {
			list = AutoSell.instance.getConfig().getStringList("sign-layout.rightclicksell.cooldown");
		}
		
		int line = 0;
		for(String s : list) {
			if(s.contains("<seconds>")) {
				return line;
			}
		    line++;
		}
		
		return -1;
	}
	
	/**
	 * Same search as getSecondsLine but for "<username>". The layout "&aAutoSell", "<username>",
	 * "", "<seconds>s" gives 1, and a layout with no such line gives -1.
	 */
	public static int getUsernameLine(ConfigSignPath path) {
		List<String> list = null;
		if(path == ConfigSignPath.AUTOSELL) {
			list = AutoSell.instance.getConfig().getStringList("sign-layout.autosell");
		} else if(path == ConfigSignPath.RIGHTCLICKSELL) {
			list = AutoSell.instance.getConfig().getStringList("sign-layout.rightclicksell.ready");
		} else if(path == ConfigSignPath.RIGHTCLICKSELLCOOLDOWN) {
			list = AutoSell.instance.getConfig().getStringList("sign-layout.rightclicksell.cooldown");
		}
		
		int line = 0;
		for(String s : list) {
			if(s.contains("<username>")) {
				return line;
			}
		    line++;
		}
		
		return -1;
	}
	
	/**
	 * Returns the line at index line with & codes turned into colour codes. line must be from 0 to
	 * the list size minus one, so a -1 from the search methods cannot be passed straight in.
	 */
	public static String getLine(ConfigSignPath path, int line) {
		List<String> list = null;
		if(path == ConfigSignPath.AUTOSELL) {
			list = AutoSell.instance.getConfig().getStringList("sign-layout.autosell");
		} else if(path == ConfigSignPath.RIGHTCLICKSELL) {
			list = AutoSell.instance.getConfig().getStringList("sign-layout.rightclicksell.ready");
		} else if(path == ConfigSignPath.RIGHTCLICKSELLCOOLDOWN) {
			list = AutoSell.instance.getConfig().getStringList("sign-layout.rightclicksell.cooldown");
		}
		
		return ChatColor.translateAlternateColorCodes('&', list.get(line));
	}
	
}
