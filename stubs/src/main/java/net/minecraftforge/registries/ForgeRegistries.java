// Stand-in for Forge (not the real Forge): the registries, holding the vanilla entries the mod names.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class ForgeRegistries {
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>();
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new ForgeRegistry<>();
    private static final Map<ResourceLocation, IForgeRegistry<?>> BY_KEY = new HashMap<>();

    static {
        ITEMS.register(new ResourceLocation("minecraft", "bowl"), Items.BOWL);
        ITEMS.register(new ResourceLocation("minecraft", "golden_apple"), Items.GOLDEN_APPLE);
        ITEMS.register(new ResourceLocation("minecraft", "enchanted_golden_apple"), Items.ENCHANTED_GOLDEN_APPLE);
        ITEMS.register(new ResourceLocation("minecraft", "honey_bottle"), Items.HONEY_BOTTLE);
        ITEMS.register(new ResourceLocation("minecraft", "pumpkin_pie"), Items.PUMPKIN_PIE);
        for (String id : new String[]{"regeneration", "fire_resistance", "resistance", "absorption"}) {
            MOB_EFFECTS.register(new ResourceLocation("minecraft", id), new MobEffect(MobEffectCategory.BENEFICIAL, 0));
        }
        for (String id : new String[]{"mining_fatigue", "hunger"}) {
            MOB_EFFECTS.register(new ResourceLocation("minecraft", id), new MobEffect(MobEffectCategory.HARMFUL, 0));
        }
    }

    /** The registry behind a registry key, e.g. Registries.CREATIVE_MODE_TAB. */
    @SuppressWarnings("unchecked")
    public static <V> IForgeRegistry<V> byKey(ResourceKey<?> registryKey) {
        // Every key, including the item and effect keys, gets a new empty registry here, separate
        // from ITEMS and MOB_EFFECTS. Forge resolves those keys to the same registries.
        return (IForgeRegistry<V>) BY_KEY.computeIfAbsent(registryKey.location(), k -> new ForgeRegistry<>());
    }
}
