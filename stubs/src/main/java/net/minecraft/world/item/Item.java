// Stand-in for Minecraft (not the real game): an item; a food is eaten when its use finishes.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/**
 * Holds the stack size, food and crafting remainder set through Properties, with 64 as the default
 * stack size as in Minecraft; when use finishes, a food item makes the entity eat the stack and
 * any other item returns the stack unchanged.
 */
public class Item implements ItemLike {
    private final int maxStackSize;
    private final FoodProperties food;
    private final Item craftingRemainingItem;

    public Item(Item.Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.food = properties.food;
        this.craftingRemainingItem = properties.craftingRemainingItem;
    }

    public Item asItem() { return this; }

    public int getMaxStackSize() { return maxStackSize; }

    public FoodProperties getFoodProperties() { return food; }

    public Item getCraftingRemainingItem() { return craftingRemainingItem; }

    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        return food != null ? entity.eat(level, stack) : stack;
    }

    /** The obfuscated name of finishUsingItem, with the same body. */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        return food != null ? entity.eat(level, stack) : stack;
    }

    public static class Properties {
        int maxStackSize = 64;
        FoodProperties food;
        Item craftingRemainingItem;

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties food(FoodProperties food) {
            this.food = food;
            return this;
        }

        public Properties craftRemainder(Item item) {
            this.craftingRemainingItem = item;
            return this;
        }
    }
}
