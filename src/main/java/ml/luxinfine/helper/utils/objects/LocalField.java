/*
 * Keeps one value per thread in an Entry. Its lock flag is raised by ifPresent while the consumer
 * runs, so nested get, pop and set calls on that thread see no value and cannot replace it.
 * Entries holding null are discarded lazily by get and ifPresent.
 */
package ml.luxinfine.helper.utils.objects;

import java.util.Optional;
import java.util.function.Consumer;

public class LocalField<V> {

    private final ThreadLocal<Entry<V>> field = new ThreadLocal<>();

    public static <R> LocalField<R> create() {
        return new LocalField<>();
    }

    private LocalField() {}

    public Optional<V> get() {
        return get(false);
    }

    public Optional<V> pop() {
        return get(true);
    }

    private Optional<V> get(boolean remove) {
        Entry<V> entry = field.get();
        // Drops the thread's slot when popping, when nothing is stored, or when an unlocked entry
        // holds null, so stale null entries do not linger.
        if(remove || entry == null || (entry.value == null && !entry.locked)) field.remove();
        return entry != null && !entry.locked ? Optional.ofNullable(entry.value) : Optional.empty();
    }

    public void set(V value) {
        Entry<V> entry = field.get();
        if(entry != null) {
            if(!entry.locked) {
                entry.value = value;
            }
        } else {
            field.set(new Entry<>(false, value));
        }
    }

    public void remove() {
        field.remove();
    }

    public void ifPresent(Consumer<V> consumer) {
        ifPresent(consumer, true);
    }

    public void ifPresent(Consumer<V> consumer, boolean lock) {
        Entry<V> entry = field.get();
        // A locked entry means the consumer is already running higher up this thread's stack, so
        // the nested call does nothing instead of re-entering.
        if(entry != null && (entry.value != null || entry.locked)) {
            if(entry.value != null && !entry.locked) {
                Optional<V> opt = get();
                // while locked, the value is hidden from get() and set() leaves it unchanged
                if(lock) entry.locked = true;
                try {
                    opt.ifPresent(consumer);
                } finally {
                    if(lock) entry.locked = false;
                }
            }
        } else {
            field.remove();
        }
    }

    private static class Entry<V> {

        boolean locked;
        V value;

        Entry(boolean locked, V value) {
            this.locked = locked;
            this.value = value;
        }
    }
}
