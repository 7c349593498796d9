/*
 * Runs a named command through the Bus once more than its interval, 30 minutes, has passed since
 * the last successful run, and otherwise logs the seconds left.
 */
package com.vm.wallpaper.scheduler;

import com.vm.commands.Bus;
import com.vm.commands.Command;
import com.vm.logging.Logger;

import java.io.Serializable;

/**
 * Holds a named task and the time it was last run
 */
public final class ScheduledTask {
    private String name;
    private Serializable payload;
    private long lastRunMillis;
    private int intervalSeconds;
    
    public ScheduledTask(String name, Serializable payload) {
        super();
        this.lastRunMillis = 0;
        this.name = name;
        this.payload = payload;
        intervalSeconds = 30 * 60;
    }

    /**
     * @return the name
     */
    public final String getName() {
        return name;
    }

    public final void runIfDue(long now) {
        // lastRunMillis starts at 0, so the first call is due, and abs makes a clock set backward
        // count as elapsed time.
        long secs = Math.abs(now - lastRunMillis) / 1000L;
        if (secs > this.intervalSeconds) {
            Command command = Bus.getInstance().createCommand(name, payload);
            if (command != null) {
                // The timestamp is set only when the Bus returns a command, so a null command is
                // retried on the next call.
                lastRunMillis = now;
                command.execute();
            }
        } else {
            Logger.logInfo("OnResumeScheduler",
                    "time to " + name + ": " + (intervalSeconds - secs) + " seconds");
        }
    }
}
