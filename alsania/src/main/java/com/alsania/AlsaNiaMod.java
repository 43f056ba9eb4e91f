/*
 * Registers a custom effect, a set of food and container items and a creative-mode tab with Forge,
 * reaching every game and loader class through reflection instead of direct references. The
 * constructor fetches the mod event bus and fills three deferred registers in a fixed order:
 * effects, then items, then the tab. It attaches each register to the bus, then subscribes a
 * listener that fills the tab. Shared static fields carry state between these steps: CALM and
 * COPPER_POT_RO hold registry objects that item suppliers read later, and ALL records every item
 * registry object for the tab icon and contents. Several lookups try a readable method or field
 * name, then a fallback name, and swallow failures.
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

@Mod(AlsaNiaMod.MODID)
public class AlsaNiaMod {

    public static final String MODID = "alsania";

    /**
     * Each setup step uses the bus found here. A Throwable from any step skips the remaining
     * steps, including the tab listener, and is only printed. Items are set up before the tab
     * because the tab's icon supplier reads the first entry of ALL.
     */
    public AlsaNiaMod() {
        try {
            // modEventBus = FMLJavaModLoadingContext.get().getModEventBus()
            var jfmlc = Class.forName("net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext");
            // get() is static, so invoke receives null as its target.
            Object fmlCtx = jfmlc.getMethod("get").invoke(null);
            Object modBus = fmlCtx.getClass().getMethod("getModEventBus").invoke(fmlCtx);

            setupEffects(modBus);
            setupItems(modBus);
            setupTab(modBus);

            // Контент таба
            addTyped(modBus, "net.minecraftforge.event.BuildCreativeModeTabContentsEvent",
                    AlsaNiaMod::fillOurTab);

            System.out.println("[AlsaNia] 1.8.5 ready");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    /**
     * Picks the first public addListener with four parameters whose third is a Class, and calls it
     * as (NORMAL priority, receiveCancelled false, event class, consumer). If no method matches,
     * it returns without registering and without reporting anything; a missing class or a failed
     * call is printed instead.
     */
    private static void addTyped(Object modBus, String eventClassName, Consumer<Object> consumer) {
        try {
            Class<?> evClass = Class.forName(eventClassName);
            Class<?> eventPriorityClass = Class.forName("net.minecraftforge.eventbus.api.EventPriority");
            // EventPriority is loaded by name, so asSubclass gives Enum.valueOf a typed enum class
            // from which to resolve the constant NORMAL.
            Enum<?> priority = Enum.valueOf(
                eventPriorityClass.asSubclass(Enum.class), "NORMAL"
            );

            // найдём корректный addListener среди методов с 4 аргументами
            for (Method m : modBus.getClass().getMethods()) {
                if ("addListener".equals(m.getName())
                        && m.getParameterCount() == 4
                        && m.getParameterTypes()[2] == Class.class) {
                    // addListener(priority, receiveCancelled, eventClass, consumer)
                    m.invoke(modBus, priority, false, evClass, consumer);
                    return;
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /* ===== Эффекты ===== */
    private static Object EFFECTS; // DeferredRegister<MobEffect>

    /**
     * Prefers the registry field MOB_EFFECTS and falls back to EFFECTS. The calm effect's supplier
     * runs only when the deferred register fires, so CalmEffectReal is instantiated then, and any
     * failure is rethrown wrapped in a RuntimeException.
     */
    private static void setupEffects(Object modBus) throws Exception {
        // Явно определённый реестр MOB_EFFECTS/EFFECTS как IForgeRegistry
        Object effectsRegistry = findForgeRegistry("MOB_EFFECTS", "EFFECTS");

        EFFECTS = Class.forName("net.minecraftforge.registries.DeferredRegister")
                .getMethod("create", Class.forName("net.minecraftforge.registries.IForgeRegistry"), String.class)
                .invoke(null, effectsRegistry, MODID);

        // CALM keeps the returned registry object, so resolveEffect can fall back to it when a
        // lookup by name finds nothing.
        CALM = EFFECTS.getClass().getMethod("register", String.class, Supplier.class)
                .invoke(EFFECTS, "calm", (Supplier<Object>) () -> {
                    try {
                        Class<?> eff = Class.forName("com.alsania.CalmEffectReal");
                        Constructor<?> ctor = eff.getConstructor();
                        return ctor.newInstance(); // MobEffect
                    } catch (Throwable t) {
                        throw new RuntimeException(t);
                    }
                });

        // register(modBus)
        EFFECTS.getClass().getMethod("register", Class.forName("net.minecraftforge.eventbus.api.IEventBus"))
                .invoke(EFFECTS, modBus);
    }
    

    /* ===== Предметы ===== */
    private static Object ITEMS;
    /**
     * Registration order becomes the order of ALL. That order decides the tab icon (index 0,
     * pure_stew) and the order in which fillOurTab adds items. An effect key of "" with duration 0
     * makes addFp skip that slot, which gives food with no effect.
     */
    private static void setupItems(Object modBus) throws Exception {
        // Явно определённый реестр ITEMS как IForgeRegistry
        Object itemsRegistry = findForgeRegistry("ITEMS");

        ITEMS = Class.forName("net.minecraftforge.registries.DeferredRegister")
                .getMethod("create", Class.forName("net.minecraftforge.registries.IForgeRegistry"), String.class)
                .invoke(null, itemsRegistry, MODID);

        regFood("pure_stew", 3, 0.5f, 16, "", 0);

        regFood("sheep_stew", 3, 0.5f, 16, "REGENERATION", 120);

        regFood("fire_stew", 2, 0.5f, 16, "FIRE_RESISTANCE", 240);

        // Durations are in game ticks: 30 * 60 = 1800 ticks, which at 20 ticks per second is 90
        // seconds of CALM.
        regFood("winners_stew", 5, 0.5f, 16, "CALM", 30 * 60);

        regFood("iron_stew", 2, 0.5f, 16, "RESISTANCE", 240);

        regFood("beef_stew", 9, 0.5f, 16, "", 0);

        regFood("golden_stew", 10, 0.9f, 16, "CALM", 30 * 60);

        regFood("iron_bread", 6, 0.5f, 64, "RESISTANCE", 200);

        regFood("golden_bread", 7, 0.5f, 64, "REGENERATION", 200);

        regFood2("diamond_bread", 9, 0.5f, 64,
                "REGENERATION", 400, "RESISTANCE", 400);

        regFood("golden_beef", 16, 0.5f, 64, "REGENERATION", 400);

        // A stack size of 1 marks this item as a pot, so makeFood gives it the copper pot as its
        // remainder; 30*20 = 600 ticks is 30 seconds.
        regFood("fire_stew_pot", 8, 0.375f, 1, "FIRE_RESISTANCE", 30*20);

        // COPPER_POT_RO must be read right after this call, while the copper pot is still the last
        // entry of ALL.
        regSimple("copper_pot", 16);
        // The copper pot is the crafting remainder of the pots registered after it.
        COPPER_POT_RO = ALL.get(ALL.size() - 1);

        // Котелки: сырые и готовые
        regFood("pure_stew_pot_raw", 4, 0.5f, 1, "", 0);
        // 35 * 20 = 700 ticks, or 35 seconds of CALM; the raw pots carry no effect.
        regFood("pure_stew_pot", 7, 0.5f, 1, "CALM", 35 * 20);

        regFood("sheep_stew_pot_raw", 4, 0.5f, 1, "", 0);
        regFood("sheep_stew_pot", 8, 0.5f, 1, "CALM", 35 * 20);

        regFood("beef_stew_pot_raw", 4, 0.5f, 1, "", 0);
        regFood("beef_stew_pot", 9, 0.5f, 1, "CALM", 35 * 20);

        regFood("iron_stew_pot", 6, 0.5f, 1, "CALM", 35 * 20);

        regFood("stew_pot_raw", 4, 0.5f, 1, "", 0);
        regFood("stew_pot", 7, 0.5f, 1, "CALM", 35 * 20);


        ITEMS.getClass().getMethod("register", Class.forName("net.minecraftforge.eventbus.api.IEventBus"))
                .invoke(ITEMS, modBus);
    }

    /** Все зарегистрированные предметы (объекты, возвращённые register) */
    private static final List<Object> ALL = new ArrayList<>();

    /**
     * Registers one item whose supplier builds a single-effect food through makeFood, leaving the
     * second effect slot empty ("" with 0 ticks). The returned registry object is appended to ALL.
     */
    private static void regFood(String id, int nutrition, float saturation, int stackSize,
                                String effect1, int durTicks) throws Exception {
        Object r = ITEMS.getClass().getMethod("register", String.class, Supplier.class)
                .invoke(ITEMS, id, (Supplier<Object>) () -> {
                    return makeFood(nutrition, saturation, stackSize,
                            effect1, durTicks, "", 0);
                });
        ALL.add(r);
    }

    /**
     * Works like regFood but fills both effect slots, and both are passed on to makeFood.
     */
    private static void regFood2(String id, int nutrition, float saturation, int stackSize,
                                 String e1, int d1, String e2, int d2) throws Exception {
        Object r = ITEMS.getClass().getMethod("register", String.class, Supplier.class)
                .invoke(ITEMS, id, (Supplier<Object>) () -> {
                    return makeFood(nutrition, saturation, stackSize, e1, d1, e2, d2);
                });
        ALL.add(r);
    }
    /**
     * Registers a plain Item that has only a stack limit; it is also recorded in ALL.
     */
    private static void regSimple(String id, int stackSize) throws Exception {
        Object r = ITEMS.getClass().getMethod("register", String.class, Supplier.class)
                .invoke(ITEMS, id, (Supplier<Object>) () -> makeSimple(stackSize));
        ALL.add(r);
    }

    /**
     * Builds Item.Properties, applies the stack limit through stacksTo or else the fallback method
     * name, and constructs a plain Item. If neither name exists, the limit silently keeps its
     * default. Other failures surface as a RuntimeException from the supplier.
     */
    private static Object makeSimple(int stackSize) {
        try {
            Class<?> propsCls = Class.forName("net.minecraft.world.item.Item$Properties");
            Object props = propsCls.getConstructor().newInstance();
            try {
                props = propsCls.getMethod("stacksTo", int.class).invoke(props, stackSize);
            } catch (Throwable t) {
                try {
                    props = propsCls.getMethod("m_41486_", int.class).invoke(props, stackSize);
                } catch (Throwable ignored) {}
            }
            Class<?> itemCls = Class.forName("net.minecraft.world.item.Item");
            Constructor<?> ctor = itemCls.getConstructor(propsCls);
            return ctor.newInstance(props);
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    /**
     * Builds the item in dependent steps. First the food builder gets its values and effects. The
     * built FoodProperties is then set on the item properties, followed by the stack limit and
     * craft remainder. Last, a StewItem is constructed from those properties and the raw effect
     * names and durations. Any failure is rethrown wrapped, so the supplier fails for that item.
     */
    private static Object makeFood(int nutrition, float sat, int stackSize,
                                   String e1, int d1, String e2, int d2) {
        try {
            Class<?> propsCls = Class.forName("net.minecraft.world.item.Item$Properties");
            Object props = propsCls.getConstructor().newInstance();

            // FoodProperties через builder
            Class<?> foodBuilderCls = Class.forName("net.minecraft.world.food.FoodProperties$Builder");
            Class<?> foodPropsCls   = Class.forName("net.minecraft.world.food.FoodProperties");
            Object b = foodBuilderCls.getConstructor().newInstance();

            // универсально вызываем .nutrition(int) и .saturationMod(float)
            invokeReturning(b, new Class<?>[]{int.class}, nutrition);
            invokeReturning(b, new Class<?>[]{float.class}, sat);

            // регистрируем эффекты через addEffect(Supplier<MobEffectInstance>, float)
            addFp(b, e1, d1);
            addFp(b, e2, d2);

            // build()
            Object foodProps = null;
            // No fixed name is used here: the first zero-argument method whose return type is
            // FoodProperties or a subtype is treated as build().
            for (Method m : foodBuilderCls.getMethods()) {
                if (m.getParameterCount() == 0 && foodPropsCls.isAssignableFrom(m.getReturnType())) {
                    foodProps = m.invoke(b);
                    if (foodProps != null) break;
                }
            }
            if (foodProps == null) throw new IllegalStateException("food null");

            // вешаем в props.food(...)
            invokeReturning(props, new Class<?>[]{foodPropsCls}, foodProps);

            // лимит стака
            try {
                props = propsCls.getMethod("stacksTo", int.class).invoke(props, stackSize);
            } catch (Throwable t) {
                try { props = propsCls.getMethod("m_41486_", int.class).invoke(props, stackSize); } catch (Throwable ignored) {}
            }
            // A stack limit of 1 or less selects the pot remainder. For example, fire_stew_pot (1)
            // gets the copper pot and iron_bread (64) gets a bowl.
            applyCraftRemainder(props, propsCls, stackSize <= 1);

            // ВАЖНО: StewItem(Properties, String, int, String, int)
            String n1 = (e1 == null) ? "" : e1;
            String n2 = (e2 == null) ? "" : e2;
            Class<?> stewCls = Class.forName("com.alsania.StewItem");
            return stewCls.getConstructor(propsCls, String.class, int.class, String.class, int.class)
                    .newInstance(props, n1, d1, n2, d2);
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    /** A copper pot for pots (stack 1), else a bowl. */
    private static void applyCraftRemainder(Object props, Class<?> propsCls, boolean isPot) {
        // Chooses the remainder item, then sets it through craftRemainder or its fallback name,
        // stopping at the first that succeeds. If neither works, nothing is set and nothing is
        // printed. A null choice is logged with the isPot flag and returns early.
        try {
            Object remainItem = null;
            if (isPot) {
                // get() gives the copper pot only once its entry exists; else the holder is passed on.
                if (COPPER_POT_RO != null) {
                    try { remainItem = COPPER_POT_RO.getClass().getMethod("get").invoke(COPPER_POT_RO); } catch (Throwable ignored) {}
                    if (remainItem == null) remainItem = COPPER_POT_RO;
                }
            } else {
                // The bowl is read from the static BOWL field of Items; a failure leaves
                // remainItem null, which is logged below.
                try { remainItem = Class.forName("net.minecraft.world.item.Items").getField("BOWL").get(null); } catch (Throwable ignored) {}
            }
            if (remainItem == null) { System.out.println("[AlsaNia] craftRemainder item null isPot=" + isPot); return; }
            Class<?> itemCls = Class.forName("net.minecraft.world.item.Item");
            for (String n : new String[]{"craftRemainder", "m_41495_"}) {
                try { propsCls.getMethod(n, itemCls).invoke(props, remainItem); return; } catch (Throwable ignored) {}
            }
        } catch (Throwable t) {
            System.out.println("[AlsaNia] applyCraftRemainder " + t);
        }
    }

    /** Добавить эффект еды через builder -> addEffect(Supplier<MobEffectInstance>, float) */
    private static void addFp(Object builder, String effectKey, int durTicks) {
        // Slots with a null key or a non-positive duration are skipped, so ("", 0) adds no effect.
        if (effectKey == null || durTicks <= 0) return;
        // The supplier resolves the effect only when it is called, so CALM can be found after
        // registration. It yields an instance with amplifier 0, or null if the effect cannot be
        // found. It is registered with probability 1.0f.
        Supplier<Object> sup = () -> {
            try {
                Object eff = resolveEffect(effectKey);
                if (eff == null) return null;
                Class<?> instCls = Class.forName("net.minecraft.world.effect.MobEffectInstance");
                Class<?> effCls  = Class.forName("net.minecraft.world.effect.MobEffect");
                // (MobEffect, int, int)
                return instCls.getConstructor(effCls, int.class, int.class)
                        .newInstance(eff, durTicks, 0);
            } catch (Throwable t) {
                return null;
            }
        };
        // найти метод add(Supplier, float)
        invokeReturning(builder, new Class<?>[]{Supplier.class, float.class}, sup, 1.0f);
    }

    /**
     * Exposes resolveEffect unchanged, including its null result on failure.
     */
    public static Object resolveEffectPublic(String key) { return resolveEffect(key); }

    /**
     * Maps a key case-insensitively to a namespace and path, builds a ResourceLocation and asks
     * the effect registry for it. For example, "damage_resistance" becomes minecraft:resistance
     * and "Calm" becomes alsania:calm. An unlisted key such as "SPEED" becomes minecraft:speed.
     * Returns null when nothing is found or anything throws.
     */
    private static Object resolveEffect(String key) {
        if (key == null) return null;
        try {
            String normalized = key.toUpperCase(Locale.ROOT);
            String namespace = "minecraft";
            String path;

            switch (normalized) {
                case "CALM":
                    namespace = MODID;
                    path = "calm";
                    break;
                case "RESISTANCE":
                case "DAMAGE_RESISTANCE":
                    path = "resistance";
                    break;
                case "FIRE_RESISTANCE":
                    path = "fire_resistance";
                    break;
                case "REGENERATION":
                    path = "regeneration";
                    break;
                case "ABSORPTION":
                    path = "absorption";
                    break;
                default:
                    path = key.toLowerCase(Locale.ROOT);
            }

            Class<?> rlCls = Class.forName("net.minecraft.resources.ResourceLocation");
            Object loc;
            try {
                // Uses the public two-string constructor when present, and otherwise the static
                // fromNamespaceAndPath factory.
                loc = rlCls.getConstructor(String.class, String.class).newInstance(namespace, path);
            } catch (Throwable ignored) {
                loc = rlCls.getMethod("fromNamespaceAndPath", String.class, String.class).invoke(null, namespace, path);
            }

            Class<?> fr = Class.forName("net.minecraftforge.registries.ForgeRegistries");
            Object reg = fr.getField("MOB_EFFECTS").get(null);

            // Tries every one-parameter method named getValue or get with the location. The first
            // non-null result wins, and a call that throws, for example on a wrong argument type,
            // is skipped.
            for (Method m : reg.getClass().getMethods()) {
                if (m.getParameterCount() == 1) {
                    String name = m.getName();
                    if (name.equals("getValue") || name.equals("get")) {
                        try {
                            Object eff = m.invoke(reg, loc);
                            if (eff != null) return eff;
                        } catch (Throwable ignored) {}
                    }
                }
            }

            // Reached only when the registry lookup found nothing; CALM's own registry object is
            // then asked for its value.
            if ("CALM".equalsIgnoreCase(key) && CALM != null) {
                try {
                    return CALM.getClass().getMethod("get").invoke(CALM);
                } catch (Throwable ignored) {}
            }
        } catch (Throwable t) {
            System.out.println("[AlsaNia] resolve " + t);
        }
        return null;
    }

    /* ===== Вкладка креатива (реестр по ResourceKey) ===== */
    private static Object TABS_DR;
    private static Object TAB_RO;
    public static Object CALM;
    /** The copper_pot registry object, set in setupItems. */
    public static Object COPPER_POT_RO;


    /**
     * Unlike the other two registers, this one is created from the creative-tab registry key,
     * found under its readable field name or the fallback name. The tab's supplier is
     * buildEmptyTab, and TAB_RO keeps its registry object for fillOurTab.
     */
    private static void setupTab(Object modBus) throws Exception {
        Class<?> drCls = Class.forName("net.minecraftforge.registries.DeferredRegister");
        Class<?> rkCls = Class.forName("net.minecraft.resources.ResourceKey");

        Object cmRegRK = null;
        Class<?> regsCls = Class.forName("net.minecraft.core.registries.Registries");
        for (String fname : new String[]{"CREATIVE_MODE_TAB", "f_279569_"}) {
            // If neither field exists, cmRegRK stays null and is passed to create as it is.
            try { cmRegRK = regsCls.getField(fname).get(null); break; } catch (Throwable ignored) {}
        }

        TABS_DR = drCls.getMethod("create", rkCls, String.class)
                       .invoke(null, cmRegRK, MODID);

        TAB_RO = TABS_DR.getClass().getMethod("register", String.class, Supplier.class)
                        .invoke(TABS_DR, "main", (Supplier<Object>) AlsaNiaMod::buildEmptyTab);

        TABS_DR.getClass().getMethod("register", Class.forName("net.minecraftforge.eventbus.api.IEventBus"))
               .invoke(TABS_DR, modBus);
    }

    /**
     * Builds the tab with an icon and, when one is found, a title; the tab's contents are supplied
     * separately by fillOurTab.
     */
    private static Object buildEmptyTab() {
        try {
            Class<?> cmtCls  = Class.forName("net.minecraft.world.item.CreativeModeTab");
            Object builder = cmtCls.getMethod("builder").invoke(null);

            // The icon supplier goes to the first builder method that takes a Supplier-compatible
            // parameter and returns a builder. It reads the first entry of ALL only when called,
            // so it works only once that item's entry exists.
            builder = callBuilder(builder, (Supplier<Object>) () -> {
                try {
                    // иконка — первый зарегистрированный предмет
                    Object icon = ALL.get(0).getClass().getMethod("get").invoke(ALL.get(0));
                    Class<?> isCls = Class.forName("net.minecraft.world.item.ItemStack");
                    // The first one-argument ItemStack constructor that accepts the item is used;
                    // the RuntimeException below marks the case where none does.
                    for (Constructor<?> c : isCls.getConstructors()) {
                        if (c.getParameterCount()==1) {
                            try { return c.newInstance(icon); } catch (Throwable ignored) {}
                        }
                    }
                } catch (Throwable t) { t.printStackTrace(); }
                throw new RuntimeException("icon");
            }, Supplier.class);

            // Название: Component.translatable("itemGroup."+MODID+".main")
            Class<?> compCls = Class.forName("net.minecraft.network.chat.Component");
            Object title = null;
            // Uses the static translatable(String) factory, mapped or SRG name, with the key
            // "itemGroup.alsania.main". If there is none, the tab has no title.
            for (Method m : compCls.getMethods()) {
                if (Modifier.isStatic(m.getModifiers()) && m.getParameterCount()==1
                        && (m.getName().equals("translatable") || m.getName().equals("m_237115_"))
                        && m.getParameterTypes()[0]==String.class && m.getReturnType().getName().contains("Component")) {
                    try {
                        title = m.invoke(null, "itemGroup." + MODID + ".main");
                        if (title != null) break;
                    } catch (Throwable ignored) {}
                }
            }
            if (title != null) builder = callBuilder(builder, title, compCls);

            // Финальный build()
            for (Method m : builder.getClass().getMethods()) {
                // The first zero-argument method returning a type whose name contains
                // CreativeModeTab but not Builder is taken as build(). If there is none, an
                // IllegalStateException is raised and rethrown wrapped.
                if (m.getParameterCount() == 0) {
                    String rt = m.getReturnType().getName();
                    if (rt.contains("CreativeModeTab") && !rt.contains("Builder")) {
                        return m.invoke(builder);
                    }
                }
            }
            throw new IllegalStateException("build");
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    /** Находит метод builder.X(arg) и применяет. Возвращает новый builder. */
    private static Object callBuilder(Object builder, Object arg, Class<?> argType) {
        // A one-argument method qualifies when its parameter equals argType or accepts arg's
        // class, or, when argType is Supplier, is itself a Supplier type. Its return type name
        // must also contain Builder. The first qualifying method that returns non-null wins; if
        // none does, the unchanged builder is returned, so a missing setter is skipped silently.
        try {
            for (Method m : builder.getClass().getMethods()) {
                if (m.getParameterCount() != 1) continue;
                Class<?> p = m.getParameterTypes()[0];
                boolean ok = (p == argType) || (arg != null && p.isAssignableFrom(arg.getClass()))
                        || (argType == Supplier.class && Supplier.class.isAssignableFrom(p));
                if (!ok) continue;
                if (!m.getReturnType().getName().contains("Builder")) continue;
                try {
                    Object out = m.invoke(builder, arg);
                    if (out != null) return out;
                } catch (Throwable ignored) {}
            }
        } catch (Throwable ignored) {}
        return builder;
    }

    /**
     * Runs for every tab build event, so it first confirms the event type and then checks that the
     * event is for this mod's tab. The check compares the event's tab with TAB_RO's value by
     * identity or equals, and otherwise tests whether the event's tab key contains "alsania". On a
     * match, each item in ALL is added in registration order through the first accept method that
     * succeeds. Any exception ends the method silently, so a failure partway leaves the later
     * items out.
     */
    public static void fillOurTab(Object event) {
        try {
            // BuildCreativeModeTabContentsEvent
            if (!event.getClass().getName().contains("BuildCreativeModeTabContentsEvent")) return;
    
            Object targetTab = TAB_RO.getClass().getMethod("get").invoke(TAB_RO);
    
            Object evTab = null;
            try { evTab = event.getClass().getMethod("getTab").invoke(event); } catch (Throwable ignored) {}
    
            boolean match = (targetTab != null) && (evTab == targetTab || targetTab.equals(evTab));
            if (!match) {
                try {
                    Object key = event.getClass().getMethod("getTabKey").invoke(event);
                    match = String.valueOf(key).contains(MODID);
                } catch (Throwable ignored) {}
            }
            if (!match) return;
    
            // Добавляем принудительно всё наше
            for (Object s : ALL) {
                Object item = s.getClass().getMethod("get").invoke(s);
                for (Method m : event.getClass().getMethods()) {
                    if (m.getParameterCount() == 1 && (m.getName().equals("accept") || m.getName().equals("m_246326_"))) {
                        try { 
                            m.invoke(event, item); 
                            break; // Успешно добавили, выходим
                        } catch (Throwable ignored) {}
                    }
                }
            }
        } catch (Throwable ignored) {}
    }

    
    /* ===== helpers ===== */

    private static Object invokeReturning(Object target, Class<?>[] want, Object... args) {
        // Calls the first public method, in getMethods order, whose parameter types match want. It
        // treats int/Integer and float/Float as equal and lets any Supplier subtype match
        // Supplier; for example, want {int} matches a parameter of int or Integer. The method name
        // is ignored. Returns the call's result, or null when no method matches or the call
        // throws.
        try {
            for (Method m : target.getClass().getMethods()) {
                Class<?>[] pt = m.getParameterTypes();
                if (pt.length != want.length) continue;
                boolean ok = true;
                for (int i = 0; i < pt.length; i++) {
                    Class<?> p = pt[i];
                    Class<?> w = want[i];
                    if (p != w && wrap(p) != wrap(w) && p != wrap(w) && wrap(p) != w
                            && !(w == Supplier.class && Supplier.class.isAssignableFrom(p))) {
                        ok = false; break;
                    }
                }
                if (ok) {
                    // Access checks are turned off before invoking, so a public method reached
                    // through a class that is not public can still be called.
                    m.setAccessible(true);
                    return m.invoke(target, args);
                }
            }
        } catch (Throwable ignored) {}
        return null;
    }

    /**
     * Swaps between primitive and boxed type in both directions, for int and float only, so the
     * matcher can compare either side; other classes pass through unchanged.
     */
    private static Class<?> wrap(Class<?> c) {
        if (c == int.class) return Integer.class;
        if (c == float.class) return Float.class;
        if (c == Integer.class) return int.class;
        if (c == Float.class) return float.class;
        return c;
    }

    /**
     * Returns the first named static field of ForgeRegistries that reads successfully, trying the
     * names in order. If none does, it throws a NoSuchFieldException listing them, such as
     * "MOB_EFFECTS,EFFECTS".
     */
    private static Object findForgeRegistry(String... names) throws Exception {
        Class<?> fr = Class.forName("net.minecraftforge.registries.ForgeRegistries");
        for (String n : names) {
            try {
                return fr.getField(n).get(null);
            } catch (Throwable ignored) {}
        }
        throw new NoSuchFieldException(String.join(",", names));
    }

}
