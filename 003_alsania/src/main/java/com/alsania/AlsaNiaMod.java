/*
 * Registers this mod's content with Forge entirely through reflection: one mob effect named calm,
 * eleven food items and one creative tab, each through its own DeferredRegister attached to the
 * mod event bus. The constructor runs setupEffects, setupItems and setupTab in that order, then
 * listens for tab-content events so that fillOurTab can put every item held in ALL into the tab.
 * Item suppliers build FoodProperties and a StewItem lazily. Their effect suppliers call
 * resolveEffect, which StewItem also reaches through resolveEffectPublic. The static registry
 * handles are written during construction and read later by suppliers and listeners.
 */
package com.alsania;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraftforge.fml.common.Mod;

/**
 * Forge builds this class when the mod loads and all work starts in its constructor. Every Forge
 * object is held as Object and reached only through reflection.
 */
@Mod("alsania")
public class AlsaNiaMod {
    public static final String MODID = "alsania";

    private static Object ITEMS;     // DeferredRegister<Item>
    private static Object EFFECTS;   // DeferredRegister<MobEffect>
    private static Object TABS_DR;   // DeferredRegister<CreativeModeTab>
    private static Object TAB_RO;    // RegistryObject<CreativeModeTab>

    /**
     * This is set in setupEffects and stays null until then. resolveEffect falls back to it when
     * the registry has no calm entry.
     */
    public static Object CALM;       // RegistryObject<MobEffect>

    /**
     * Holds every item RegistryObject in registration order. fillOurTab adds items in this order,
     * and the tab icon takes the first entry, so the icon supplier needs this list non-empty.
     */
    private static final List<Object> ALL = new ArrayList<Object>();

