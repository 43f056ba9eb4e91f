// Stand-in for Minecraft (not the real game): an effect; a plain one does nothing on its ticks.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    /** The category and colour only matter to the game's screens, which the stand-in has none of. */
    public MobEffect(MobEffectCategory category, int color) {}

    /** Whether applyEffectTick runs at this remaining duration. */
    public boolean isDurationEffectTick(int duration, int amplifier) { return false; }

    public void applyEffectTick(LivingEntity entity, int amplifier) {}
}
