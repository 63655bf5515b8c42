// Stand-in for Minecraft's item stack, with its NBT round trip and block placement.
package net.minecraft.item;

import java.util.List;
import java.util.Objects;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.BlockEvent;

public final class ItemStack {
    public int stackSize;
    private Item field_151002_e;
    private int itemDamage;
    public NBTTagCompound stackTagCompound;

    public ItemStack(Block block) {
        this(block, 1);
    }

    public ItemStack(Block block, int size) {
        this(block, size, 0);
    }

    public ItemStack(Block block, int size, int damage) {
        this(Item.getItemFromBlock(block), size, damage);
    }

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int size) {
        this(item, size, 0);
    }

    public ItemStack(Item item, int size, int damage) {
        this.field_151002_e = item;
        this.stackSize = size;
        this.itemDamage = damage;
    }

    public static ItemStack loadItemStackFromNBT(NBTTagCompound tag) {
        // Reads the id as a registry name; Minecraft's stack reads a short numeric id.
        Item item = Item.itemRegistry.get(tag.getString("id"));
        if (item == null) return null;
        ItemStack stack = new ItemStack(item, tag.getByte("Count"), tag.getShort("Damage"));
        if (tag.hasKey("tag", 10)) stack.stackTagCompound = (NBTTagCompound) tag.getCompoundTag("tag").copy();
        return stack;
    }

    public NBTTagCompound writeToNBT(NBTTagCompound tag) {
        // Writes the registry name as the id, where Minecraft's writes a short numeric id; an item
        // missing from the registry gets no id at all.
        for (java.util.Map.Entry<String, Item> entry : Item.itemRegistry.entrySet())
            if (entry.getValue() == field_151002_e) tag.setString("id", entry.getKey());
        tag.setByte("Count", (byte) stackSize);
        tag.setShort("Damage", (short) itemDamage);
        if (stackTagCompound != null) tag.setTag("tag", stackTagCompound.copy());
        return tag;
    }

    public Item getItem() {
        return field_151002_e;
    }

    public int getItemDamage() {
        return itemDamage;
    }

    public void setItemDamage(int damage) {
        this.itemDamage = damage;
    }

    public int getMaxStackSize() {
        return field_151002_e.getItemStackLimit();
    }

    public boolean hasTagCompound() {
        return stackTagCompound != null;
    }

    public NBTTagCompound getTagCompound() {
        return stackTagCompound;
    }

    public void setTagCompound(NBTTagCompound tag) {
        this.stackTagCompound = tag;
    }

    public String getDisplayName() {
        return field_151002_e.getItemStackDisplayName(this);
    }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(field_151002_e, stackSize, itemDamage);
        if (stackTagCompound != null) copy.stackTagCompound = (NBTTagCompound) stackTagCompound.copy();
        return copy;
    }

    public boolean isItemEqual(ItemStack other) {
        return other != null && field_151002_e == other.field_151002_e && itemDamage == other.itemDamage;
    }

    public static boolean areItemStackTagsEqual(ItemStack a, ItemStack b) {
        return a == null && b == null || a != null && b != null && Objects.equals(a.stackTagCompound, b.stackTagCompound);
    }

    public static boolean areItemStacksEqual(ItemStack a, ItemStack b) {
        return a == null && b == null || a != null && b != null && a.stackSize == b.stackSize && a.isItemEqual(b) && areItemStackTagsEqual(a, b);
    }

    /** Uses the item on a block, then posts Forge's place event for the first block it set. */
    public boolean tryPlaceItemIntoWorld(EntityPlayer player, World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ) {
        world.captureBlockSnapshots = true;
        boolean used = field_151002_e.func_77648_a(this, player, world, x, y, z, side, hitX, hitY, hitZ);
        world.captureBlockSnapshots = false;
        List<int[]> placed = world.capturedBlockSnapshots;
        if (used && !placed.isEmpty()) {
            int[] at = placed.get(0);
            Block block = world.getBlock(at[0], at[1], at[2]);
            BlockEvent.PlaceEvent event = placed.size() > 1
                    ? new BlockEvent.MultiPlaceEvent(world, at[0], at[1], at[2], block, world.getBlockMetadata(at[0], at[1], at[2]), player)
                    : new BlockEvent.PlaceEvent(world, at[0], at[1], at[2], block, world.getBlockMetadata(at[0], at[1], at[2]), player);
            // When the event is cancelled, only the first captured block is set to air and the
            // call still returns true with the item spent; Forge instead restores every captured
            // block, puts the stack back as it was and returns false.
            if (MinecraftForge.EVENT_BUS.post(event)) world.setBlockToAir(at[0], at[1], at[2]);
        }
        placed.clear();
        return used;
    }

    @Override
    public String toString() {
        return stackSize + "x" + field_151002_e.getUnlocalizedName() + "@" + itemDamage;
    }
}
