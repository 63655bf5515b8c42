// Stand-in for Minecraft's resource location ("domain:path").
package net.minecraft.util;

public class ResourceLocation {
    private final String resourceDomain;
    private final String resourcePath;

    public ResourceLocation(String location) {
        int colon = location.indexOf(':');
        this.resourceDomain = colon > 0 ? location.substring(0, colon) : "minecraft";
        this.resourcePath = colon >= 0 ? location.substring(colon + 1) : location;
    }

    public ResourceLocation(String domain, String path) {
        // A null or empty domain is kept as given, where Minecraft's uses minecraft instead.
        this.resourceDomain = domain;
        this.resourcePath = path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return resourceDomain + ":" + resourcePath;
    }
}
