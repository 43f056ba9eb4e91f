// Stand-in for Forge (not the real Forge): a handle to an entry that exists once registration ran.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public class RegistryObject<T> {
    private final ResourceLocation id;
    T value;

    RegistryObject(ResourceLocation id) { this.id = id; }

    public ResourceLocation getId() { return id; }

    /** Null until the registration event has created the entry. */
    public T get() { return value; }
}
