/*
 * Exercises TaskScheduler and ScheduledTask through the global Bus. A Provider registered for each
 * test turns an action and payload into a command that records "action:payload" in runs, or gives
 * no command while known is false. The tests check that scheduling runs a task at once, that a
 * task with no command waits until it is cancelled, and the half-hour due rule.
 */
package com.vm.wallpaper.scheduler;

import static org.junit.Assert.assertEquals;

import com.vm.commands.Bus;
import com.vm.commands.Command;
import com.vm.commands.Provider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TaskSchedulerTest {
    /** Every command run, as "action:payload". */
    private final List<String> runs = new ArrayList<String>();
    /** While false, the provider knows no action. */
    private boolean known = true;

    private final Provider provider = new Provider() {
        @Override
        public Command createCommand(final String action, final Serializable data) {
            // A null command is how the tests keep a task from running.
            if (!known) return null;
            return new Command() {
                @Override
                public void execute() {
                    runs.add(action + ":" + data);
                }
            };
        }
    };

    @Before
    public void setUp() {
        // Bus is a singleton, so the provider is registered per test and removed in tearDown to
        // keep it from staying across tests.
        Bus.getInstance().register(provider);
    }

    @After
    public void tearDown() {
        Bus.getInstance().unregister(provider);
    }

    @Test
    public void scheduledTaskRunsAtOnceThenNotUntilDue() {
        TaskScheduler scheduler = new TaskScheduler();
        scheduler.schedule("weather", "q1");
        assertEquals(1, runs.size());
        assertEquals("weather:q1", runs.get(0));
        // Right after its first run the task is not due, so runs stays at 1.
        scheduler.runDue();
        assertEquals(1, runs.size());
        // Rescheduling replaces the task, and the new one runs at once.
        scheduler.schedule("weather", "q2");
        scheduler.runDue();
        assertEquals(2, runs.size());
        assertEquals("weather:q2", runs.get(1));
    }

    @Test
    public void taskWithoutCommandStaysDueUntilCancelled() {
        known = false;
        TaskScheduler scheduler = new TaskScheduler();
        scheduler.schedule("a", 1);
        scheduler.schedule("b", 2);
        // Neither task ran while known was false. "a" is cancelled, so only "b" is left to run.
        scheduler.cancel("a");
        assertEquals(0, runs.size());
        known = true;
        scheduler.runDue();
        // The second call finds "b" not due, because it ran on the first, so one run is recorded.
        scheduler.runDue();
        assertEquals(1, runs.size());
        assertEquals("b:2", runs.get(0));

        known = false;
        scheduler.schedule("c", 3);
        // cancelAll drops "c" before any command for it exists, so nothing runs once known is true
        // again.
        scheduler.cancelAll();
        known = true;
        scheduler.runDue();
        assertEquals(1, runs.size());
    }

    @Test
    public void taskIsDueOnlyMoreThanHalfAnHourAfterItsLastRun() {
        ScheduledTask task = new ScheduledTask("t", null);
        long start = 1000000000000L;
        task.runIfDue(start);
        // 1,800,999 ms after the first run is still not due. The next run comes at 1,801,000 ms,
        // which is 30 minutes and 1 second later.
        task.runIfDue(start + 1800999L);
        assertEquals(1, runs.size());
        task.runIfDue(start + 1801000L);
        assertEquals(2, runs.size());
        // With the provider gone, no command is found and runs stays at 2 even though the task is
        // long overdue.
        Bus.getInstance().unregister(provider);
        task.runIfDue(start + 4000000L);
        assertEquals(2, runs.size());
    }
}
