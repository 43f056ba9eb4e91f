/*
 * Defines a food item that, when eaten, applies one or two named status effects and hands back a
 * bowl or copper pot. It also hooks two Forge event listeners that add effects outside this item.
 * Each constructor calls a one-time static registration that finds the event bus's addListener by
 * reflection and wires onVanillaFoodFinish and onLivingHurt to it. Most engine calls go through
 * reflection, trying a readable name and then an m_-prefixed alternate, with failures swallowed or
 * printed to standard output rather than thrown. applyOne is the shared path that turns an effect
 * name and tick count into an applied effect, and both handlers and the finishing step skip that
 * work when the level reports client side.
 */
package com.alsania;

import java.lang.reflect.Method;
import java.util.Random;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class StewItem extends Item {
    /**
     * First effect name and its duration in ticks; a null name or non-positive ticks makes
     * applyOne skip it.
     */
    private final String effectName;
    private final int ticks;
    /**
     * Optional second effect; the three-argument constructor leaves it null with 0 ticks, so
     * applyOne ignores it.
     */
    private final String effectName2;
    private final int ticks2;

    public StewItem(Item.Properties props, String effect, int ticks) {
        this(props, effect, ticks, null, 0);
    }

    public StewItem(Item.Properties props, String effect, int ticks, String effect2, int ticks2) {
        super(props);
        this.effectName = effect;
        this.ticks = ticks;
        this.effectName2 = effect2;
        this.ticks2 = ticks2;
        // Runs on every construction, but the static flag lets only the first one register
        // listeners.
        registerVanillaListenerOnce();
    }

    /**
     * Shared across all instances and guarded by the synchronized registrar; it is set before the
     * attempt, so a failed registration is not retried.
     */
    private static boolean vanillaListenerRegistered = false;

    private static synchronized void registerVanillaListenerOnce() {
        if (vanillaListenerRegistered) return;
        vanillaListenerRegistered = true;
        try {
            // Forge classes are looked up by name; any missing class or field lands in the outer
            // catch and is printed.
            Class<?> forge = Class.forName("net.minecraftforge.common.MinecraftForge");
            Object bus = forge.getField("EVENT_BUS").get(null);
            Class<?> priorityClass = Class.forName("net.minecraftforge.eventbus.api.EventPriority");
            Enum<?> normal = Enum.valueOf(priorityClass.asSubclass(Enum.class), "NORMAL");
            Class<?> finishEvt = Class.forName("net.minecraftforge.event.entity.living.LivingEntityUseItemEvent$Finish");
            Class<?> hurtEvt = Class.forName("net.minecraftforge.event.entity.living.LivingHurtEvent");
            boolean food = false, hurt = false;
            for (var m : bus.getClass().getMethods()) {
                // Matches the addListener overload taking a priority, a boolean, an event class
                // and a consumer; the food and hurt flags stop a listener being added again if
                // several overloads match.
                if ("addListener".equals(m.getName()) && m.getParameterCount() == 4 && m.getParameterTypes()[2] == Class.class) {
                    if (!food) {
                        try { m.invoke(bus, normal, false, finishEvt, (java.util.function.Consumer<Object>) StewItem::onVanillaFoodFinish); food = true; } catch (Throwable t) {}
                    }
                    if (!hurt) {
                        try { m.invoke(bus, normal, false, hurtEvt, (java.util.function.Consumer<Object>) StewItem::onLivingHurt); hurt = true; } catch (Throwable t) {}
                    }
                }
            }
            System.out.println("[AlsaNia] listeners food=" + food + " hurt=" + hurt);
        } catch (Throwable t) {
            System.out.println("[AlsaNia] failed to register listeners: " + t);
        }
    }

    // On Hard difficulty, a player hit by a real zombie has a 5% chance to get Rotten for 10 seconds.
    public static void onLivingHurt(Object event) {
        try {
            if (event == null) return;
            // The name check keeps the handler from acting on any other event type passed to the
            // consumer.
            if (!event.getClass().getName().contains("LivingHurtEvent")) return;
            Object target = null;
            // Tries the readable getter, then an alternate name, keeping the first non-null
            // result; the same pattern repeats for the source and attacker.
            for (String name : new String[]{"getEntity", "m_43723_"}) {
                try { Method m = event.getClass().getMethod(name); target = m.invoke(event); if (target != null) break; } catch (Throwable t) {}
            }
            if (target == null) return;
            String targetClass = target.getClass().getName();
            // Only targets whose runtime class name contains Player go on.
            if (!targetClass.contains("Player")) return;

            Object source = null;
            for (String name : new String[]{"getSource", "m_43724_", "getDamageSource"}) {
                try { Method m = event.getClass().getMethod(name); source = m.invoke(event); if (source != null) break; } catch (Throwable t) {}
            }
            if (source == null) return;

            Object attacker = null;
            // The attacker comes from the damage source, with getDirectEntity as the last
            // fallback.
            for (String name : new String[]{"getEntity", "m_7639_", "getDirectEntity"}) {
                try { Method m = source.getClass().getMethod(name); attacker = m.invoke(source); if (attacker != null) break; } catch (Throwable t) {}
            }
            if (attacker == null) return;

            String attackerLower = attacker.getClass().getName().toLowerCase();
            // Test on the full class name; for example a Husk passes through the husk clause,
            // while a name containing zombified or zoglin fails the first clause.
            boolean isZombie =
                    (attackerLower.contains("zombie") && !attackerLower.contains("zombified") && !attackerLower.contains("zoglin"))
                 || attackerLower.contains(".zombie")
                 || attackerLower.contains("zombievillager")
                 || attackerLower.contains("husk")
                 || attackerLower.endsWith("zombie")
                 || attackerLower.contains("zombieentity");
            String simple = attacker.getClass().getSimpleName().toLowerCase();
            boolean simpleZombie =
                    simple.equals("zombie")
                 || simple.equals("zombievillager")
                 || simple.equals("husk")
                 || (simple.contains("zombie") && !simple.contains("horse") && !simple.contains("piglin"));
            // Both tests must pass, so for example a class with simple name zombiehorse is
            // rejected, because simpleZombie excludes horse.
            if (!(isZombie && simpleZombie)) return;

            Object world = null;
            try { world = target.getClass().getMethod("level").invoke(target); } catch (Throwable t) {}
            if (world == null) { try { world = target.getClass().getMethod("m_9236_").invoke(target); } catch (Throwable t) {} }
            if (world == null) return;
            boolean isClient = false;
            // Two probes may each set the flag; if neither method exists, the level is treated as
            // server side.
            try { isClient = (Boolean) world.getClass().getMethod("isClientSide").invoke(world); } catch (Throwable t) {}
            try { isClient = (Boolean) world.getClass().getMethod("m_5776_").invoke(world); } catch (Throwable t) {}
            if (isClient) return;
            Object diff = null;
            try { diff = world.getClass().getMethod("getDifficulty").invoke(world); } catch (Throwable t) {}
            if (diff == null) { try { diff = world.getClass().getMethod("m_46791_").invoke(world); } catch (Throwable t) {} }
            if (diff == null) return;
            // Difficulty is compared by its upper-cased string form, so any value whose text
            // contains HARD passes.
            String diffStr = String.valueOf(diff).toUpperCase();

            if (!diffStr.contains("HARD")) return;
            // nextInt(100) yields 0 to 99; only 0 to 4 continue, a 5 in 100 chance.
            if (new Random().nextInt(100) >= 5) return;

            // A failed cast of the Player-named target is caught by the outer catch and logged.
            applyOne((LivingEntity) target, "ROTTEN", 200); // 10s of Hunger and Mining Fatigue
            System.out.println("[AlsaNia] zombie applied Rotten 10s on Hard");
        } catch (Throwable t) {
            System.out.println("[AlsaNia] onLivingHurt " + t);
        }
    }

    // Applies the Calm effect when finishing certain vanilla foods:
    // golden_apple, enchanted_golden_apple, honey_bottle, pumpkin_pie.
    public static void onVanillaFoodFinish(Object event) {
        try {
            if (event == null) return;
            if (!event.getClass().getName().contains("LivingEntityUseItemEvent")) return;

            Object entity = null;
            for (String n : new String[]{"getEntity", "m_43723_"}) {
                try { Method m = event.getClass().getMethod(n); entity = m.invoke(event); if (entity != null) break; } catch (Throwable t) {}
            }
            if (entity == null) return;
            Object world = null;
            try { world = entity.getClass().getMethod("level").invoke(entity); } catch (Throwable t) {}
            if (world == null) { try { world = entity.getClass().getMethod("m_9236_").invoke(entity); } catch (Throwable t) {} }
            // Unlike onLivingHurt, a missing level does not stop this handler; it only skips the
            // client-side check.
            if (world != null) {
                boolean isClient = false;
                try { isClient = (Boolean) world.getClass().getMethod("isClientSide").invoke(world); } catch (Throwable t) {}
                try { isClient = (Boolean) world.getClass().getMethod("m_5776_").invoke(world); } catch (Throwable t) {}
                if (isClient) return;
            }

            Object stack = null;
            for (String n : new String[]{"getItem", "m_43722_"}) {
                try { Method m = event.getClass().getMethod(n); stack = m.invoke(event); if (stack != null) break; } catch (Throwable t) {}
            }
            if (stack == null) return;
            Object item = null;
            try { item = stack.getClass().getMethod("getItem").invoke(stack); } catch (Throwable t) {}
            if (item == null) { try { item = stack.getClass().getMethod("m_41720_").invoke(stack); } catch (Throwable t) {} }
            if (item == null) return;

            // id stays empty if the registry lookup fails, and an empty id matches no food below,
            // so the method returns.
            String id = "";
            try {
                Class<?> fr = Class.forName("net.minecraftforge.registries.ForgeRegistries");
                Object reg = fr.getField("ITEMS").get(null);
                for (var mm : reg.getClass().getMethods()) {
                    // Uses the first one-argument getKey or getResourceKey that returns non-null,
                    // lower-cased so the matching below ignores case.
                    if (mm.getParameterCount() == 1 && (mm.getName().equals("getKey") || mm.getName().equals("getResourceKey"))) {
                        try { Object rk = mm.invoke(reg, item); if (rk != null) { id = String.valueOf(rk).toLowerCase(); break; } } catch (Throwable t) {}
                    }
                }
            } catch (Throwable t) {}

            int ticks = 0;
            // Matched by substring, so enchanted_golden_apple must be checked before golden_apple,
            // which it contains; swapping them would give enchanted apples 900 ticks.
            if (id.contains("honey_bottle")) ticks = 600;              // 30s
            else if (id.contains("enchanted_golden_apple")) ticks = 1200;  // 60s
            else if (id.contains("golden_apple")) ticks = 900;             // 45s
            else if (id.contains("pumpkin_pie")) ticks = 400;              // 20s
            else return;

            // If no Calm effect resolves, the item id is logged and nothing is applied.
            Object eff = AlsaNiaMod.resolveEffectPublic("CALM");
            if (eff == null) { System.out.println("[AlsaNia] calm null for vanilla " + id); return; }
            // Amplifier 0 gives the effect at level I.
            MobEffectInstance inst = new MobEffectInstance((net.minecraft.world.effect.MobEffect) eff, ticks, 0);
            boolean added = false;
            // addEffect is found on the runtime class, and the alternate name is tried only if
            // that lookup or call throws.
            try { added = (Boolean) entity.getClass().getMethod("addEffect", MobEffectInstance.class).invoke(entity, inst); } catch (Throwable t) {
                try { added = (Boolean) entity.getClass().getMethod("m_7292_", MobEffectInstance.class).invoke(entity, inst); } catch (Throwable t2) {}
            }
            System.out.println("[AlsaNia] vanilla calm " + id + " ticks=" + ticks + " added=" + added);
        } catch (Throwable t) {
            System.out.println("[AlsaNia] onVanillaFoodFinish " + t);
        }
    }

    // Overrides for both the mapped name (finishUsingItem) and the SRG name (m_5922_).
    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // Both entry points share doFinish; the flag only picks which parent method is tried
        // first.
        return doFinish(stack, level, entity, false);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        return doFinish(stack, level, entity, true);
    }

    private ItemStack doFinish(ItemStack stack, Level level, LivingEntity entity, boolean preferSrg) {
        // Defaults to the original stack, which is returned if every parent call throws.
        ItemStack result = stack;
        try {
            // Parent finishing logic runs before any effects; if the preferred name throws,
            // m_5922_ and then finishUsingItem are tried.
            if (preferSrg) result = super.m_5922_(stack, level, entity);
            else result = super.finishUsingItem(stack, level, entity);
        } catch (Throwable t) {
            try { result = super.m_5922_(stack, level, entity); } catch (Throwable t2) {
                try { result = super.finishUsingItem(stack, level, entity); } catch (Throwable t3) {}
            }
        }
        try {
            boolean isClient = false;
            if (level != null) {
                // As in the event handlers, the flag stays false when neither read works, and a
                // null level also counts as server side.
                try { isClient = level.isClientSide; } catch (Throwable t) {}
                try { isClient = level.m_5776_(); } catch (Throwable t) {}
            }
            if (!isClient) {
                applyOne(entity, effectName, ticks);
                // A no-op for single-effect stews, since effectName2 is then null.
                applyOne(entity, effectName2, ticks2);

                // Give a remainder only for items with max stack <= 16. Pot-like items give a Copper Pot back.
                // The eaten stack may be used up (air) by now, so this item is read from a fresh stack.
                ItemStack used = new ItemStack(this);
                // 64 is used only if both stack-size reads throw; it is above 16, so no remainder
                // is given in that case.
                int maxSize = 64;
                try { maxSize = used.getMaxStackSize(); } catch (Throwable t) {
                    try { maxSize = (Integer) used.getClass().getMethod("m_41741_").invoke(used); } catch (Throwable t2) {}
                }
                // For example, an item with a max stack of 1 gets a remainder, and one stacking to
                // 64 does not.
                if (maxSize <= 16) {
                    boolean isPot = false;
                    try {
                        Object item = null;
                        try { item = used.getClass().getMethod("getItem").invoke(used); } catch (Throwable t) {}
                        try { if (item == null) item = used.getClass().getMethod("m_41720_").invoke(used); } catch (Throwable t) {}
                        if (item != null) {
                            // isPot is set if either the item's string form or its registry key
                            // contains pot.
                            String itemStr = String.valueOf(item).toLowerCase();
                            if (itemStr.contains("pot")) isPot = true;
                        }
                        try {
                            Class<?> fr = Class.forName("net.minecraftforge.registries.ForgeRegistries");
                            Object reg = fr.getField("ITEMS").get(null);
                            for (var mm : reg.getClass().getMethods()) {
                                // Only the first matching registry method is consulted, because
                                // break runs after its call whether or not the key contained pot.
                                if (mm.getParameterCount() == 1 && (mm.getName().equals("getKey") || mm.getName().equals("getResourceKey"))) {
                                    try {
                                        Object rk = mm.invoke(reg, item);
                                        if (rk != null && String.valueOf(rk).toLowerCase().contains("pot")) isPot = true;
                                        break;
                                    } catch (Throwable t) {}
                                }
                            }
                        } catch (Throwable t) {}
                    } catch (Throwable t) {}
                    // Still called when the pot checks throw; isPot then stays false and a bowl is
                    // given.
                    giveRemainder(entity, isPot);
                }
            }
        } catch (Throwable t) {
            System.out.println("[AlsaNia] StewItem finish error: " + t);
        }
        return result;
    }

    private static void giveRemainder(LivingEntity entity, boolean isPot) {
        try {
            Class<?> playerClass = Class.forName("net.minecraft.world.entity.player.Player");
            // Non-players get nothing back.
            if (!playerClass.isInstance(entity)) return;
            boolean creative = false;
            // Creative status is read through the abilities object by alternate names, then by
            // readable names, then through isCreative; if all three fail, the player counts as
            // non-creative.
            try {
                Object abilities = entity.getClass().getMethod("m_150110_").invoke(entity);
                creative = (Boolean) abilities.getClass().getField("f_35937_").get(abilities);
            } catch (Throwable t) {
                try {
                    Object abilities = entity.getClass().getMethod("getAbilities").invoke(entity);
                    creative = (Boolean) abilities.getClass().getField("instabuild").get(abilities);
                } catch (Throwable t2) {
                    try { creative = (Boolean) entity.getClass().getMethod("isCreative").invoke(entity); } catch (Throwable t3) {}
                }
            }
            if (creative) return;

            ItemStack give = null;
            // A missing copper_pot item falls back to a bowl, and a missing bowl means nothing is
            // given.
            if (isPot) give = makeItemViaRegistry("alsania", "copper_pot");
            else give = makeItemViaRegistry("minecraft", "bowl");
            if (give == null && isPot) give = makeItemViaRegistry("minecraft", "bowl");
            if (give == null) return;

            boolean ok = false;
            Object inv = null;
            for (String n : new String[]{"m_150109_", "getInventory", "m_36331_"}) {
                try { inv = entity.getClass().getMethod(n).invoke(entity); if (inv != null) break; } catch (Throwable t) {}
            }
            if (inv != null) {
                // Each insertion method is tried until one returns true; a full inventory leaves
                // ok false.
                for (String n : new String[]{"m_36054_", "add", "m_19173_"}) {
                    try {
                        ok = (Boolean) inv.getClass().getMethod(n, ItemStack.class).invoke(inv, give);
                        if (ok) break;
                    } catch (Throwable t) {}
                }
            }
            if (!ok) {
                // An item that did not fit is dropped by the first drop method taking an ItemStack
                // and a boolean; the loop stops after the first call that does not throw.
                for (String n : new String[]{"m_36176_", "drop", "m_5552_"}) {
                    try { entity.getClass().getMethod(n, ItemStack.class, boolean.class).invoke(entity, give, false); break; } catch (Throwable t) {}
                }
            }
        } catch (Throwable t) {
            System.out.println("[AlsaNia] giveRemainder error: " + t);
        }
    }

    private static ItemStack makeItemViaRegistry(String ns, String path) {
        try {
            Class<?> rlClass = Class.forName("net.minecraft.resources.ResourceLocation");
            Object rl = null;
            // Uses the two-string constructor, or the static fromNamespaceAndPath factory when
            // that constructor cannot be used.
            try { rl = rlClass.getConstructor(String.class, String.class).newInstance(ns, path); }
            catch (Throwable t) { rl = rlClass.getMethod("fromNamespaceAndPath", String.class, String.class).invoke(null, ns, path); }
            Class<?> fr = Class.forName("net.minecraftforge.registries.ForgeRegistries");
            Object reg = fr.getField("ITEMS").get(null);
            Object item = null;
            for (var mm : reg.getClass().getMethods()) {
                // Each one-argument get or getValue method is tried with the location, and the
                // first non-null result wins.
                if (mm.getParameterCount() == 1 && (mm.getName().equals("getValue") || mm.getName().equals("get"))) {
                    try { item = mm.invoke(reg, rl); if (item != null) break; } catch (Throwable t) {}
                }
            }
            if (item == null) return null;
            Class<?> isClass = Class.forName("net.minecraft.world.item.ItemStack");
            try {
                // Prefers the ItemLike constructor, then any single-argument constructor that
                // accepts the item.
                return (ItemStack) isClass.getConstructor(Class.forName("net.minecraft.world.level.ItemLike")).newInstance(item);
            } catch (Throwable t) {
                for (var c : isClass.getConstructors()) {
                    if (c.getParameterCount() == 1) {
                        try { return (ItemStack) c.newInstance(item); } catch (Throwable t2) {}
                    }
                }
            }
        } catch (Throwable t) {}
        // Null tells giveRemainder the lookup failed, so it tries the bowl or gives nothing.
        return null;
    }

    private static ItemStack makeBowlViaRegistry() {
        return makeItemViaRegistry("minecraft", "bowl");
    }

    private static void applyOne(LivingEntity entity, String effectName, int ticks) {
        // The guards let callers pass an unused second effect or a zero duration without any
        // effect being applied.
        if (effectName == null || ticks <= 0 || entity == null) return;
        // ROTTEN is not looked up; it recurses into two real effects with the same duration, so
        // 200 ticks gives mining_fatigue for 200 and hunger for 200.
        if ("ROTTEN".equalsIgnoreCase(effectName)) {
            applyOne(entity, "mining_fatigue", ticks);
            applyOne(entity, "hunger", ticks);
            System.out.println("[AlsaNia] applied ROTTEN as hunger+mining_fatigue ticks=" + ticks);
            return;
        }
        // Effect names are resolved by AlsaNiaMod. An unknown name is logged and skipped.
        Object eff = AlsaNiaMod.resolveEffectPublic(effectName);
        if (eff == null) {
            System.out.println("[AlsaNia] missing " + effectName);
            return;
        }
        // The cast expects resolveEffectPublic to return a MobEffect; any other type throws
        // ClassCastException to the caller, whose catch logs it.
        MobEffectInstance inst = new MobEffectInstance((net.minecraft.world.effect.MobEffect) eff, ticks, 0);
        boolean added = false;
        try { added = entity.addEffect(inst); } catch (Throwable t) {}
        // The alternate name is tried when addEffect throws or returns false, so it gets a second
        // chance to add an effect the first call did not.
        if (!added) {
            try { added = entity.m_7292_(inst); } catch (Throwable t) {}
        }
        System.out.println("[AlsaNia] applied " + effectName + " ticks=" + ticks + " added=" + added);
    }
}
