// Stand-in for Minecraft (not the real game): a player with food, an inventory and creative mode.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    /** What the player dropped on the ground. */
    public final List<ItemStack> dropped = new ArrayList<>();
    public int foodLevel = 20;
    public float saturationLevel = 5f;

    public Player(Level level) { super(level); }

    public Inventory getInventory() { return inventory; }

    public Abilities getAbilities() { return abilities; }

    public void drop(ItemStack stack, boolean includeThrowerName) { dropped.add(stack); }

    @Override
    public ItemStack eat(Level level, ItemStack stack) {
        FoodProperties food = stack.getItem().getFoodProperties();
        foodLevel = Math.min(20, foodLevel + food.getNutrition());
        saturationLevel = Math.min(foodLevel, saturationLevel + food.getNutrition() * food.getSaturationModifier() * 2f);
        return super.eat(level, stack);
    }

    public static class Inventory {
        public static final int SIZE = 36;
        public final List<ItemStack> items = new ArrayList<>();

        /** Joins a stack of the same item or takes a free slot; false when neither is left. */
        public boolean add(ItemStack stack) {
            for (ItemStack s : items) {
                if (s.getItem() == stack.getItem() && s.getCount() + stack.getCount() <= s.getMaxStackSize()) {
                    s.grow(stack.getCount());
                    return true;
                }
            }
            return items.size() < SIZE && items.add(stack);
        }
    }

    public static class Abilities {
        public boolean instabuild;
    }
}
