// Stand-in for Minecraft's command sender.
package net.minecraft.command;

import net.minecraft.util.IChatComponent;

public interface ICommandSender {
    String getCommandSenderName();

    void addChatMessage(IChatComponent component);
}
