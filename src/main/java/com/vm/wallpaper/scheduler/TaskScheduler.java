package com.vm.wallpaper.scheduler;

import com.badlogic.gdx.utils.Array;
import com.vm.commands.RequestStore;
import com.vm.logging.Logger;

import java.io.Serializable;
import java.util.Iterator;

public final class TaskScheduler
implements RequestStore {
    
    /**
     * Unordered array with initial capacity 8: removals may reorder tasks, so runDue order is not
     * fixed.
     */
    private Array<ScheduledTask> tasks = new Array<ScheduledTask>(false, 8); 

    public TaskScheduler() {
        super();
    }

    /**
     * Remove all scheduled tasks
     */
    public final void cancelAll() {
        tasks.clear();
        Logger.logInfo("OnResumeScheduler",
                "stopped all tasks");
    }

    /**
     * Unschedule a task by the given name
     * @param name
     */
    @Override
    public final void cancel(String name) {
        // Removes every task with this name, not just the first.
        Iterator<ScheduledTask> it = tasks.iterator();
        while (it.hasNext()) {
            ScheduledTask t = it.next();
            if (name.equals(t.getName())) {
                Logger.logInfo("OnResumeScheduler",
                        "unschedule " + name);
                it.remove();
            }
        }
    }

    /**
     * Call this method to schedule the command for execution. 
     * The command is always executed immediately once after being scheduled
     * after that the reschedule tasks control when to re-send the command
     * Cancels any existing Command object scheduled by this name
     * @param key name of the task
     * @param payload data passed to the command
     */
    @Override
    public final void schedule(String key, Serializable payload) {
        // Cancelling first keeps at most one task per name.
        cancel(key);
        ScheduledTask task = new ScheduledTask(key, payload);
        tasks.add(task);
        Logger.logInfo("OnResumeScheduler",
                "scheduled " + key);
        // A new task has lastRunMillis 0, so this first check always finds it due.
        task.runIfDue(System.currentTimeMillis());
    }

    /**
     * Run all scheduled tasks that are due
     */
    public final void runDue() {
        ScheduledTask task = null;
        long now = System.currentTimeMillis();
        // Every task is checked against the same timestamp taken once above.
        for (Iterator<ScheduledTask> it = tasks.iterator(); it.hasNext(); ) {
            task = it.next();            
            task.runIfDue(now);
        }
    }
}
