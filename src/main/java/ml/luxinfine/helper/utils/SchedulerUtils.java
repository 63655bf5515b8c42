/*
 * Runs Runnables on the server tick. Each runTaskTimer overload builds a TimerTask and appends it
 * to one shared static list, and a handler registered on the FML bus when the class loads advances
 * every listed task once at the start of each server tick. A task fires each time its tick counter
 * reaches its period. Once it has fired requiredExecute times it is dropped on a later tick, while
 * -1 keeps it until cancel removes it.
 */
package ml.luxinfine.helper.utils;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.justagod.cutter.GradleSide;
import ru.justagod.cutter.GradleSideOnly;

/**
 * Timer class
 *
 * @see TimerTask
 */
@GradleSideOnly(GradleSide.SERVER)
public class SchedulerUtils {

    /**
     * Shared by the tick handler, the scheduling methods and cancel; getActiveTasks hands out this
     * same list rather than a copy.
     */
    private static final List<TimerTask> activeTasks = new ArrayList<>();
    static {
        // Registration happens once, when the class is loaded, so no tick handling occurs before
        // some member of this class is first used.
        FMLCommonHandler.instance().bus().register(new SchedulerUtils());
    }

    public static TimerTask runTaskTimer(Runnable task, long requiredExecute, long period) {
        TimerTask timer = new TimerTask(task, requiredExecute, period);
        activeTasks.add(timer);
        return timer;
    }

    public static TimerTask runTaskTimer(Runnable task, long requiredExecute, long period, TimeUnit timeUnit) {
        // TimeUnit is reduced to whole ticks of 50 ms each, e.g. 1500 ms gives 30 ticks.
        return runTaskTimer(task, requiredExecute, timeUnit.toMillis(period) / 50);
    }

    public static TimerTask runTaskTimer(Runnable task, long period) {
        return runTaskTimer(task, -1, period);
    }

    public static TimerTask runTaskTimer(Runnable task, long period, TimeUnit timeUnit) {
        return runTaskTimer(task, -1, period, timeUnit);
    }

    /**
     * A required count of 1 makes the task fire once after delay ticks, and the handler removes it
     * at the start of the following tick.
     */
    public static TimerTask runTaskLater(Runnable task, long delay) {
        return runTaskTimer(task, 1, delay);
    }

    public static TimerTask runTaskLater(Runnable task, long delay, TimeUnit timeUnit) {
        return runTaskTimer(task, 1, delay, timeUnit);
    }

    public static List<TimerTask> getActiveTasks() {
        return activeTasks;
    }

    @SubscribeEvent
    public void onTick(TickEvent.ServerTickEvent event) {
        // With requiredExecute 3 and period 20, the task runs on ticks 20, 40 and 60 and is
        // removed on tick 61 without ticking again.
        if(event.phase == TickEvent.Phase.START) for (Iterator<TimerTask> iterator = activeTasks.iterator(); iterator.hasNext();) {
            TimerTask task = iterator.next();
            if(task.requiredExecute != -1 && task.executed >= task.requiredExecute) {
                iterator.remove();
                continue;
            }
            task.tick();
        }
    }

    public static class TimerTask {

        private final long period, requiredExecute;
        private final Runnable task;
        private long ticks, executed;

        private TimerTask(Runnable task, long requiredExecute, long period) {
            this.requiredExecute = requiredExecute;
            this.period = period;
            this.task = task;
        }

        private void tick() {
            ticks++;
            // A period of 0 or 1 fires on every tick; an exception thrown by the task is printed
            // and still counts as an execution.
            if(ticks >= period) {
                ticks = 0;
                try {
                    task.run();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                executed++;
            }
        }

        /**
         * @return executed count of current task
         */
        public long getExecutedCount() {
            return executed;
        }

        /**
         * @return task period
         */
        public long getPeriod() {
            return period;
        }

        /**
         * @return the number of executed tasks after which the task will be deleted
         */
        public long getRequiredExecute() {
            return requiredExecute;
        }

        /**
         * Cancel current task
         */
        public void cancel() {
            activeTasks.remove(this);
        }
    }
}
