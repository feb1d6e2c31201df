/* Stand-in for Bukkit's BukkitScheduler (not the real API): the stand-in server runs its ticks, 20 a second. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private final List<Task> tasks = new ArrayList<Task>();
	private long tick;

	/** A period below one tick runs every tick. */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period) {
		tasks.add(new Task(runnable, tick + delay, Math.max(period, 1)));
		return tasks.size();
	}

	/** Called by the stand-in server: runs the given number of ticks at once. */
	public void run(long ticks) {
		for (long end = tick + ticks; tick < end; ) {
			tick++;
			for (Task task : tasks) {
				if (task.next > tick) continue;
				task.next += task.period;
				task.runnable.run();
			}
		}
	}

	private static class Task {

		final Runnable runnable;
		final long period;
		long next;

		Task(Runnable runnable, long next, long period) {
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}
}
