// Stand-in for Minecraft's per-player block interaction: right-clicking a block with an item and
// breaking a block, posting the events Forge posts.
package net.minecraft.entity.player;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;

public class ItemInWorldManager {
    public World theWorld;
    public EntityPlayerMP thisPlayerMP;
    private boolean creative;

    public ItemInWorldManager(World world) {
        this.theWorld = world;
    }

    public boolean isCreative() {
        return creative;
    }

    public double getBlockReachDistance() {
        return creative ? 5.0D : 4.5D;
    }

    /**
     * Unlike Minecraft's, never activates the clicked block; past the interact event only the
     * item's use decides.
     */
    public boolean activateBlockOrUseItem(EntityPlayer player, World world, ItemStack stack, int x, int y, int z, int side, float hitX, float hitY, float hitZ) {
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent(player, PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK, x, y, z, side, world)))
            return false;
        return stack != null && stack.tryPlaceItemIntoWorld(player, world, x, y, z, side, hitX, hitY, hitZ);
    }

    public boolean tryHarvestBlock(int x, int y, int z) {
        Block block = theWorld.getBlock(x, y, z);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(x, y, z, theWorld, block, theWorld.getBlockMetadata(x, y, z), thisPlayerMP)))
            return false;
        // Drops nothing and wears no tool, unlike Minecraft.
        return theWorld.setBlockToAir(x, y, z);
    }
}
