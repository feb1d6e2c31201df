/* Stand-in for Bukkit's PluginCommand (not the real API): a plugin.yml command; its usage goes to the sender when the executor returns false. */
package org.bukkit.command;

public class PluginCommand extends Command {

	private CommandExecutor executor;

	public PluginCommand(String name, String usage) {
		super(name);
		if (usage != null) usageMessage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		boolean handled = executor.onCommand(sender, this, label, args);
		if (!handled) sender.sendMessage(usageMessage);
		return handled;
	}
}
