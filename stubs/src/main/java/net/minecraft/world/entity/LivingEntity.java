// Stand-in for Minecraft (not the real game): a living entity with health, effects, eating and hurting.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LivingEntity {
    private final Level level;
    private float health = 20f;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();

    public LivingEntity(Level level) { this.level = level; }

    public Level level() { return level; }

    public float getHealth() { return health; }

    public float getMaxHealth() { return 20f; }

    public void setHealth(float health) { this.health = Math.max(0f, Math.min(health, getMaxHealth())); }

    public void heal(float amount) { setHealth(health + amount); }

    public boolean addEffect(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    /** The obfuscated name of addEffect, with the same body. */
    public boolean m_7292_(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public MobEffectInstance getEffect(MobEffect effect) { return effects.get(effect); }

    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }

    /** One game tick: each effect ticks down and is removed when it runs out. */
    public void tick() { effects.values().removeIf(e -> !e.tick(this)); }

    /** Forge is told of the hurt before the health drops. */
    public void hurt(DamageSource source, float amount) {
        MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(this, source));
        setHealth(health - amount);
    }

    /** The entity finishes using an item, e.g. eats it; Forge is told after, with the stack as it was. */
    public ItemStack completeUsingItem(ItemStack stack) {
        ItemStack used = stack.copy();
        ItemStack result = stack.getItem().finishUsingItem(stack, level, this);
        MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(this, used));
        return result;
    }

    /** A food's effects on the server side, each by its chance; one is used up unless creative. */
    public ItemStack eat(Level level, ItemStack stack) {
        for (Map.Entry<Supplier<MobEffectInstance>, Float> e : stack.getItem().getFoodProperties().getEffects()) {
            MobEffectInstance effect = e.getKey().get();
            if (!level.isClientSide && effect != null && Math.random() < e.getValue()) addEffect(effect);
        }
        if (!(this instanceof Player player && player.getAbilities().instabuild)) stack.shrink(1);
        return stack;
    }
}
