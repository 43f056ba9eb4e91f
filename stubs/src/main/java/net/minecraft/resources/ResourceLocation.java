// Stand-in for Minecraft (not the real game): an id, namespace:path.
package net.minecraft.resources;

import java.util.Objects;

public class ResourceLocation {
    private final String namespace;
    private final String path;

    /**
     * Accepts any characters, unlike Minecraft, which throws on an invalid namespace or path.
     */
    public ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public String getNamespace() { return namespace; }

    public String getPath() { return path; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation r && namespace.equals(r.namespace) && path.equals(r.path);
    }

    @Override
    public int hashCode() { return Objects.hash(namespace, path); }

    @Override
    public String toString() { return namespace + ":" + path; }
}
