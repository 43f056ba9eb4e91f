// Stand-in for Minecraft (not the real game): the vanilla items the mod names.
package net.minecraft.world.item;

import net.minecraft.world.food.FoodProperties;

public class Items {
    public static final Item AIR = new Item(new Item.Properties());
    public static final Item BOWL = new Item(new Item.Properties());
    public static final Item GOLDEN_APPLE = food(4, 1.2f);
    public static final Item ENCHANTED_GOLDEN_APPLE = food(4, 1.2f);
    /**
     * Unlike vanilla, there is no 16-item stack limit or glass-bottle remainder here.
     */
    public static final Item HONEY_BOTTLE = food(6, 0.1f);
    public static final Item PUMPKIN_PIE = food(8, 0.3f);

    private static Item food(int nutrition, float saturationMod) {
        return new Item(new Item.Properties().food(new FoodProperties.Builder().nutrition(nutrition).saturationMod(saturationMod).build()));
    }
}
