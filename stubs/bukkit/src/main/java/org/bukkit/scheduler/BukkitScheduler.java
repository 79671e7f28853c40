package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's scheduler. Time is counted in ticks; every task, async or not, runs at
 * its tick on the thread that calls tick().
 */
public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private int lastId;

    public int scheduleAsyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, period);
    }

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, period);
    }

    /**
     * @param period ticks between runs, or 0 to run once
     */
    public int schedule(JavaPlugin plugin, Runnable runnable, long delay, long period) {
        tasks.add(new Task(++lastId, plugin, runnable, currentTick + Math.max(1, delay), period));
        return lastId;
    }

    public void cancelTasks(JavaPlugin plugin) {
        tasks.removeIf(task -> task.plugin == plugin);
    }

    /**
     * Advances one tick and runs the tasks due; a task that throws is reported and kept.
     */
    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.nextRun > currentTick || !tasks.contains(task)) {
                continue;
            }
            if (task.period > 0) {
                task.nextRun += task.period;
            } else {
                tasks.remove(task);
            }
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                System.out.println("Task #" + task.id + " of " + task.plugin.getDescription().getName() + " threw " + e);
                e.printStackTrace(System.out);
            }
        }
    }

    private static class Task {
        private final int id;
        private final JavaPlugin plugin;
        private final Runnable runnable;
        private long nextRun;
        private final long period;

        private Task(int id, JavaPlugin plugin, Runnable runnable, long nextRun, long period) {
            this.id = id;
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }
    }
}
