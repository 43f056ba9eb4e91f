/*
 * Tests the edges of the mod's rules: effect lookup by name, which eaters get effects and
 * containers, Calm's tick schedule and heal cap, and when a zombie hit brings hunger and mining
 * fatigue. Each case builds its own level or entities and changes one condition from the Hard
 * server case that JobsTest shows working.
 */
package com.alsania;

import static com.alsania.ModHost.HARD;
import static com.alsania.ModHost.MODID;
import static com.alsania.ModHost.eat;
import static com.alsania.ModHost.effect;
import static com.alsania.ModHost.item;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** The rules the jobs rest on: their branches and error paths. */
class RulesTest {
    /** Named as the game's entities are: the zombie rule reads the attacker's class name. */
    static class ZombifiedPiglin extends Zombie {
        /**
         * A Zombie by type, yet the rotten test expects nothing from its hits.
         */
        ZombifiedPiglin(Level level) { super(level); }
    }

    /**
     * Not a Zombie by type, though its name begins with one; its hits must not count either.
     */
    static class ZombieHorse extends LivingEntity {
        ZombieHorse(Level level) { super(level); }
    }

    @Test
    void effectKeysResolveByAliasOrMinecraftName() {
        // A lookup takes an alias such as DAMAGE_RESISTANCE, a vanilla path in either case, or the
        // mod's own calm; unknown names and null give null rather than throwing.
        assertEquals(effect("minecraft", "resistance"), AlsaNiaMod.resolveEffectPublic("DAMAGE_RESISTANCE"));
        assertEquals(effect("minecraft", "fire_resistance"), AlsaNiaMod.resolveEffectPublic("fire_resistance"));
        assertEquals(effect("minecraft", "hunger"), AlsaNiaMod.resolveEffectPublic("HUNGER"));
        assertEquals(effect(MODID, "calm"), AlsaNiaMod.resolveEffectPublic("calm"));
        assertNull(AlsaNiaMod.resolveEffectPublic("NO_SUCH_EFFECT"));
        assertNull(AlsaNiaMod.resolveEffectPublic(null));
    }

    @Test
    void clientSideEatingGivesNoEffectAndNoContainer() {
        // With true as the level's first argument, eating gives no effect, not even Calm from the
        // golden apple, and no container.
        Player player = new Player(new Level(true, Difficulty.HARD));
        eat(player, item("sheep_stew"));
        eat(player, Items.GOLDEN_APPLE);
        assertTrue(player.getActiveEffects().isEmpty());
        assertTrue(player.getInventory().items.isEmpty());
    }

    @Test
    void containerOnlyForSurvivalPlayersAndDroppedWhenFull() {
        Player creative = new Player(HARD);
        creative.getAbilities().instabuild = true;
        // A creative player keeps the stack at one, since LivingEntity.eat shrinks it only when
        // instabuild is off, and gets no bowl.
        assertEquals(1, eat(creative, item("sheep_stew")).getCount());
        assertTrue(creative.getInventory().items.isEmpty());

        Zombie zombie = new Zombie(HARD);
        // A zombie that eats still gets the stew's regeneration, so only the container depends on
        // the eater being a player.
        eat(zombie, item("sheep_stew"));
        assertEquals(120, zombie.getEffect(effect("minecraft", "regeneration")).getDuration());

        Player full = new Player(HARD);
        // Inventory.add merges into an existing stack while the sum fits its max stack size, so
        // this fills all 36 slots only if a stew pot does not stack; otherwise the bowl would fit
        // and not be dropped.
        for (int i = 0; i < Player.Inventory.SIZE; i++) full.getInventory().add(new ItemStack(item("stew_pot")));
        eat(full, item("sheep_stew"));
        assertEquals(List.of(Items.BOWL), full.dropped.stream().map(s -> s.getItem()).toList());
    }

    @Test
    void calmTicksMoreOftenAsAmplifierGrowsAndStopsAtMaxHealth() {
        CalmEffectReal calm = (CalmEffectReal) effect(MODID, "calm");
        // At amplifier 0, duration 50 ticks and 49 does not; at 1, 24 ticks and 25 does not; at 5,
        // 7 ticks.
        assertTrue(calm.isDurationEffectTick(50, 0));
        assertFalse(calm.isDurationEffectTick(49, 0));
        assertTrue(calm.isDurationEffectTick(24, 1));
        assertFalse(calm.isDurationEffectTick(25, 1));
        assertTrue(calm.isDurationEffectTick(7, 5));

        Player player = new Player(HARD);
        player.setHealth(10f);
        calm.applyEffectTick(player, 2);
        // One tick at amplifier 2 heals 3, from 10 to 13; from 19.5 it stops at 20 because
        // setHealth clamps to getMaxHealth.
        assertEquals(13f, player.getHealth());
        player.setHealth(19.5f);
        calm.applyEffectTick(player, 2);
        assertEquals(20f, player.getHealth());
    }

    @Test
    void vanillaFoodsGiveCalmByTheirId() {
        Player enchanted = new Player(HARD);
        eat(enchanted, Items.ENCHANTED_GOLDEN_APPLE);
        assertEquals(1200, enchanted.getEffect(effect(MODID, "calm")).getDuration());

        Player plain = new Player(HARD);
        eat(plain, item("pure_stew"));
        // A mod stew with no effects of its own gives none, so Calm is not handed out for any food
        // eaten.
        assertTrue(plain.getActiveEffects().isEmpty());
    }

    @Test
    void rottenOnlyOnHardServerForPlayersHitByRealZombies() {
        Level normal = new Level(false, Difficulty.NORMAL);
        // Each case changes one thing from the working one: Normal difficulty, a level made with
        // true, a zombie as target, then a ZombifiedPiglin or a ZombieHorse as attacker.
        assertFalse(rottenWithin400Hits(new Player(normal), new Zombie(normal)));
        assertFalse(rottenWithin400Hits(new Player(new Level(true, Difficulty.HARD)), new Zombie(HARD)));
        assertFalse(rottenWithin400Hits(new Zombie(HARD), new Zombie(HARD)));
        assertFalse(rottenWithin400Hits(new Player(HARD), new ZombifiedPiglin(HARD)));
        assertFalse(rottenWithin400Hits(new Player(HARD), new ZombieHorse(HARD)));
    }

    @Test
    void rottenComesAboutFiveTimesInHundredHits() {
        int rotten = 0;
        for (int i = 0; i < 2000; i++) {
            Player player = new Player(HARD);
            player.hurt(new DamageSource(new Zombie(HARD)), 0f);
            if (player.getEffect(effect("minecraft", "hunger")) != null) rotten++;
        }
        // In 2000 one-hit trials at five in a hundred, about 100 are expected with a spread near
        // 10, so 40 to 180 rejects a far-off chance while a right one almost never fails.
        assertTrue(rotten >= 40 && rotten <= 180, "Rotten in 2000 hits: " + rotten);
    }

    /**
     * 0 damage keeps the target alive for all 400 hits; at that chance 400 misses come about once
     * in a billion, so false shows the rule did not fire.
     */
    private static boolean rottenWithin400Hits(LivingEntity target, LivingEntity attacker) {
        for (int i = 0; i < 400; i++) target.hurt(new DamageSource(attacker), 0f);
        return target.getEffect(effect("minecraft", "hunger")) != null;
    }
}
