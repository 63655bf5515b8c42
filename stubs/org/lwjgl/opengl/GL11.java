// Stand-in for LWJGL's OpenGL calls: a renderer call draws nothing; the colour and the matrix
// scale are kept so a run can read them.
package org.lwjgl.opengl;

public final class GL11 {
    public static float[] color = {1, 1, 1, 1};
    public static float scale = 1;
    private static final java.util.ArrayDeque<Float> STACK = new java.util.ArrayDeque<>();

    public static void glColor4f(float red, float green, float blue, float alpha) {
        color = new float[] {red, green, blue, alpha};
    }

    public static void glPushMatrix() {
        STACK.push(scale);
    }

    public static void glPopMatrix() {
        scale = STACK.isEmpty() ? 1 : STACK.pop();
    }

    public static void glScalef(float x, float y, float z) {
        scale *= x;
    }

}
