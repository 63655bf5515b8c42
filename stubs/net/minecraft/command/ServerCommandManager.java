// Stand-in for Minecraft's command map, keyed by command name.
package net.minecraft.command;

import java.util.HashMap;
import java.util.Map;

public class ServerCommandManager {
    private final Map<String, ICommand> commandMap = new HashMap<>();

    public ICommand registerCommand(ICommand command) {
        commandMap.put(command.getCommandName(), command);
        return command;
    }

    public Map<String, ICommand> getCommands() {
        return commandMap;
    }
}
