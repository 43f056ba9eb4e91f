/*
 * An Item that, when use finishes, runs the superclass behaviour and then, on the server side
 * only, applies up to two effects looked up through AlsaNiaMod.resolveEffectPublic.
 * finishUsingItem and m_5922_ both route to doFinish and differ only in which superclass method is
 * tried first.
 */
package com.alsania;

import net.minecraft.world.item.Item;

public class StewItem extends Item {
    /**
     * Each slot holds an effect key and a duration in ticks. A null key or non-positive duration
     * leaves that slot unused.
     */
    private final String effectName;
    private final int ticks;
    private final String effectName2;
    private final int ticks2;

    /**
     * Single-effect form, which leaves the second slot empty.
     */
    public StewItem(Properties props, String effectName, int ticks) {
        this(props, effectName, ticks, null, 0);
    }
    public StewItem(Properties props, String effectName, int ticks, String effectName2, int ticks2) {
        super(props);
        this.effectName = effectName;
        this.ticks = ticks;
        this.effectName2 = effectName2;
        this.ticks2 = ticks2;
    }

    @Override
    public net.minecraft.world.item.ItemStack finishUsingItem(
            net.minecraft.world.item.ItemStack stack,
            net.minecraft.world.level.Level level,
            net.minecraft.world.entity.LivingEntity entity) {
        return doFinish(stack, level, entity, false);
    }

    @Override
    public net.minecraft.world.item.ItemStack m_5922_(
            net.minecraft.world.item.ItemStack stack,
            net.minecraft.world.level.Level level,
            net.minecraft.world.entity.LivingEntity entity) {
        return doFinish(stack, level, entity, true);
    }

    private net.minecraft.world.item.ItemStack doFinish(
            net.minecraft.world.item.ItemStack stack,
            net.minecraft.world.level.Level level,
            net.minecraft.world.entity.LivingEntity entity,
            boolean preferSrg) {
        // ret starts as the given stack, so if every superclass call throws, the stack comes back
        // unchanged.
        net.minecraft.world.item.ItemStack ret = stack;
        try {
            if (preferSrg) {
                // SRG name
                ret = super.m_5922_(stack, level, entity);
            } else {
                // mapped name
                ret = super.finishUsingItem(stack, level, entity);
            }
        } catch (Throwable t) {
            // fall back to either name
            try { ret = super.m_5922_(stack, level, entity); }
            catch (Throwable t2) {
                try { ret = super.finishUsingItem(stack, level, entity); }
                catch (Throwable t3) { /* ret keeps */ }
            }
        }
        try {
            // Either isClientSide or m_5776_ sets the flag, and the later one wins when both work.
            // A null level counts as server side.
            boolean client = false;
            if (level != null) {
                try { client = level.isClientSide; } catch (Throwable u) {}
                try { client = level.m_5776_(); } catch (Throwable u) {}
            }
            if (client) return ret;
            applyOne(entity, effectName, ticks);
            applyOne(entity, effectName2, ticks2);
        } catch (Throwable t) {
            System.out.println("[AlsaNia] StewItem finish " + t);
        }
        return ret;
    }

    /**
     * Skips empty slots and null entities, then adds the effect at amplifier 0 through addEffect.
     * It retries with m_7292_ when that returns false or throws, and only prints the outcome.
     */
    private static void applyOne(net.minecraft.world.entity.LivingEntity entity, String key, int ticks) {
        if (key == null || ticks <= 0) return;
        if (entity == null) return;
        net.minecraft.world.effect.MobEffect eff = (net.minecraft.world.effect.MobEffect)
            AlsaNiaMod.resolveEffectPublic(key);
        if (eff == null) { System.out.println("[AlsaNia] missing " + key); return; }
        net.minecraft.world.effect.MobEffectInstance mei =
            new net.minecraft.world.effect.MobEffectInstance(eff, ticks, 0);

        boolean ok = false;
        try { ok = entity.addEffect(mei); } catch (Throwable t) {}
        if (!ok) {
            try { ok = entity.m_7292_(mei); } catch (Throwable t) {}
        }
        System.out.println("[AlsaNia] applied " + key + " ticks=" + ticks + " added=" + ok);
    }
}
