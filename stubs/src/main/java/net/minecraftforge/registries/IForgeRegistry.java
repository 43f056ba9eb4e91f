// Stand-in for Forge (not the real Forge): a registry of values by id.
package net.minecraftforge.registries;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    void register(ResourceLocation key, V value);

    V getValue(ResourceLocation key);

    ResourceLocation getKey(V value);

    /** The ids in registration order. */
    Set<ResourceLocation> getKeys();
}
