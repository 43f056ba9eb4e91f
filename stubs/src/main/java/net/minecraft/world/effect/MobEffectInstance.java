// Stand-in for Minecraft (not the real game): an effect on an entity, counting its ticks down.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final int amplifier;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffect getEffect() { return effect; }

    public int getDuration() { return duration; }

    public int getAmplifier() { return amplifier; }

    /** One game tick; false once the effect has run out. */
    public boolean tick(LivingEntity entity) {
        if (effect.isDurationEffectTick(duration, amplifier)) effect.applyEffectTick(entity, amplifier);
        return --duration > 0;
    }
}
