/*
 * Tests ContainerBase syncing between a server and a client FurnaceContainer, and the drawing
 * helpers of GuiBase. receive() replays into the client side the mod packets sent to a player, so
 * a test can count them and then check the client container's values. The GUI test compares the
 * recorded rectangles, text, hover state and tessellator vertices with expected numbers.
 */
package ml.luxinfine.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mojang.authlib.GameProfile;

import cpw.mods.fml.common.network.FMLProxyPacket;
import cpw.mods.fml.relauncher.Side;

import java.lang.reflect.Proxy;
import java.util.UUID;
import java.util.stream.Collectors;

import ml.luxinfine.helper.containers.ContainerBase;
import ml.luxinfine.helper.guis.GuiBase;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.launchwrapper.Launch;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.IIcon;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;

import org.junit.Test;
import org.junit.runner.RunWith;

/** J20: a caller's furnace container keeps the client's in step, and its GUI draws at its corner. */
@RunWith(Launched.class)
public class ContainerGuisTest {

    /** A caller's furnace container: its progress and its energy. */
    public static class FurnaceContainer extends ContainerBase<TileEntity> {
        /**
         * The test replaces this array outright. getValues returns the array itself, so later
         * edits to its elements are what detectAndSendChanges compares.
         */
        int[] values = {0, 0};

        public FurnaceContainer() {
            // No tile, and nothing here reads it.
            super(null);
        }

        @Override
        public int[] getValues() {
            return values;
        }

        @Override
        public void applyValue(int id, int value) {
            values[id] = value;
        }

        @Override
        public boolean canInteractWith(EntityPlayer player) {
            return true;
        }
    }

    /** The client reads what the player was sent; gives how many were the mod's packets. */
    private static int receive(EntityPlayerMP player) throws Exception {
        // The side is switched to CLIENT while the packets are handled and reset in the finally
        // block, so a failing handler cannot leave it set.
        Launch.side = "CLIENT";
        int received = 0;
        try {
            for (Object packet : Game.sent(player))
                if (packet instanceof FMLProxyPacket) {
                    LuxinfineHelper.NETWORK.onPacket((FMLProxyPacket) packet, Side.CLIENT);
                    received++;
                }
        } finally {
            Launch.side = "SERVER";
        }
        return received;
    }

    @Test
    public void changedValuesReachTheOpenContainerOnTheClientAndNotAClosedOne() throws Exception {
        EntityPlayerMP player = Game.logIn("Smelter");
        FurnaceContainer server = new FurnaceContainer(), client = new FurnaceContainer();
        Minecraft.getMinecraft().thePlayer = new FakePlayer(Game.overworld(), new GameProfile(UUID.randomUUID(), "SmelterClient"));
        Minecraft.getMinecraft().thePlayer.openContainer = client;
        // 70000 needs more than 16 bits, so seeing it arrive shows that the whole int is sent.
        server.values = new int[] {5, 70000};
        player.displayContainer(server);
        // Opening sends every value, one message each, so 2 arrive.
        assertEquals(2, receive(player));
        server.values[0] = 6;
        Game.tick(1);
        // A tick sends only the value that changed.
        assertEquals(1, receive(player));
        assertArrayEquals(new int[] {6, 70000}, client.values);
        Minecraft.getMinecraft().thePlayer.closeScreen();
        server.values[0] = 7;
        Game.tick(1);
        // The server still sends the change, but the client's open container is no longer this
        // one, so its values stay as they were.
        assertEquals(1, receive(player));
        assertArrayEquals(new int[] {6, 70000}, client.values);
        // Logs the player out so that later tests start without it.
        Game.server().getConfigurationManager().playerLoggedOut(player);
    }

    @Test
    public void theGuiDrawsBackgroundBarsTextHoverAndTanksFromItsCorner() {
        GuiBase<TileEntity> gui = new GuiBase<TileEntity>(new FurnaceContainer()) {
            @Override
            public ResourceLocation getTexture() {
                return new ResourceLocation("furnaces", "textures/gui/furnace.png");
            }
        };
        Minecraft.getMinecraft().displayGuiScreen(gui);
        gui.drawScreen(0, 0, 0);
        // drawScreen binds the GUI's texture.
        assertEquals(gui.getTexture(), Minecraft.getMinecraft().renderEngine.boundTexture);
        for (int direction = 0; direction < 8; direction++) gui.drawProgressBar(10, 20, 176, 0, 22, 16, 0.25, direction);
        gui.drawProgressBar(10, 20, 176, 0, 22, 16, 1.5, 0);
        // The background lands at the GUI corner 125,37 with size 176x166, and a bar placed at
        // 10,20 lands at 135,57. At 0.25 of 22x16, directions 0 to 3 draw 5 wide or 4 high from
        // the left, top, right and bottom, while 4 to 7 draw 16 wide or 12 high from the same
        // sides. Fractions are rounded down, and 1.5 gives the full 22x16.
        assertEquals("125,37,0,0,176,166 135,57,176,0,5,16 135,57,176,0,22,4 152,57,193,0,5,16 135,69,176,12,22,4 135,57,176,0,16,16 "
                + "135,57,176,0,22,12 141,57,182,0,16,16 135,61,176,4,22,12 135,57,176,0,22,16",
                gui.drawnRects.stream().map(r -> r[0] + "," + r[1] + "," + r[2] + "," + r[3] + "," + r[4] + "," + r[5]).collect(Collectors.joining(" ")));

        Minecraft.getMinecraft().fontRenderer.drawn.clear();
        gui.drawTextC("Furnace", 6, 0x404040);
        gui.drawTextR("75%", 170, 20, 0);
        // Text is placed relative to the corner. The expected x values fit 6 pixels per character:
        // 7 characters centered in 176 start at 67, and 3 characters ending at 170 start at 152.
        assertEquals("[67,6:Furnace, 152,20:75%]", Minecraft.getMinecraft().fontRenderer.drawn.toString());
        gui.drawHoverText("Energy", 10, 20, 22, 16, 157, 57);
        // 157,57 is just past the region's right edge, 135 + 22, so there is no hover text.
        assertNull(gui.hoveringText);
        gui.drawHoverText("Energy", 10, 20, 22, 16, 135, 72);
        // The stored hover position is the mouse relative to the corner: 135 - 125 and 72 - 37.
        assertEquals("[Energy] 10,35", gui.hoveringText + " " + gui.hoveringX + "," + gui.hoveringY);

        Fluid goo = new Fluid("gui_test_goo").setIcons((IIcon) Proxy.newProxyInstance(IIcon.class.getClassLoader(), new Class<?>[] {IIcon.class},
                (icon, method, arguments) -> method.getName().startsWith("getMax") ? 1F : 0F));
        FluidRegistry.registerFluid(goo);
        gui.drawGuiTank(60, 10, 16, 52, 4000, new FluidStack(goo, 2000));
        // With the top at 37 the box spans y 47 to 99. 2000 of 4000 fills 26, drawn as one quad
        // from 83 to 99 and one from 73 to 83, which gives these eight y values.
        assertEquals("DoubleSummaryStatistics{count=8, sum=676.000000, min=73.000000, average=84.500000, max=99.000000}",
                Tessellator.instance.drawn.stream().mapToDouble(v -> v[1]).summaryStatistics().toString());
    }
}
