/*
 * Checks that LogUtils holds back a repeat only within its time window, and that SchedulerUtils
 * tasks run off server ticks and stop when done or cancelled.
 */
package ml.luxinfine.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import ml.luxinfine.helper.utils.LogUtils;
import ml.luxinfine.helper.utils.SchedulerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;

/** J15: logging through the server with repeats held back, and tasks by server ticks. */
@RunWith(Launched.class)
public class LogAndTimersTest {

    @Test
    public void aRepeatIsHeldBackOnlyWithinItsTime() throws Exception {
        try (Game.LogCapture log = new Game.LogCapture()) {
            LogUtils.info(200, "Held %s", "once");
            // Held back although its argument differs from the first.
            LogUtils.info(200, "Held %s", "again");
            // Sleeping past the 200 window lets the next repeat through.
            Thread.sleep(300);
            LogUtils.info(200, "Held %s", "expired");
            assertEquals("[Held once, Held expired]", log.lines.stream().filter(line -> line.startsWith("Held")).collect(Collectors.toList()).toString());
        }
    }

    @Test
    public void tasksRunByServerTicksAndStopWhenDoneOrCancelled() {
        AtomicInteger timer = new AtomicInteger(), later = new AtomicInteger(), counted = new AtomicInteger(), seconds = new AtomicInteger(), half = new AtomicInteger();
        SchedulerUtils.TimerTask repeating = SchedulerUtils.runTaskTimer(timer::incrementAndGet, 3);
        SchedulerUtils.TimerTask once = SchedulerUtils.runTaskLater(later::incrementAndGet, 2);
        SchedulerUtils.TimerTask twice = SchedulerUtils.runTaskTimer(counted::incrementAndGet, 2, 1);
        SchedulerUtils.runTaskLater(seconds::incrementAndGet, 1, TimeUnit.SECONDS);
        SchedulerUtils.runTaskLater(half::incrementAndGet, 500, TimeUnit.MILLISECONDS);
        Game.tick(9);
        // Nine ticks are 450 ms at 20 ticks a second, short of 500 ms. The eleven later ticks
        // bring the total to 20, one second, so both timed tasks have run by the end.
        assertEquals(0, half.get());
        // A task every 3 ticks runs 3 times in 9 ticks.
        assertEquals(3, timer.get());
        assertEquals(1, later.get());
        assertEquals(2, counted.get());
        assertFalse(SchedulerUtils.getActiveTasks().contains(once) || SchedulerUtils.getActiveTasks().contains(twice));
        repeating.cancel();
        Game.tick(11);
        // Still 3: the cancelled timer did not run in the 11 later ticks.
        assertEquals(3, timer.get());
        assertEquals("1 1", seconds.get() + " " + half.get());
    }
}
