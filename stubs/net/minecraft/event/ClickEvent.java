// Stand-in for Minecraft's chat click event.
package net.minecraft.event;

import java.util.Objects;

public class ClickEvent {
    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) {
        this.action = action;
        this.value = value;
    }

    public Action getAction() {
        return action;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ClickEvent && action == ((ClickEvent) other).action && Objects.equals(value, ((ClickEvent) other).value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(action, value);
    }

    @Override
    public String toString() {
        return "ClickEvent{action=" + action + ", value='" + value + "'}";
    }

    /**
     * Minecraft's enum also has lookup by canonical name and a chat-allowed flag; this stub has
     * neither.
     */
    public enum Action {
        OPEN_URL, OPEN_FILE, RUN_COMMAND, SUGGEST_COMMAND;

        public String getCanonicalName() {
            return name().toLowerCase();
        }
    }
}
