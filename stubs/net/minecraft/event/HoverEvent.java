// Stand-in for Minecraft's chat hover event.
package net.minecraft.event;

import java.util.Objects;

import net.minecraft.util.IChatComponent;

public class HoverEvent {
    private final Action action;
    private final IChatComponent value;

    public HoverEvent(Action action, IChatComponent value) {
        this.action = action;
        this.value = value;
    }

    public Action getAction() {
        return action;
    }

    public IChatComponent getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof HoverEvent && action == ((HoverEvent) other).action && Objects.equals(value, ((HoverEvent) other).value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(action, value);
    }

    @Override
    public String toString() {
        return "HoverEvent{action=" + action + ", value=" + value + "}";
    }

    /**
     * Unlike Minecraft's enum, this stub has no lookup by canonical name.
     */
    public enum Action {
        SHOW_TEXT, SHOW_ACHIEVEMENT, SHOW_ITEM;

        public String getCanonicalName() {
            return name().toLowerCase();
        }
    }
}
