/*
 * Registers a mod's content with Forge entirely through reflection: one custom calm effect, a set
 * of stew, bread and pot foods, a plain copper pot item, and a creative tab that is filled with
 * every registered item. The constructor obtains the mod event bus and runs the effect, item and
 * tab setup in that order; each step creates a DeferredRegister, queues suppliers and attaches the
 * register to the bus. The suppliers run later, during registration, and read shared static state:
 * CALM for effect lookup, COPPER_POT_RO for pot remainders, and ALL for the tab icon and contents.
 * Most reflective steps try a readable name and then an alternate name, and swallow or print any
 * failure instead of rethrowing it.
 */
package com.alsania;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraftforge.fml.common.Mod;

/**
 * - 用 DeferredRegister 注册 MobEffect、食物 item 和创造模式标签
 * - 用 BuildCreativeModeTabContentsEvent 把物品塞进本模组自己的标签
 */
@Mod("alsania")
public class AlsaNiaMod {

    public static final String MODID = "alsania";

    private static Object ITEMS;         // DeferredRegister<Item>
    private static Object EFFECTS;         // DeferredRegister<MobEffect>
    private static Object TABS_DR;         // DeferredRegister<CreativeModeTab>
    private static Object TAB_RO;          // RO<CreativeModeTab>
    public static Object CALM;
    /**
     * Registry objects in registration order; index 0 (pure_stew) supplies the tab icon, and
     * fillOurTab adds the items in this order.
     */
    private static final List<Object> ALL = new ArrayList<>();

