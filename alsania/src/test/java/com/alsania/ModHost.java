/*
 * Loads the mod once per JVM, as the example's Start does: the static block builds the mod class
 * by name through reflection, then posts RegisterEvent on the mod bus so the registries fill. The
 * helpers below only look things up in those registries or drive an entity, so the first test that
 * uses any of them triggers the load.
 */
package com.alsania;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/** The host's part, done once per JVM as the start does: construct the mod, fire registration. */
final class ModHost {
    static final String MODID;
    /** What loading printed on standard error. */
    static final String LOAD_ERRORS;
    /**
     * The level most tests share; the client-side cases instead pass true as the first argument.
     */
    static final Level HARD = new Level(false, Difficulty.HARD);

    static {
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Errors printed during loading go into captured, and the finally block puts the real
        // stream back even when loading throws.
        System.setErr(new PrintStream(captured, true));
        try {
            Class<?> modClass = Class.forName("com.alsania.AlsaNiaMod");
            MODID = modClass.getAnnotation(Mod.class).value();
            modClass.getConstructor().newInstance();
            FMLJavaModLoadingContext.get().getModEventBus().post(new RegisterEvent());
        } catch (ReflectiveOperationException e) {
            // After a failed load the class cannot be used, and every later use in the same JVM
            // gets NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        } finally {
            System.setErr(err);
        }
        LOAD_ERRORS = captured.toString();
    }

    static Item item(String path) { return ForgeRegistries.ITEMS.getValue(new ResourceLocation(MODID, path)); }

    static MobEffect effect(String namespace, String path) {
        return ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(namespace, path));
    }

    static IForgeRegistry<CreativeModeTab> tabs() { return ForgeRegistries.byKey(Registries.CREATIVE_MODE_TAB); }

    /** The entity finishes eating one of this item. */
    static ItemStack eat(LivingEntity entity, Item food) {
        // The stack passed in is returned, not the item's result, so callers can see whether it
        // was used up.
        ItemStack stack = new ItemStack(food);
        entity.completeUsingItem(stack);
        return stack;
    }
}
