/*
 * Checks each of the mod's features end to end through ModHost's helpers, whose static block has
 * already built the mod and filled the registries once for the whole JVM. Every test reads those
 * same registries, while each test that eats or is hurt makes its own Player, so effects, food and
 * inventory start fresh.
 */
package com.alsania;

import static com.alsania.ModHost.HARD;
import static com.alsania.ModHost.MODID;
import static com.alsania.ModHost.eat;
import static com.alsania.ModHost.effect;
import static com.alsania.ModHost.item;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

/** One test a job, through the mod as the host joins it. */
class JobsTest {
    /**
     * Kept in registration order: the registry check and the tab contents check both compare whole
     * lists, so adding, removing or reordering an item means editing this list to match.
     */
    static final List<String> ITEMS = List.of("pure_stew", "sheep_stew", "fire_stew", "winners_stew", "iron_stew",
            "beef_stew", "golden_stew", "iron_bread", "golden_bread", "diamond_bread", "golden_beef", "fire_stew_pot",
            "copper_pot", "pure_stew_pot_raw", "pure_stew_pot", "sheep_stew_pot_raw", "sheep_stew_pot",
            "beef_stew_pot_raw", "beef_stew_pot", "iron_stew_pot", "stew_pot_raw", "stew_pot");

    @Test
    void loadRegistersCalmItemsAndTab() {
        // ModHost captured standard error while the mod loaded, so any warning or stack trace
        // printed then fails here.
        assertEquals("", ModHost.LOAD_ERRORS);
        assertInstanceOf(CalmEffectReal.class, effect(MODID, "calm"));
        // Only the mod's namespace is kept, because the registry also holds vanilla items such as
        // the bowl.
        assertEquals(ITEMS, ForgeRegistries.ITEMS.getKeys().stream()
                .filter(id -> id.getNamespace().equals(MODID)).map(ResourceLocation::getPath).toList());
        // Every key of the tab registry is compared, so a second tab in any namespace would fail
        // this.
        assertEquals(List.of(new ResourceLocation(MODID, "main")), List.copyOf(ModHost.tabs().getKeys()));
    }

    @Test
    void creativeTabHasIconTitleAndAllItemsInOrder() {
        CreativeModeTab tab = ModHost.tabs().getValue(new ResourceLocation(MODID, "main"));
        var ours = new BuildCreativeModeTabContentsEvent(tab,
                ResourceKey.create(Registries.CREATIVE_MODE_TAB, new ResourceLocation(MODID, "main")));
        // A tab under a vanilla key; its event is posted too, so the last check shows the mod
        // fills only its own tab.
        var other = new BuildCreativeModeTabContentsEvent(CreativeModeTab.builder().build(),
                ResourceKey.create(Registries.CREATIVE_MODE_TAB, new ResourceLocation("minecraft", "food_and_drinks")));
        FMLJavaModLoadingContext.get().getModEventBus().post(ours);
        FMLJavaModLoadingContext.get().getModEventBus().post(other);

        assertEquals(item("pure_stew"), tab.getIconItem().getItem());
        assertEquals("itemGroup.alsania.main", tab.getDisplayName().getString());
        // Every item of ITEMS must be in the tab, in that order and with nothing extra.
        assertEquals(ITEMS.stream().map(ModHost::item).toList(), ours.getEntries().stream().map(s -> s.getItem()).toList());
        assertTrue(other.getEntries().isEmpty());
    }

    @Test
    void eatingAModFoodGivesNutritionAndItsEffects() {
        Player player = new Player(HARD);
        // Both start at zero so the gains are not hidden by the cap of 20; with the Player shown,
        // food becomes 0 + 9 = 9, and saturation is capped at the new food level, so 9 is reached
        // for any saturation modifier of at least 0.5.
        player.foodLevel = 0;
        player.saturationLevel = 0f;
        eat(player, item("diamond_bread"));

        assertEquals(9, player.foodLevel);
        assertEquals(9f, player.saturationLevel);
        assertEquals(400, player.getEffect(effect("minecraft", "regeneration")).getDuration());
        assertEquals(400, player.getEffect(effect("minecraft", "resistance")).getDuration());
    }

    @Test
    void eatingGivesTheContainerBack() {
        Player player = new Player(HARD);
        eat(player, item("iron_bread"));
        assertTrue(player.getInventory().items.isEmpty());
        eat(player, item("sheep_stew"));
        // eat returns the one-item stack it made, and empty means it was used up.
        assertTrue(eat(player, item("fire_stew_pot")).isEmpty(), "the last pot of its stack is eaten");
        // The bowl comes from the sheep stew and the copper pot from the fire stew pot, in the
        // order they were eaten.
        assertEquals(List.of(Items.BOWL, item("copper_pot")),
                player.getInventory().items.stream().map(s -> s.getItem()).toList());
    }

    @Test
    void calmHealsEveryTwentyFiveTicks() {
        Player player = new Player(HARD);
        // Health starts at 10 so healing shows below the maximum of 20: one heal lands within the
        // first 25 ticks and the next on the 26th.
        player.setHealth(10f);
        eat(player, item("winners_stew"));
        for (int i = 0; i < 25; i++) player.tick();
        assertEquals(11f, player.getHealth());
        player.tick();
        assertEquals(12f, player.getHealth());
    }

    @Test
    void goldenAppleGivesCalm() {
        Player player = new Player(HARD);
        eat(player, Items.GOLDEN_APPLE);
        assertEquals(900, player.getEffect(effect(MODID, "calm")).getDuration());
    }

    @Test
    void zombieHitsOnHardGiveRotten() {
        Player player = new Player(HARD);
        // Damage is 0 so the player never dies while the loop waits for the chance; at about five
        // in a hundred, 400 misses in a row happen about once in a billion runs.
        for (int hits = 0; hits < 400 && player.getEffect(effect("minecraft", "hunger")) == null; hits++) {
            player.hurt(new DamageSource(new Zombie(HARD)), 0f);
        }
        assertEquals(200, player.getEffect(effect("minecraft", "hunger")).getDuration());
        assertEquals(200, player.getEffect(effect("minecraft", "mining_fatigue")).getDuration());
    }

    @Test
    void foodsCarryTheirCraftingRemainder() {
        assertEquals(Items.BOWL, item("sheep_stew").getCraftingRemainingItem());
        assertEquals(item("copper_pot"), item("stew_pot").getCraftingRemainingItem());
    }
}