    public AlsaNiaMod() {
        try {
            // Any failure in this chain is printed and not rethrown, so a bad step leaves the
            // later registrations undone while the mod instance is still constructed.
            Object fmlCtx = Class.forName("net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext")
                    .getMethod("get").invoke(null);
            Object modBus = fmlCtx.getClass().getMethod("getModEventBus").invoke(fmlCtx);

            // 顺序：先 effect → item → tab （tab 依赖 item）
            setupEffects(modBus);
            // Items come after effects because CALM foods resolve the alsania calm effect by
            // name once their suppliers run.
            setupItems(modBus);
            setupTab(modBus);
            // Listener for the tab-contents event; it fires once for each creative tab, and
            // fillOurTab filters out the tabs that are not ours.
            addTyped(modBus, "net.minecraftforge.event.BuildCreativeModeTabContentsEvent", AlsaNiaMod::fillOurTab);

            System.out.println("[AlsaNia] 1.8.5 ready");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Searches the bus for a four-argument addListener whose third parameter is Class and calls
     * the first one found with NORMAL priority, false for the boolean flag, the event class and
     * the callback. If no method matches, nothing is registered and nothing is reported. An
     * exception from invoke jumps to the catch block, so no other candidate is tried.
     */
    private static void addTyped(Object bus, String className, java.util.function.Consumer<Object> cb) {
        try {
            Class<?> eventClass = Class.forName(className);
            Object priority = Enum.valueOf(Class.forName("net.minecraftforge.eventbus.api.EventPriority").asSubclass(Enum.class), "NORMAL");
            for (Method m : bus.getClass().getMethods()) {
                if (!"addListener".equals(m.getName()) || m.getParameterCount() != 4) continue;
                if (m.getParameterTypes()[2] != Class.class) continue;
                m.invoke(bus, priority, false, eventClass, cb);
                return;
            }
        } catch (Throwable t) { t.printStackTrace(); }
    }

    private static void setupEffects(Object modBus) throws Exception {
        // Takes the first ForgeRegistries field that exists, MOB_EFFECTS or else EFFECTS.
        Object forgeRegs = findForgeRegistry("MOB_EFFECTS", "EFFECTS");
        Class<?> dr = Class.forName("net.minecraftforge.registries.DeferredRegister");
        EFFECTS = dr.getMethod("create", Class.forName("net.minecraftforge.registries.IForgeRegistry"), String.class)
                .invoke(null, forgeRegs, "alsania");
        // CALM keeps the registry object returned by register, not the effect itself. The supplier
        // builds CalmEffectReal only when the registry event runs.
        CALM = EFFECTS.getClass().getMethod("register", String.class, java.util.function.Supplier.class)
                .invoke(EFFECTS, "calm", (java.util.function.Supplier<Object>) () -> {
                    try { return Class.forName("com.alsania.CalmEffectReal").getConstructor().newInstance(); }
                    catch (Throwable t) { throw new RuntimeException(t); }
                });
        // The register must be attached to the mod bus, or its queued supplier never runs.
        EFFECTS.getClass().getMethod("register", Class.forName("net.minecraftforge.eventbus.api.IEventBus")).invoke(EFFECTS, modBus);
    }

    private static void setupItems(Object modBus) throws Exception {
        Object forgeRegs = findForgeRegistry("ITEMS");
        Class<?> dr = Class.forName("net.minecraftforge.registries.DeferredRegister");
        ITEMS = dr.getMethod("create", Class.forName("net.minecraftforge.registries.IForgeRegistry"), String.class)
                .invoke(null, forgeRegs, "alsania");

        // Durations are in ticks at 20 per second, so 90 * 20 gives a 90-second effect. An empty
        // name with duration 0 adds no effect, because addFp returns early.
        regFood("pure_stew", 3, 0.5f, 16, "", 0);
        regFood("sheep_stew", 3, 0.5f, 16, "REGENERATION", 6 * 20);
        regFood("fire_stew", 2, 0.5f, 16, "FIRE_RESISTANCE", 12 * 20);
        regFood("winners_stew", 5, 0.5f, 16, "CALM", 90 * 20);
        regFood("iron_stew", 2, 0.5f, 16, "RESISTANCE", 12 * 20);
        regFood("beef_stew", 9, 0.5f, 16, "", 0);
        regFood("golden_stew", 10, 0.9f, 16, "CALM", 90 * 20);
        regFood("iron_bread", 6, 0.5f, 64, "RESISTANCE", 10 * 20);
        regFood("golden_bread", 7, 0.5f, 64, "REGENERATION", 10 * 20);
        // The only item with two effects: regeneration and resistance, each for 400 ticks.
        regFood2("diamond_bread", 9, 0.5f, 64, "REGENERATION", 20 * 20, "RESISTANCE", 20 * 20);
        regFood("golden_beef", 16, 0.5f, 64, "REGENERATION", 20 * 20);
        // A stack size of 1 marks a pot item, so makeFood gives it the copper pot, not a bowl, as
        // its craft remainder.
        regFood("fire_stew_pot", 8, 0.375f, 1, "FIRE_RESISTANCE", 30 * 20);

        // 缓存铜锅的 RO，供 pot 类物品作 craftRemainder
        regSimple("copper_pot", 16);
        try {
            // Relies on regSimple having just appended copper_pot as the last entry of ALL. Pot
            // items registered before this point read COPPER_POT_RO only when their suppliers run,
            // which happens after this assignment.
            COPPER_POT_RO = ALL.get(ALL.size() - 1);
            Class.forName("com.alsania.StewItem").getField("COPPER_POT_ITEM").set(null, COPPER_POT_RO);
            System.out.println("[AlsaNia] copper_pot RO cached size=" + ALL.size());
        } catch (Throwable t) { System.out.println("[AlsaNia] copper cache " + t); }

        try {
            Object roItem = ALL.get(ALL.size() - 1); // copper_pot RO item
            Class.forName("com.alsania.StewItem").getField("COPPER_POT_ITEM").set(null, roItem);
            System.out.println("[AlsaNia] copper_pot cached");
        } catch (Throwable t) { System.out.println("[AlsaNia] copper cache fail " + t); }

        regFood("pure_stew_pot_raw", 4, 0.5f, 1, "", 0);
        regFood("pure_stew_pot", 7, 0.5f, 1, "CALM", 35 * 20);
        regFood("sheep_stew_pot_raw", 4, 0.5f, 1, "", 0);
        regFood("sheep_stew_pot", 8, 0.5f, 1, "CALM", 35 * 20);
        regFood("beef_stew_pot_raw", 4, 0.5f, 1, "", 0);
        regFood("beef_stew_pot", 9, 0.5f, 1, "CALM", 35 * 20);
        regFood("iron_stew_pot", 6, 0.5f, 1, "CALM", 35 * 20);
        regFood("stew_pot_raw", 4, 0.5f, 1, "", 0);
        regFood("stew_pot", 7, 0.5f, 1, "CALM", 35 * 20);

        // Attached after all the regFood calls, so every queued item supplier runs in the registry
        // event.
        ITEMS.getClass().getMethod("register", Class.forName("net.minecraftforge.eventbus.api.IEventBus")).invoke(ITEMS, modBus);
    }

    /**
     * The supplier captures the arguments and calls makeFood later with an empty second effect.
     * The returned registry object is added to ALL.
     */
    private static void regFood(String name, int hunger, float sat, int stk, String eff, int dur) throws Exception {
        Object s = ITEMS.getClass().getMethod("register", String.class, java.util.function.Supplier.class)
                .invoke(ITEMS, name, (java.util.function.Supplier<Object>) () -> makeFood(hunger, sat, stk, eff, dur, "", 0));
        ALL.add(s);
    }

    private static void regFood2(String name, int hunger, float sat, int stk, String eff1, int dur1, String eff2, int dur2) throws Exception {
        Object s = ITEMS.getClass().getMethod("register", String.class, java.util.function.Supplier.class)
                .invoke(ITEMS, name, (java.util.function.Supplier<Object>) () -> makeFood(hunger, sat, stk, eff1, dur1, eff2, dur2));
        ALL.add(s);
    }

    private static void regSimple(String name, int stk) throws Exception {
        Object s = ITEMS.getClass().getMethod("register", String.class, java.util.function.Supplier.class)
                .invoke(ITEMS, name, (java.util.function.Supplier<Object>) () -> makeSimple(stk));
        ALL.add(s);
    }

    /**
     * Builds a plain Item with only a stack size, trying stacksTo and then the alternate name. It
     * has no food and no craft remainder.
     */
    private static Object makeSimple(int stk) {
        try {
            Class<?> propsClass = Class.forName("net.minecraft.world.item.Item$Properties");
            Object props = propsClass.getConstructor().newInstance();
            try { props = propsClass.getMethod("stacksTo", int.class).invoke(props, stk); }
            catch (Throwable ig) { try { props = propsClass.getMethod("m_41486_", int.class).invoke(props, stk); } catch (Throwable ig2) {} }
            Class<?> itemClass = Class.forName("net.minecraft.world.item.Item");
            return itemClass.getConstructor(propsClass).newInstance(props);
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    /**
     * A size of 0 or less becomes 64. Stops at the first name that can be invoked. The return
     * value is discarded, so only changes made to props itself carry over.
     */
    private static void applyStacksTo(Object props, Class<?> propsClass, int v) {
        if (v <= 0) v = 64;
        String[] ns = {"stacksTo", "m_41487_", "m_41486_"};
        for (String n : ns)
            try { propsClass.getMethod(n, int.class).invoke(props, v); return; } catch (Throwable ig) {}
    }

    /**
     * Pot items (isPot) resolve the copper pot item from its registry object and fall back to the
     * registry object itself. Other items use the vanilla bowl. If nothing resolves, it logs and
     * leaves props unchanged.
     */
    private static void applyCraftRemainder(Object props, Class<?> propsClass, boolean isPot) {
        try {
            Object remainItem = null;
            if (isPot) {
                // 锅：用铜锅的 RO item
                if (COPPER_POT_RO != null) {
                    try { remainItem = COPPER_POT_RO.getClass().getMethod("get").invoke(COPPER_POT_RO); } catch (Throwable ig) {}
                    if (remainItem == null) remainItem = COPPER_POT_RO; // 退而求其次
                }
            } else {
                try { remainItem = Class.forName("net.minecraft.world.item.Items").getField("BOWL").get(null); } catch (Throwable ig) {}
            }
            if (remainItem == null) { System.out.println("[AlsaNia] craftRemainder item null isPot=" + isPot); return; }
            Class<?> itemClass = Class.forName("net.minecraft.world.item.Item");
            String[] ns = {"craftRemainder", "m_41495_"};
            for (String n : ns)
                try { propsClass.getMethod(n, itemClass).invoke(props, remainItem); System.out.println("[AlsaNia] craftRemainder OK isPot=" + isPot); return; } catch (Throwable ignore) {}
        } catch (Throwable t) { System.out.println("[AlsaNia] applyCraftRemainder " + t); }
    }

    /**
     * Runs inside an item supplier during registration, so effects and the copper pot are looked
     * up at that time. Example: fire_stew_pot (hunger 8, saturation 0.375, stack 1) gets a copper
     * pot remainder and 30 seconds of fire resistance.
     */
    private static Object makeFood(int hunger, float sat, int stk, String eff1, int dur1, String eff2, int dur2) {
        try {
            Class<?> propsClass = Class.forName("net.minecraft.world.item.Item$Properties");
            Object props = propsClass.getConstructor().newInstance();

            applyStacksTo(props, propsClass, stk);
            applyCraftRemainder(props, propsClass, stk<=1);

            Class<?> builderClass = Class.forName("net.minecraft.world.food.FoodProperties$Builder");
            Class<?> foodClass = Class.forName("net.minecraft.world.food.FoodProperties");
            Object b = builderClass.getConstructor().newInstance();
            // invokeReturning matches by parameter types only. This call goes to the first public
            // builder method that takes one int, and the next call goes to the first that takes
            // one float.
            invokeReturning(b, new Class[]{int.class}, hunger);
            invokeReturning(b, new Class[]{float.class}, sat);
            addFp(b, eff1, dur1);
            addFp(b, eff2, dur2);
            Object food = null;
            // Builds the food by calling the first no-argument builder method that returns a
            // FoodProperties and gives a non-null value.
            for (Method m : builderClass.getMethods()) {
                if (m.getParameterCount() == 0 && foodClass.isAssignableFrom(m.getReturnType())) {
                    food = m.invoke(b); if (food != null) break;
                }
            }
            if (food == null) throw new IllegalStateException("food null");
            // Passes the built food to the first props method with a single FoodProperties
            // parameter.
            invokeReturning(props, new Class[]{foodClass}, food);

            applyStacksTo(props, propsClass, stk);
            applyCraftRemainder(props, propsClass, stk<=1);

            Class<?> itemClass = Class.forName("com.alsania.StewItem");
            // Null effect names become empty strings, so StewItem always receives non-null names.
            String e1 = eff1 != null ? eff1 : "";
            String e2 = eff2 != null ? eff2 : "";
            return itemClass.getConstructor(propsClass, String.class, int.class, String.class, int.class).newInstance(props, e1, dur1, e2, dur2);
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    /**
     * Effects with a null name or a non-positive duration are skipped. Otherwise the builder
     * receives a supplier with probability 1.0. The supplier resolves the effect whenever the
     * builder calls it and returns a level-0 instance, or null if the effect cannot be resolved.
     * Example: sheep_stew yields regeneration for 120 ticks.
     */
    private static void addFp(Object builder, String eff, int dur) {
        if (eff == null || dur <= 0) return;
        java.util.function.Supplier<?> supplier = () -> {
            try {
                Object e = resolveEffect(eff);
                if (e == null) return null;
                Class<?> miClass = Class.forName("net.minecraft.world.effect.MobEffectInstance");
                Class<?> meClass = Class.forName("net.minecraft.world.effect.MobEffect");
                return miClass.getConstructor(meClass, int.class, int.class).newInstance(e, dur, 0);
            } catch (Throwable ig) { return null; }
        };
        invokeReturning(builder, new Class[]{java.util.function.Supplier.class, float.class}, supplier, 1.0f);
    }

    /**
     * Lets other classes resolve an effect name through the same mapping and lookup.
     */
    public static Object resolveEffectPublic(String name) { return resolveEffect(name); }

    private static Object resolveEffect(String name) {
        if (name == null) return null;
        try {
            String ns = "minecraft", path;
            // Maps the upper-case names used above to registry paths. CALM lives under alsania,
            // and both resistance spellings map to minecraft:resistance. Any other name is
            // lower-cased, e.g. SPEED becomes minecraft:speed.
            switch (name.toUpperCase(Locale.ROOT)) {
                case "CALM": ns = "alsania"; path = "calm"; break;
                case "RESISTANCE": case "DAMAGE_RESISTANCE": path = "resistance"; break;
                case "FIRE_RESISTANCE": path = "fire_resistance"; break;
                case "REGENERATION": path = "regeneration"; break;
                case "ABSORPTION": path = "absorption"; break;
                default: path = name.toLowerCase(Locale.ROOT);
            }

            Class<?> rlClass = Class.forName("net.minecraft.resources.ResourceLocation");
            Object rl;
            // Tries the two-string constructor first and then the static factory, for
            // ResourceLocation classes that expose only one of the two.
            try { rl = rlClass.getConstructor(String.class, String.class).newInstance(ns, path); }
            catch (Throwable ig) { rl = rlClass.getMethod("fromNamespaceAndPath", String.class, String.class).invoke(null, ns, path); }

            Object meForge = Class.forName("net.minecraftforge.registries.ForgeRegistries").getField("MOB_EFFECTS").get(null);
            // Tries every one-argument get or getValue on the registry. A call that fails or
            // returns null moves on to the next candidate.
            for (Method m : meForge.getClass().getMethods()) {
                if (m.getParameterCount() != 1) continue;
                if (!m.getName().equals("getValue") && !m.getName().equals("get")) continue;
                try { Object eff = m.invoke(meForge, rl); if (eff != null) return eff; } catch (Throwable ig2) {}
            }

            // Falls back to CALM's own registry object when the registry lookup finds nothing for
            // calm.
            if ("CALM".equalsIgnoreCase(name) && CALM != null) {
                try { return CALM.getClass().getMethod("get").invoke(CALM); } catch (Throwable ig) {}
            }
            return null;
        } catch (Throwable t) { System.out.println("[AlsaNia] resolve " + t); return null; }
    }

    // ---- 标签 ----

    private static void setupTab(Object modBus) throws Exception {
        Class<?> dr = Class.forName("net.minecraftforge.registries.DeferredRegister");
        Class<?> rk = Class.forName("net.minecraft.resources.ResourceKey");
        Object creativeKey = null;
        Class<?> regs = Class.forName("net.minecraft.core.registries.Registries");
        // Tries the readable field name, then the alternate one. If neither exists, creativeKey
        // stays null.
        for (String fn : new String[]{"CREATIVE_MODE_TAB", "f_279569_"}) {
            try { creativeKey = regs.getField(fn).get(null); break; } catch (Throwable ig) {}
        }

        // If neither field was found, creativeKey is still null here and create is called with
        // null.
        TABS_DR = dr.getMethod("create", rk, String.class).invoke(null, creativeKey, "alsania");
        TAB_RO = TABS_DR.getClass().getMethod("register", String.class, java.util.function.Supplier.class)
                .invoke(TABS_DR, "main", (java.util.function.Supplier<Object>) AlsaNiaMod::buildEmptyTab);
        TABS_DR.getClass().getMethod("register", Class.forName("net.minecraftforge.eventbus.api.IEventBus"))
                .invoke(TABS_DR, modBus);
    }

    /**
     * The tab is built with only an icon and a title, and no items are added here. fillOurTab adds
     * the items when the contents event fires.
     */
    private static Object buildEmptyTab() {
        try {
            Class<?> tc = Class.forName("net.minecraft.world.item.CreativeModeTab");
            Object b = callBuilder(tc.getMethod("builder").invoke(null),
                    (java.util.function.Supplier<Object>) () -> {
                        try {
                            // The icon supplier reads ALL index 0 when the game asks for the icon,
                            // so items must be registered by then. It wraps the item in the first
                            // one-argument ItemStack constructor that accepts it, and throws if
                            // none does.
                            Object item = ALL.get(0).getClass().getMethod("get").invoke(ALL.get(0));
                            Class<?> isClass = Class.forName("net.minecraft.world.item.ItemStack");
                            for (java.lang.reflect.Constructor<?> c : isClass.getConstructors()) {
                                if (c.getParameterCount() != 1) continue;
                                try { return c.newInstance(item); } catch (Throwable ig) {}
                            }
                        } catch (Throwable t) { t.printStackTrace(); }
                        throw new RuntimeException("icon");
                    }, java.util.function.Supplier.class);
            Class<?> cp = Class.forName("net.minecraft.network.chat.Component");
            Object title = null;
            for (Method m : cp.getMethods()) {
                if (!java.lang.reflect.Modifier.isStatic(m.getModifiers())) continue;
                if (m.getParameterCount() != 1) continue;
                if (m.getParameterTypes()[0] != String.class) continue;
                // Takes the translatable factory, mapped or SRG name, not a plain-text one.
                if (!m.getName().equals("translatable") && !m.getName().equals("m_237115_")) continue;
                if (!m.getReturnType().getName().contains("Component")) continue;
                // The translation key itemGroup.alsania.main becomes the tab title. If no factory
                // works, the builder keeps no title.
                try { title = m.invoke(null, "itemGroup.alsania.main"); if (title != null) break; } catch (Throwable ig) {}
            }
            if (title != null) b = callBuilder(b, title, cp);

            // Builds the tab with the first no-argument method whose return type name contains
            // CreativeModeTab but not Builder, which excludes methods that return the builder
            // itself.
            for (Method m : b.getClass().getMethods()) {
                int n = m.getParameterCount();
                if (n != 0) continue;
                String rt = m.getReturnType().getName();
                if (!rt.contains("CreativeModeTab")) continue;
                if (rt.contains("Builder")) continue;
                return m.invoke(b);
            }
            throw new IllegalStateException("build");
        } catch (Throwable t) { throw new RuntimeException(t); }
    }

    /**
     * Calls the first one-argument builder method that accepts the value and returns a builder,
     * and returns that result. A parameter matches if it is exactly exp, if it can take arg's
     * runtime class, or, when exp is Supplier, if it is a Supplier subtype. If nothing matches or
     * every call fails, the original builder is returned unchanged.
     */
    private static Object callBuilder(Object b, Object arg, Class<?> exp) {
        try {
            for (Method m : b.getClass().getMethods()) {
                if (m.getParameterCount() != 1) continue;
                Class<?> p = m.getParameterTypes()[0];
                boolean ok = p == exp || (arg != null && p.isAssignableFrom(arg.getClass())) || (exp == java.util.function.Supplier.class && java.util.function.Supplier.class.isAssignableFrom(p));
                if (!ok) continue;
                if (!m.getReturnType().getName().contains("Builder")) continue;
                try { Object r = m.invoke(b, arg); if (r != null) return r; } catch (Throwable ig) {}
            }
            return b;
        } catch (Throwable t) { return b; }
    }

    public static void fillOurTab(Object event) {
        try {
            // Ignores any event whose class name is not the tab-contents event.
            if (!event.getClass().getName().contains("BuildCreativeModeTabContentsEvent")) return;
            Object ours = TAB_RO.getClass().getMethod("get").invoke(TAB_RO);
            Object et = null;
            try { et = event.getClass().getMethod("getTab").invoke(event); } catch (Throwable ig) {}
            // A tab matches by identity or equals. Otherwise the tab key's string form must
            // contain alsania.
            boolean match = (ours != null && (et == ours || ours.equals(et)));
            if (!match) try { match = String.valueOf(event.getClass().getMethod("getTabKey").invoke(event)).contains("alsania"); } catch (Throwable ig) {}
            if (!match) return;
            for (Object slot : ALL) {
                Object item = slot.getClass().getMethod("get").invoke(slot);
                for (Method me : event.getClass().getMethods()) {
                    if (me.getParameterCount() != 1) continue;
                    String n = me.getName();
                    // Adds the item through the first accept method that succeeds, using the
                    // readable or alternate name. All failures in this method are silently
                    // dropped.
                    if (n.equals("accept") || n.equals("m_246326_")) {
                        try { me.invoke(event, item); break; } catch (Throwable ig) {}
                    }
                }
            }
        } catch (Throwable t) {}
    }

    // ---- 工具 ----

    private static Object invokeReturning(Object t, Class<?>[] pt, Object... a) {
        try {
            for (Method m : t.getClass().getMethods()) {
                Class<?>[] ps = m.getParameterTypes();
                if (ps.length != pt.length) continue;
                boolean ok = true;
                for (int i = 0; i < ps.length; i++) {
                    if (ps[i] != pt[i] && wrap(ps[i]) != wrap(pt[i])
                            && ps[i] != wrap(pt[i]) && wrap(ps[i]) != pt[i]
                            && !(pt[i] == java.util.function.Supplier.class && java.util.function.Supplier.class.isAssignableFrom(ps[i]))) {
                        ok = false; break;
                    }
                }
                if (!ok) continue;
                m.setAccessible(true);
                return m.invoke(t, a);
            }
        } catch (Throwable ig) {}
        return null;
    }

    /**
     * Swaps int and Integer, and float and Float, so the checks in invokeReturning accept either
     * form. Other types are returned as they are.
     */
    private static Class<?> wrap(Class<?> c) {
        if (c == int.class) return Integer.class; if (c == float.class) return Float.class;
        if (c == Integer.class) return int.class;
        if (c == Float.class) return float.class;
        return c;
    }

    /**
     * Returns the first ForgeRegistries field that exists. If none exists, it throws with the
     * names joined by commas, for example MOB_EFFECTS,EFFECTS.
     */
    private static Object findForgeRegistry(String... fn) throws Exception {
        Class<?> f = Class.forName("net.minecraftforge.registries.ForgeRegistries");
        for (String n : fn) try { return f.getField(n).get(null); } catch (Throwable ig) {}
        throw new NoSuchFieldException(String.join(",", fn));
    }

    /**
     * Holds the copper_pot registry object once setupItems has run and stays null before that.
     * applyCraftRemainder reads it for pot items.
     */
    public static Object COPPER_POT_RO;
}
