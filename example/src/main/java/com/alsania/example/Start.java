/*
 * Runs the mod outside the game: it loads the mod as ModHost does, constructing it by reflection
 * and posting RegisterEvent on the mod bus, then prints the outcome of each feature to standard
 * output. It lists the mod's items and the calm effect and posts a contents event for every
 * registered tab. Fresh players then eat, are hurt, tick and are hit by zombies, and describe
 * formats each player's state. main must set modid before item is called.
 */
package com.alsania.example;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/** Does the host's part: loads the mod as Forge would, then plays each of its jobs in a world. */
public class Start {
    static String modid;

    public static void main(String[] args) throws Exception {
        Class<?> modClass = Class.forName("com.alsania.AlsaNiaMod");
        // Read from the Mod annotation so the lookups below use the same namespace as the mod.
        modid = modClass.getAnnotation(Mod.class).value();
        modClass.getConstructor().newInstance();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Posted after the constructor, so anything the mod put on the bus while being built
        // receives it.
        modBus.post(new RegisterEvent());

        List<String> items = new ArrayList<>();
        for (ResourceLocation id : ForgeRegistries.ITEMS.getKeys()) {
            if (id.getNamespace().equals(modid)) items.add(id.getPath());
        }
        System.out.println("== items (" + items.size() + "): " + items);
        System.out.println("== effect: " + ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(modid, "calm")).getClass().getName());

        IForgeRegistry<CreativeModeTab> tabs = ForgeRegistries.byKey(Registries.CREATIVE_MODE_TAB);
        // Each registered tab gets its own contents event, so the output shows which tabs the mod
        // filled.
        for (ResourceLocation id : tabs.getKeys()) {
            CreativeModeTab tab = tabs.getValue(id);
            var event = new BuildCreativeModeTabContentsEvent(tab, ResourceKey.create(Registries.CREATIVE_MODE_TAB, id));
            modBus.post(event);
            System.out.println("== tab " + id + ": icon " + name(tab.getIconItem().getItem()) + ", title key "
                    + tab.getDisplayName().getString() + ", contents " + event.getEntries().stream().map(s -> name(s.getItem())).toList());
        }

        Level hard = new Level(false, Difficulty.HARD);
        Player player = new Player(hard);
        // Starting at food 2 with no saturation leaves room for the four foods' nutrition before
        // the cap of 20.
        player.foodLevel = 2;
        player.saturationLevel = 0f;
        for (String food : new String[]{"sheep_stew", "fire_stew_pot", "iron_bread", "diamond_bread"}) {
            // The returned stack is discarded; any container the item gives back shows in the
            // inventory that describe prints.
            player.completeUsingItem(new ItemStack(item(food)));
            System.out.println("== ate " + food + ": " + describe(player));
        }

        // No attacker and 10 damage: health falls from 20 to 10, so Calm's healing can show.
        player.hurt(new DamageSource(null), 10f);
        player.completeUsingItem(new ItemStack(item("winners_stew")));
        System.out.println("== hurt, ate winners_stew: " + describe(player));
        for (int tick = 1; tick <= 51; tick++) {
            float before = player.getHealth();
            player.tick();
            // Only ticks that changed health are printed, giving the ticks on which Calm healed.
            if (player.getHealth() != before) System.out.println("== tick " + tick + ": Calm healed to " + player.getHealth());
        }

        // A fresh player each time, so effects from earlier foods do not mix in.
        Player other = new Player(hard);
        other.completeUsingItem(new ItemStack(Items.GOLDEN_APPLE));
        System.out.println("== ate golden_apple: " + describe(other));
        other = new Player(hard);
        other.completeUsingItem(new ItemStack(item("pure_stew")));
        System.out.println("== ate pure_stew: " + describe(other));

        MobEffect hunger = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("minecraft", "hunger"));
        Player hit = new Player(hard);
        int hits = 0;
        // Stops at the first hunger or at 1000 hits; hits is then reused, so the Normal player
        // takes the same number.
        while (hit.getEffect(hunger) == null && hits < 1000) {
            hit.hurt(new DamageSource(new Zombie(hard)), 0f);
            hits++;
        }
        System.out.println("== zombie on Hard, " + hits + " hits: " + describe(hit));
        hit = new Player(new Level(false, Difficulty.NORMAL));
        // Each zombie is made in the Normal player's own level.
        for (int i = 0; i < hits; i++) hit.hurt(new DamageSource(new Zombie(hit.level())), 0f);
        System.out.println("== zombie on Normal, " + hits + " hits: " + describe(hit));

        Player client = new Player(new Level(true, Difficulty.HARD));
        client.completeUsingItem(new ItemStack(item("sheep_stew")));
        System.out.println("== ate sheep_stew on the client: " + describe(client));

        for (String food : items) {
            Item remainder = item(food).getCraftingRemainingItem();
            System.out.println("== crafting remainder of " + food + ": " + (remainder == null ? "none" : name(remainder)));
        }
    }

    static Item item(String path) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(modid, path));
    }

    /**
     * String.valueOf turns a missing key into "null" rather than throwing.
     */
    static String name(Item item) {
        return String.valueOf(ForgeRegistries.ITEMS.getKey(item));
    }

    /**
     * One line per player: food, saturation, health, each active effect with its remaining ticks,
     * inventory stacks with counts, and how many stacks were dropped.
     */
    static String describe(Player player) {
        String effects = player.getActiveEffects().stream()
                .map(e -> ForgeRegistries.MOB_EFFECTS.getKey(e.getEffect()).getPath() + " " + e.getDuration())
                .collect(Collectors.joining(", "));
        String inventory = player.getInventory().items.stream()
                .map(s -> name(s.getItem()) + " x" + s.getCount()).collect(Collectors.joining(", "));
        return "food " + player.foodLevel + ", saturation " + player.saturationLevel + ", health " + player.getHealth()
                + ", effects [" + effects + "], inventory [" + inventory + "], dropped " + player.dropped.size();
    }
}
