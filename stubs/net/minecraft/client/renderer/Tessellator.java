// Stand-in for Minecraft's vertex buffer: keeps the vertices of the last drawn batch, draws
// nothing.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

public class Tessellator {
    public static final Tessellator instance = new Tessellator();
    private final List<double[]> building = new ArrayList<>();
    public List<double[]> drawn = new ArrayList<>();

    public void startDrawingQuads() {
        building.clear();
    }

    public void addVertexWithUV(double x, double y, double z, double u, double v) {
        building.add(new double[] {x, y, z, u, v});
    }

    public int draw() {
        drawn = new ArrayList<>(building);
        building.clear();
        return drawn.size();
    }
}
