// Stand-in for Minecraft's texture manager: keeps the bound texture.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

public class TextureManager {
    public ResourceLocation boundTexture;

    public void bindTexture(ResourceLocation texture) {
        this.boundTexture = texture;
    }
}
