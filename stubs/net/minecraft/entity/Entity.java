// Stand-in for Minecraft's entity: position, box, owner world, NBT with extended properties; its
// construction is posted as Forge's EntityConstructing.
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;
import net.minecraftforge.common.IExtendedEntityProperties;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityEvent;

public abstract class Entity {
    public World worldObj;
    public double posX, posY, posZ, lastTickPosX, lastTickPosY, lastTickPosZ, motionX, motionY, motionZ;
    public float rotationYaw, rotationPitch, yOffset, width = 0.6F, height = 1.8F;
    public final AxisAlignedBB boundingBox = AxisAlignedBB.getBoundingBox(0, 0, 0, 0, 0, 0);
    public int dimension, chunkCoordX, chunkCoordZ;
    public boolean isDead;
    public Entity ridingEntity;
    protected UUID entityUniqueID = UUID.randomUUID();
    private final Map<String, IExtendedEntityProperties> extendedProperties = new HashMap<>();

    public Entity(World world) {
        this.worldObj = world;
        if (world != null) this.dimension = world.provider.dimensionId;
        setPosition(0, 0, 0);
        MinecraftForge.EVENT_BUS.post(new EntityEvent.EntityConstructing(this));
    }

    public void setWorld(World world) {
        this.worldObj = world;
    }

    public void setPosition(double x, double y, double z) {
        this.posX = x;
        this.posY = y;
        this.posZ = z;
        double half = width / 2;
        boundingBox.setBounds(x - half, y - yOffset, z - half, x + half, y - yOffset + height, z + half);
    }

    public void setLocationAndAngles(double x, double y, double z, float yaw, float pitch) {
        this.rotationYaw = yaw;
        this.rotationPitch = pitch;
        setPosition(x, y, z);
    }

    public UUID getUniqueID() {
        return entityUniqueID;
    }

    public UUID getPersistentID() {
        return entityUniqueID;
    }

    public String getCommandSenderName() {
        // Vanilla returns the translated registry name of the entity; here it is the class's
        // simple name.
        return getClass().getSimpleName();
    }

    public void onUpdate() {}

    public void setDead() {
        this.isDead = true;
    }

    public boolean canBeCollidedWith() {
        return false;
    }

    public float getCollisionBorderSize() {
        return 0.1F;
    }

    public boolean canRiderInteract() {
        return false;
    }

    /**
     * Unlike Forge, which renames a duplicate identifier by appending a number and calls init only
     * for properties added during EntityConstructing, this stub replaces a duplicate and calls
     * init at once.
     */
    public final String registerExtendedProperties(String identifier, IExtendedEntityProperties properties) {
        extendedProperties.put(identifier, properties);
        properties.init(this, worldObj);
        return identifier;
    }

    public IExtendedEntityProperties getExtendedProperties(String identifier) {
        return extendedProperties.get(identifier);
    }

    /** Saves the entity: position, UUID, extended properties, then the subclass's own data. */
    public void writeToNBT(NBTTagCompound tag) {
        // Vanilla stores position as a "Pos" list along with motion and rotation; these PosX, PosY
        // and PosZ keys exist only in this stub.
        tag.setDouble("PosX", posX);
        tag.setDouble("PosY", posY);
        tag.setDouble("PosZ", posZ);
        tag.setInteger("Dimension", dimension);
        tag.setLong("UUIDMost", entityUniqueID.getMostSignificantBits());
        tag.setLong("UUIDLeast", entityUniqueID.getLeastSignificantBits());
        extendedProperties.values().forEach(properties -> properties.saveNBTData(tag));
        func_70014_b(tag);
    }

    public void readFromNBT(NBTTagCompound tag) {
        setPosition(tag.getDouble("PosX"), tag.getDouble("PosY"), tag.getDouble("PosZ"));
        dimension = tag.getInteger("Dimension");
        if (tag.hasKey("UUIDMost")) entityUniqueID = new UUID(tag.getLong("UUIDMost"), tag.getLong("UUIDLeast"));
        extendedProperties.values().forEach(properties -> properties.loadNBTData(tag));
        func_70037_a(tag);
    }

    /** writeEntityToNBT: the subclass's own data. */
    protected void func_70014_b(NBTTagCompound tag) {}

    /** readEntityFromNBT: the subclass's own data. */
    protected void func_70037_a(NBTTagCompound tag) {}
}
