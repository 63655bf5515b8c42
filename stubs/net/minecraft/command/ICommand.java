// Stand-in for Minecraft's command.
package net.minecraft.command;

public interface ICommand {
    String getCommandName();

    void processCommand(ICommandSender sender, String[] args);
}
