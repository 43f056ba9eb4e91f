/*
 * A food item that, once finished on the server, gives the eater up to two named mob effects and
 * then hands back a pot or a bowl. doFinish runs the parent's finishing logic, returns early on
 * the client side, applies each effect through applyOne, and then chooses a container by stack
 * size or item name. makeContainer builds that container from COPPER_POT_ITEM, a mod field or
 * registry lookups, using toStack and lookup to turn items into stacks by reflection. Most steps
 * try several method names in turn and swallow failures, so a failing step falls through to the
 * next option instead of throwing.
 */
package com.alsania;

import java.lang.reflect.Constructor;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class StewItem extends Item {

    /**
     * Each effect is a name plus a duration in ticks; applyOne skips a pair whose name is empty or
     * whose ticks are zero or less.
     */
    private final String effectName;
    private final int ticks;
    private final String effectName2;
    private final int ticks2;

    /**
     * The first source makeContainer checks for a pot; it may hold an item or a holder with get(),
     * and while it is null the later sources are used.
     */
    public static Object COPPER_POT_ITEM = null;

    public StewItem(Properties props, String effect, int ticks) {
        // The empty name and zero ticks make the second effect a no-op in applyOne.
        this(props, effect, ticks, "", 0);
    }

    public StewItem(Properties props, String effect, int ticks, String effect2, int ticks2) {
        super(props);
        // Null names are stored as "" so that applyOne treats them as no effect.
        this.effectName = effect != null ? effect : "";
        this.ticks = ticks;
        this.effectName2 = effect2 != null ? effect2 : "";
        this.ticks2 = ticks2;
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level world, LivingEntity entity) {
        // Both finishing overrides share doFinish; the flag only selects which parent method is
        // tried first.
        return doFinish(stack, world, entity, false);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level world, LivingEntity entity) {
        return doFinish(stack, world, entity, true);
    }

    private ItemStack doFinish(ItemStack stack, Level world, LivingEntity entity, boolean obf) {
        ItemStack result = stack;
        try {
            // If the chosen parent call throws, finishUsingItem is tried; if that also throws,
            // result stays the original stack.
            try { result = obf ? super.m_5922_(stack, world, entity) : super.finishUsingItem(stack, world, entity); }
            catch (Throwable t1) {
                try { result = super.finishUsingItem(stack, world, entity); }
                catch (Throwable t2) { /* keep stack */ }
            }
            boolean client = false;
            if (world != null) {
                try { client = world.isClientSide; } catch (Throwable t) { }
                // When this second probe succeeds it overrides the first; if both fail, client
                // stays false and the server path runs.
                try { client = (Boolean) world.getClass().getMethod("m_5776_").invoke(world); } catch (Throwable t) { }
            }
            // Effects and containers are handled only on the server side.
            if (client) return result;
            applyOne(entity, effectName, ticks);
            applyOne(entity, effectName2, ticks2);

            // The eaten stack may be used up (air) by now, so this item is read from a fresh stack.
            ItemStack used = new ItemStack(this);
            // 64 is kept only when both max-stack lookups fail.
            int maxStk = 64;
            try { maxStk = used.getMaxStackSize(); }
            catch (Throwable t) { try { maxStk = (Integer) used.getClass().getMethod("m_41741_").invoke(used); } catch (Throwable t2) {} }
            // A max stack of 1 marks a pot, so a pot comes back for 1, a bowl for 16, and nothing
            // for 64 unless the item name contains "pot".
            boolean isPot = maxStk <= 1;
            try {
                Object item = null;
                try { item = used.getClass().getMethod("getItem").invoke(used); } catch (Throwable t) {}
                try { if (item == null) item = used.getClass().getMethod("m_41720_").invoke(used); } catch (Throwable t) {}
                // The item's string form is matched case-insensitively, so any item whose text
                // contains "pot" is treated as a pot.
                if (item != null && String.valueOf(item).toLowerCase().contains("pot")) isPot = true;
            } catch (Throwable t) {}

            if (isPot || maxStk <= 16) {
                ItemStack container = makeContainer(isPot);
                if (container == null) {
                    System.out.println("[AlsaNia] container null isPot=" + isPot);
                    return result;
                }
                boolean usedUp = false;
                // An empty result means the eaten stack was used up, so the container takes its
                // place in the hand.
                try { usedUp = result.isEmpty(); }
                catch (Throwable t) { try { usedUp = (Boolean) result.getClass().getMethod("m_41619_").invoke(result); } catch (Throwable t2) {} }
                if (usedUp) {
                    System.out.println("[AlsaNia] RETURN container in-hand isPot=" + isPot);
                    return container;
                }
                boolean put = false;
                Object inv = null;
                // The first getter name that returns a non-null inventory is used.
                for (String g : new String[]{"getInventory", "m_150109_", "m_36331_"}) {
                    try { inv = entity.getClass().getMethod(g).invoke(entity); if (inv != null) break; } catch (Throwable t) {}
                }
                if (inv != null) {
                    for (String adds : new String[]{"add", "m_36054_", "m_19173_"}) {
                        try {
                            Object r = inv.getClass().getMethod(adds, ItemStack.class).invoke(inv, container);
                            // Any return value other than Boolean false counts as added; false
                            // moves on to the next method name.
                            if (!(r instanceof Boolean) || (Boolean) r) { put = true; break; }
                        } catch (Throwable t) {}
                    }
                }
                if (!put) {
                    // Dropping is tried only when no add succeeded, and the first drop call that
                    // does not throw ends the loop.
                    for (String drop : new String[]{"drop", "m_36176_", "m_5552_"}) {
                        try {
                            entity.getClass().getMethod(drop, ItemStack.class, boolean.class).invoke(entity, container, false);
                            break;
                        } catch (Throwable t) {}
                    }
                }
                // This message is printed whether the container was added, dropped, or neither.
                System.out.println("[AlsaNia] container to inv isPot=" + isPot);
            }
        } catch (Throwable t) {
            // Any failure is logged and the current result is returned; effects applied before the
            // failure remain.
            System.out.println("[AlsaNia] doFinish " + t);
        }
        return result;
    }

    /**
     * A pot is tried from COPPER_POT_ITEM, then COPPER_POT_RO, then the alsania:copper_pot
     * registry entry. Otherwise a bowl comes from the registry, then Items.BOWL. The result is
     * null when every source fails.
     */
    private static ItemStack makeContainer(boolean pot) {
        if (pot) {
            Object cpo = COPPER_POT_ITEM;
            try {
                if (cpo == null) {
                    // The mod's COPPER_POT_RO field is read only when COPPER_POT_ITEM is null.
                    java.lang.reflect.Field f = Class.forName("com.alsania.AlsaNiaMod").getField("COPPER_POT_RO");
                    cpo = f.get(null);
                }
            } catch (Throwable t) {}
            if (cpo != null) {
                Object item = cpo;
                // A holder is unwrapped through get(); without that method the object itself is
                // passed to toStack.
                try { item = cpo.getClass().getMethod("get").invoke(cpo); } catch (Throwable t) {}
                ItemStack s = toStack(item);
                if (s != null) return s;
            }
            ItemStack s = lookup("alsania", "copper_pot");
            if (s != null) return s;
        }
        ItemStack s = lookup("minecraft", "bowl");
        if (s != null) return s;
        // Items.BOWL is the last source; any failure here makes the container null.
        try { return toStack(Class.forName("net.minecraft.world.item.Items").getField("BOWL").get(null)); }
        catch (Throwable t) { return null; }
    }

    /**
     * Unwraps a non-null get() result, then tries the ItemLike constructor, then each public
     * one-argument constructor, returning null if none succeeds.
     */
    private static ItemStack toStack(Object item) {
        if (item == null) return null;
        try {
            Object iv = item;
            try { Object g = item.getClass().getMethod("get").invoke(item); if (g != null) iv = g; } catch (Throwable t) {}
            Class<?> is = Class.forName("net.minecraft.world.item.ItemStack");
            try {
                Class<?> illClass = Class.forName("net.minecraft.world.level.ItemLike");
                return (ItemStack) is.getConstructor(illClass).newInstance(iv);
            } catch (Throwable t) {}
            for (Constructor<?> c : is.getConstructors()) {
                if (c.getParameterCount() == 1) {
                    try { return (ItemStack) c.newInstance(iv); } catch (Throwable t) {}
                }
            }
        } catch (Throwable t) {}
        return null;
    }

    private static ItemStack lookup(String ns, String path) {
        try {
            Class<?> rl = Class.forName("net.minecraft.resources.ResourceLocation");
            Object loc = null;
            // The two-string constructor is tried first; if both ways fail, loc stays null and is
            // still passed to the registry.
            try { loc = rl.getConstructor(String.class, String.class).newInstance(ns, path); } catch (Throwable t) {}
            try { if (loc == null) loc = rl.getMethod("fromNamespaceAndPath", String.class, String.class).invoke(null, ns, path); } catch (Throwable t) {}
            Object item = null;
            try {
                Class<?> fr = Class.forName("net.minecraftforge.registries.ForgeRegistries");
                Object reg = fr.getField("ITEMS").get(null);
                // getValue is tried before get, stopping at the first non-null item.
                for (String m : new String[]{"getValue", "get"}) {
                    try { item = reg.getClass().getMethod(m, rl).invoke(reg, loc); if (item != null) break; } catch (Throwable t) {}
                }
            } catch (Throwable t) {}
            // A missing item yields null here because toStack returns null for null input.
            return toStack(item);
        } catch (Throwable t) {
            return null;
        }
    }

    private static void applyOne(LivingEntity entity, String effectName, int ticks) {
        if (entity == null || effectName == null || effectName.isEmpty() || ticks <= 0) return;
        // A name that resolveEffectPublic cannot resolve gives null and applies nothing.
        Object eff = AlsaNiaMod.resolveEffectPublic(effectName);
        if (eff == null) return;
        MobEffectInstance inst = null;
        try {
            // The effect is built at amplifier 0, the lowest level, for the given duration.
            inst = (MobEffectInstance) Class.forName("net.minecraft.world.effect.MobEffectInstance")
                .getConstructor(Class.forName("net.minecraft.world.effect.MobEffect"), int.class, int.class)
                .newInstance(eff, ticks, 0);
        } catch (Throwable t) {
            try { inst = new MobEffectInstance((MobEffect) eff, ticks, 0); } catch (Throwable t2) {}
        }
        if (inst == null) return;
        // Three ways of adding the effect are tried, stopping at the first that does not throw.
        try { entity.addEffect(inst); return; } catch (Throwable t) {}
        try { entity.m_7292_(inst); return; } catch (Throwable t) {}
        try { entity.getClass().getMethod("addEffect", MobEffectInstance.class).invoke(entity, inst); } catch (Throwable t) {}
    }
}
