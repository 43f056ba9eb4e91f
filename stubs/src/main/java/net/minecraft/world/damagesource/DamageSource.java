// Stand-in for Minecraft (not the real game): what hurt an entity.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

public class DamageSource {
    private final LivingEntity entity;

    public DamageSource(LivingEntity entity) { this.entity = entity; }

    /** The attacker. */
    public LivingEntity getEntity() { return entity; }
}