    public AlsaNiaMod() {
        try {
            // The mod event bus is fetched from FMLJavaModLoadingContext.get(). Any throw here or
            // in a setup call is printed and skips everything after it; for example, a failing
            // setupEffects leaves no items, no tab and no listener.
            Object ctx = Class.forName("net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext")
                .getMethod("get").invoke(null);
            Object bus = ctx.getClass().getMethod("getModEventBus").invoke(ctx);

            setupEffects(bus);
            setupItems(bus);
            setupTab(bus);

            // BuildCreativeModeTabContentsEvent
            addTyped(bus, "net.minecraftforge.event.BuildCreativeModeTabContentsEvent",
                    obj -> fillOurTab(obj));

            System.out.println("[AlsaNia] 1.8.5 ready");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    // ========= addListener =========
    // Registers a typed listener via the 4-argument addListener(priority, receiveCancelled, eventClass, consumer).
    private static void addTyped(final Object bus, String eventName, final Consumer<Object> cb) {
        // Looks up the event class and EventPriority.NORMAL, then scans the bus for an addListener
        // overload whose third parameter is Class. Only the first match is invoked, with
        // receiveCancelled false. If no overload matches, or anything throws, the listener is
        // simply absent.
        try {
            final Class<?> evCls = Class.forName(eventName);
            Class<? extends Enum> epCls = Class.forName(
                "net.minecraftforge.eventbus.api.EventPriority").asSubclass(Enum.class);
            Object prio = Enum.valueOf(epCls, "NORMAL");
            for (Method m : bus.getClass().getMethods()) {
                if ("addListener".equals(m.getName()) && m.getParameterCount() == 4
                    && m.getParameterTypes()[2] == Class.class) {
                    m.invoke(bus, prio, false, evCls, cb);
                    return;
                }
            }
        } catch (Throwable t) { t.printStackTrace(); }
    }

    // ========= effects =========
    @SuppressWarnings({"unchecked","rawtypes"})
    private static void setupEffects(final Object bus) throws Exception {
        // Tries ForgeRegistries.MOB_EFFECTS, then EFFECTS. findForgeRegistry throws if neither
        // field exists.
        Object reg = findForgeRegistry("MOB_EFFECTS", "EFFECTS");
        EFFECTS = Class.forName("net.minecraftforge.registries.DeferredRegister")
            .getMethod("create", Class.forName("net.minecraftforge.registries.IForgeRegistry"), String.class)
            .invoke(null, reg, MODID);
        // The supplier loads CalmEffectReal by name and wraps any construction failure in a
        // RuntimeException. A missing or failing class therefore shows up when the entry is
        // created, not here.
        CALM = EFFECTS.getClass().getMethod("register", String.class, Supplier.class)
            .invoke(EFFECTS, "calm",
                (Supplier<Object>) () -> {
                    try { return Class.forName("com.alsania.CalmEffectReal").getConstructor().newInstance(); }
                    catch (Throwable e) { throw new RuntimeException(e); }
                });
        EFFECTS.getClass().getMethod("register", Class.forName("net.minecraftforge.eventbus.api.IEventBus"))
            .invoke(EFFECTS, bus);
    }

    // ========= items =========
    @SuppressWarnings({"unchecked","rawtypes"})
    private static void setupItems(final Object bus) throws Exception {
        Object reg = findForgeRegistry("ITEMS");
        ITEMS = Class.forName("net.minecraftforge.registries.DeferredRegister")
            .getMethod("create", Class.forName("net.minecraftforge.registries.IForgeRegistry"), String.class)
            .invoke(null, reg, MODID);

        // Arguments are name, hunger, sat, stack size, effect key and duration in ticks. A null
        // key or zero duration adds no effect, because addFp and StewItem both skip it. For
        // example, winners_stew gives CALM for 1800 ticks.
        regFood("pure_stew",     3, 0.5f, 16, null, 0);
        regFood("sheep_stew",    3, 0.5f, 16, "REGENERATION", 120);
        regFood("fire_stew",     2, 0.5f, 16, "FIRE_RESISTANCE", 240);
        regFood("winners_stew",  5, 0.5f, 16, "CALM", 1800);
        regFood("iron_stew",     2, 0.5f, 16, "RESISTANCE", 240);
        regFood("beef_stew",     9, 0.5f, 16, null, 0);
        regFood("golden_stew",  10, 0.9f, 16, "CALM", 1800);
        regFood("iron_bread",    6, 0.5f, 64, "RESISTANCE", 200);
        regFood("golden_bread",  7, 0.5f, 64, "REGENERATION", 200);
        // diamond_bread is the only item with two effects; they reach makeFood as e/eT and e2/e2T.
        regFood2("diamond_bread",9, 0.5f, 64, "REGENERATION", 400, "RESISTANCE", 400);
        regFood("golden_beef",  16, 0.5f, 64, "REGENERATION", 400);

        ITEMS.getClass().getMethod("register", Class.forName("net.minecraftforge.eventbus.api.IEventBus"))
            .invoke(ITEMS, bus);
    }

    /**
     * Registers a supplier that builds the item later through makeFood with an empty second slot.
     * It records the RegistryObject in ALL so the tab and its icon can find it.
     */
    private static void regFood(final String n, final int hunger, final float sat, final int stack,
                                final String e, final int t) throws Exception {
        Object ro = ITEMS.getClass().getMethod("register", String.class, Supplier.class)
            .invoke(ITEMS, n, (Supplier<Object>) () ->
                makeFood(hunger, sat, stack, e, t, null, 0));
        ALL.add(ro);
    }

    /**
     * Same as regFood, except the second effect slot is filled.
     */
    private static void regFood2(final String n, final int hunger, final float sat, final int stack,
                                 final String e, final int t, final String e2, final int t2) throws Exception {
        Object ro = ITEMS.getClass().getMethod("register", String.class, Supplier.class)
            .invoke(ITEMS, n, (Supplier<Object>) () ->
                makeFood(hunger, sat, stack, e, t, e2, t2));
        ALL.add(ro);
    }

    @SuppressWarnings({"unchecked","rawtypes"})
    private static Object makeFood(int hunger, float sat, int stack,
                                   String e, int eT, String e2, int e2T) {
        // Setters on the food builder are chosen by parameter types only, through invokeReturning.
        // The int and float values therefore go to the first public builder method found with that
        // single parameter type. The built food comes from the first no-argument method that
        // returns a non-null FoodProperties.
        try {
            Class<?> itemPropsCls = Class.forName("net.minecraft.world.item.Item$Properties");
            Object props = itemPropsCls.getConstructor().newInstance();
            Class<?> fpBuilderCls = Class.forName("net.minecraft.world.food.FoodProperties$Builder");
            Class<?> fpCls = Class.forName("net.minecraft.world.food.FoodProperties");
            Object fpb = fpBuilderCls.getConstructor().newInstance();
            invokeReturning(fpb, new Class<?>[]{int.class}, hunger);
            invokeReturning(fpb, new Class<?>[]{float.class}, sat);
            addFp(fpb, e, eT);
            addFp(fpb, e2, e2T);
            Object fp = null;
            for (Method m : fpBuilderCls.getMethods()) {
                if (m.getParameterCount() == 0 && fpCls.isAssignableFrom(m.getReturnType())) {
                    fp = m.invoke(fpb);
                    if (fp != null) break;
                }
            }
            // Without a built FoodProperties no item is made, so the supplier fails with a
            // RuntimeException.
            if (fp == null) throw new IllegalStateException("food null");
            // Hands the food to the first Item.Properties method taking exactly FoodProperties.
            invokeReturning(props, new Class<?>[]{fpCls}, fp);
            // The stack size goes to stacksTo by name; other one-int setters (durability) exist.
            try { itemPropsCls.getMethod("stacksTo", int.class).invoke(props, stack); }
            catch (Throwable u) { try { itemPropsCls.getMethod("m_41487_", int.class).invoke(props, stack); } catch (Throwable u2) {} }
            // StewItem receives the same keys and durations and applies them itself in doFinish,
            // apart from the effects set in FoodProperties.
            return Class.forName("com.alsania.StewItem")
                .getConstructor(itemPropsCls, String.class, int.class, String.class, int.class)
                .newInstance(props, e, eT, e2, e2T);
        } catch (Throwable t) { throw new RuntimeException(t); }
    }

    /**
     * Adds one effect to the food builder through its (Supplier, float) method with chance 1.0,
     * and does nothing for a null key or non-positive duration. The supplier resolves the effect
     * only when called, uses amplifier 0, and yields null if the effect can't be resolved.
     */
    private static void addFp(final Object fpb, final String effect, final int dur) {
        if (effect == null || dur <= 0) return;
        Supplier<Object> s = () -> {
            try {
                Object eff = resolveEffect(effect);
                if (eff == null) return null;
                Class<?> inst = Class.forName("net.minecraft.world.effect.MobEffectInstance");
                Class<?> mob = Class.forName("net.minecraft.world.effect.MobEffect");
                return inst.getConstructor(mob, int.class, int.class).newInstance(eff, dur, 0);
            } catch (Throwable t) { return null; }
        };
        invokeReturning(fpb, new Class<?>[]{Supplier.class, float.class}, s, 1.0f);
    }

    // ========= resolveEffect =========
    public static Object resolveEffectPublic(String key) { return resolveEffect(key); }

    /**
     * Maps a case-insensitive key to a registry id. CALM goes to this mod's namespace, a few names
     * get fixed vanilla paths, and any other key becomes its lowercase form under minecraft. For
     * example, DAMAGE_RESISTANCE and RESISTANCE both give minecraft:resistance.
     */
    @SuppressWarnings({"unchecked","rawtypes"})
    private static Object resolveEffect(String key) {
        if (key == null) return null;
        try {
            String ns = "minecraft", path;
            switch (key.toUpperCase(Locale.ROOT)) {
                case "CALM": ns = MODID; path = "calm"; break;
                case "RESISTANCE": case "DAMAGE_RESISTANCE": path = "resistance"; break;
                case "FIRE_RESISTANCE": path = "fire_resistance"; break;
                case "REGENERATION": path = "regeneration"; break;
                case "ABSORPTION": path = "absorption"; break;
                default: path = key.toLowerCase(Locale.ROOT);
            }
            Class<?> rlcls = Class.forName("net.minecraft.resources.ResourceLocation");
            Object loc = null;
            // Uses the two-string ResourceLocation constructor first, and falls back to the static
            // fromNamespaceAndPath when that constructor is missing or throws.
            try { loc = rlcls.getConstructor(String.class, String.class).newInstance(ns, path); }
            catch (Throwable u) {
                loc = rlcls.getMethod("fromNamespaceAndPath", String.class, String.class).invoke(null, ns, path);
            }
            Object fe = Class.forName("net.minecraftforge.registries.ForgeRegistries").getField("MOB_EFFECTS").get(null);
            // Tries each one-argument get or getValue method on the MOB_EFFECTS registry until one
            // returns non-null. Overloads that reject the argument throw and are skipped.
            for (Method m : fe.getClass().getMethods()) {
                if (m.getParameterCount() == 1 && (m.getName().equals("getValue") || m.getName().equals("get"))) {
                    try { Object r = m.invoke(fe, loc); if (r != null) return r; } catch (Throwable u) {}
                }
            }
            // If the registry gives nothing for calm, the CALM RegistryObject is asked directly,
            // and a throwing get yields null.
            if ("CALM".equalsIgnoreCase(key) && CALM != null) {
                try { return CALM.getClass().getMethod("get").invoke(CALM); }
                catch (Throwable u) { return null; }
            }
            return null;
        } catch (Throwable t) { System.out.println("[AlsaNia] resolve " + t); return null; }
    }

    // ========= creative tab =========
    @SuppressWarnings({"unchecked","rawtypes"})
    private static void setupTab(final Object bus) throws Exception {
        // DeferredRegister<CreativeModeTab> TABS
        Class<?> drCls = Class.forName("net.minecraftforge.registries.DeferredRegister");
        // The tab registry key is read from Registries, first as CREATIVE_MODE_TAB and then as
        // f_279569_. If neither is readable, creativeKey stays null and is passed to create as it
        // is.
        Class<?> rkCls = Class.forName("net.minecraft.resources.ResourceKey");
        Object creativeKey = null;
        Class<?> registriesCls = Class.forName("net.minecraft.core.registries.Registries");
        String[] cands = new String[]{"CREATIVE_MODE_TAB", "f_279569_"};
        for (String c : cands) {
            try { creativeKey = registriesCls.getField(c).get(null); break; }
            catch (Throwable u) {}
        }
        TABS_DR = drCls.getMethod("create", rkCls, String.class).invoke(null, creativeKey, MODID);

        // TAB_RO = TABS.register("main", () -> buildEmptyTab())
        TAB_RO = TABS_DR.getClass().getMethod("register", String.class, Supplier.class)
            .invoke(TABS_DR, "main", (Supplier<Object>) AlsaNiaMod::buildEmptyTab);

        TABS_DR.getClass().getMethod("register", Class.forName("net.minecraftforge.eventbus.api.IEventBus"))
            .invoke(TABS_DR, bus);
    }

    // buildEmptyTab：title + icon + 可构建 tab
    @SuppressWarnings({"unchecked","rawtypes"})
    private static Object buildEmptyTab() {
        // Builds the tab through CreativeModeTab.builder(): set the icon, set the title if one can
        // be made, then call the first no-argument builder method whose return type name contains
        // CreativeModeTab but not Builder.
        try {
            Class<?> ctCls = Class.forName("net.minecraft.world.item.CreativeModeTab");
            Object b = ctCls.getMethod("builder").invoke(null);

            // icon = first food item stack
            Supplier<Object> icon = () -> {
                try {
                    // The icon needs an entry in ALL whose item can already be got. That item is
                    // wrapped in the first one-argument ItemStack constructor that accepts it; if
                    // none does, the supplier throws.
                    Object first = ALL.get(0);
                    Object item = first.getClass().getMethod("get").invoke(first);
                    Class<?> stackCls = Class.forName("net.minecraft.world.item.ItemStack");
                    for (Constructor<?> c : stackCls.getConstructors()) {
                        if (c.getParameterCount() == 1) {
                            try { return c.newInstance(item); } catch (Throwable e) {}
                        }
                    }
                } catch (Throwable e) { e.printStackTrace(); }
                throw new RuntimeException("icon");
            };
            b = callBuilder(b, icon, Supplier.class);

            // title (Component)
            Class<?> compCls = Class.forName("net.minecraft.network.chat.Component");
            Object title = null;
            for (Method m : compCls.getMethods()) {
                if (Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 1
                    && (m.getName().equals("translatable") || m.getName().equals("m_237115_"))
                    && m.getParameterTypes()[0] == String.class
                    && m.getReturnType().getName().contains("Component")) {
                    // The tab title comes from the static translatable factory (mapped or SRG
                    // name), using the key itemGroup.alsania.main; when it fails, no title is set.
                    try { title = m.invoke(null, "itemGroup." + MODID + ".main"); if (title != null) break; }
                    catch (Throwable e) {}
                }
            }
            // With no title, the builder is left without one.
            if (title != null) b = callBuilder(b, title, compCls);

            for (Method m : b.getClass().getMethods()) {
                if (m.getParameterCount() == 0) {
                    String rn = m.getReturnType().getName();
                    if (rn.contains("CreativeModeTab") && !rn.contains("Builder")) return m.invoke(b);
                }
            }
            throw new IllegalStateException("build");
        } catch (Throwable t) { throw new RuntimeException(t); }
    }

    /**
     * Invokes the first one-argument builder method whose parameter type equals pt, accepts arg's
     * class, or is a Supplier type when pt is Supplier, and whose return type name contains
     * Builder. A non-null result becomes the next builder. If nothing fits or every call fails,
     * the original builder is returned, so that step is skipped and the build goes on.
     */
    private static Object callBuilder(Object b, Object arg, Class<?> pt) {
        try {
            for (Method m : b.getClass().getMethods()) {
                if (m.getParameterCount() != 1) continue;
                Class<?> t = m.getParameterTypes()[0];
                boolean ok = (t == pt) || (arg != null && t.isAssignableFrom(arg.getClass()))
                    || (pt == Supplier.class && Supplier.class.isAssignableFrom(t));
                if (ok && m.getReturnType().getName().contains("Builder")) {
                    try { Object r = m.invoke(b, arg); if (r != null) return r; } catch (Throwable u) {}
                }
            }
            return b;
        } catch (Throwable t) { return b; }
    }

    /**
     * Runs for every tab's content event but fills only this mod's tab. It compares getTab with
     * TAB_RO's tab by identity or equals, and failing that checks whether the text of getTabKey
     * contains the mod id. Errors anywhere are swallowed.
     */
    public static void fillOurTab(final Object evt) {
        try {
            if (!evt.getClass().getName().contains("BuildCreativeModeTabContentsEvent")) return;
            Object ourTab = TAB_RO.getClass().getMethod("get").invoke(TAB_RO);
            Object evTab = null;
            try { evTab = evt.getClass().getMethod("getTab").invoke(evt); } catch (Throwable u) {}
            boolean mine = ourTab != null && (evTab == ourTab || ourTab.equals(evTab));
            if (!mine) {
                try { mine = String.valueOf(evt.getClass().getMethod("getTabKey").invoke(evt)).contains(MODID); } catch (Throwable u) {}
            }
            if (!mine) return;
            // For each item, the first one-argument accept or m_246326_ method that succeeds adds
            // it, and the loop then moves to the next item.
            for (Object ro : ALL) {
                Object item = ro.getClass().getMethod("get").invoke(ro);
                for (Method m : evt.getClass().getMethods()) {
                    if (m.getParameterCount() == 1 && (m.getName().equals("accept") || m.getName().equals("m_246326_"))) {
                        try { m.invoke(evt, item); break; } catch (Throwable u) {}
                    }
                }
            }
        } catch (Throwable t) {}
    }

    /**
     * Calls the first public method on t whose parameters match sig one by one: exactly, by boxing
     * or unboxing int or float, or as a Supplier subtype. The method name is ignored. It returns
     * the method's result, or null when nothing matches or the call throws. For example, sig
     * {float} matches any public one-float method.
     */
    private static Object invokeReturning(Object t, Class<?>[] sig, Object... args) {
        try {
            for (Method m : t.getClass().getMethods()) {
                Class<?>[] ps = m.getParameterTypes();
                if (ps.length != sig.length) continue;
                boolean ok = true;
                for (int i=0;i<ps.length;i++) {
                    if (ps[i] == sig[i]) continue;
                    if (wrap(ps[i]) == wrap(sig[i])) continue;
                    if (ps[i] == wrap(sig[i])) continue;
                    if (wrap(ps[i]) == sig[i]) continue;
                    if (sig[i] == Supplier.class && Supplier.class.isAssignableFrom(ps[i])) continue;
                    ok = false; break;
                }
                if (ok) { m.setAccessible(true); return m.invoke(t, args); }
            }
            return null;
        } catch (Throwable u) { return null; }
    }
    /**
     * Swaps int and float with their wrapper classes in both directions and returns any other
     * class unchanged.
     */
    private static Class<?> wrap(Class<?> c) {
        if (c == int.class) return Integer.class;
        if (c == float.class) return Float.class;
        if (c == Integer.class) return int.class;
        if (c == Float.class) return float.class;
        return c;
    }

    /**
     * Returns the first readable static field of ForgeRegistries among names, in order. It throws
     * NoSuchFieldException listing all names when none is found.
     */
    private static Object findForgeRegistry(String... names) throws Exception {
        Class<?> fc = Class.forName("net.minecraftforge.registries.ForgeRegistries");
        for (String n : names) {
            try { return fc.getField(n).get(null); } catch (Throwable t) {}
        }
        throw new NoSuchFieldException(String.join(",", names));
    }
}
