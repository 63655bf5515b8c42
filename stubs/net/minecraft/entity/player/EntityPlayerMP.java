// Stand-in for Minecraft's server player: its connection, server, language and world interaction.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.inventory.Container;
import net.minecraft.inventory.ICrafting;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.play.server.S02PacketChat;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;

public class EntityPlayerMP extends EntityPlayer implements ICrafting {
    public final MinecraftServer mcServer;
    public final ItemInWorldManager theItemInWorldManager;
    public NetHandlerPlayServer playerNetServerHandler;
    public String translator = "en_US";

    public EntityPlayerMP(MinecraftServer server, World world, GameProfile profile, ItemInWorldManager interactionManager) {
        super(world, profile);
        this.mcServer = server;
        this.theItemInWorldManager = interactionManager;
        interactionManager.thisPlayerMP = this;
    }

    @Override
    public void addChatMessage(IChatComponent component) {
        playerNetServerHandler.sendPacket(new S02PacketChat(component));
    }

    /** The player's tick also sends the changes of its open container. */
    @Override
    public void onUpdate() {
        super.onUpdate();
        if (openContainer != null) openContainer.detectAndSendChanges();
    }

    /** Opens the container for this player, who then receives its updates. */
    public void displayContainer(Container container) {
        closeScreen();
        openContainer = container;
        container.addCraftingToCrafters(this);
    }
}
