// Stand-in for Minecraft (not the real game): what eating a food gives.
package net.minecraft.world.food;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffectInstance;

public class FoodProperties {
    private final int nutrition;
    private final float saturationModifier;
    private final List<Map.Entry<Supplier<MobEffectInstance>, Float>> effects;

    private FoodProperties(int nutrition, float saturationModifier, List<Map.Entry<Supplier<MobEffectInstance>, Float>> effects) {
        this.nutrition = nutrition;
        this.saturationModifier = saturationModifier;
        this.effects = effects;
    }

    public int getNutrition() { return nutrition; }

    public float getSaturationModifier() { return saturationModifier; }

    /** Each effect with the chance that eating gives it. */
    public List<Map.Entry<Supplier<MobEffectInstance>, Float>> getEffects() { return effects; }

    // One public method per parameter shape: the mod picks them by types alone.
    public static class Builder {
        /**
         * The game's builder also has meat, alwaysEat and fast, which this stub lacks.
         */
        private int nutrition;
        private float saturationModifier;
        private final List<Map.Entry<Supplier<MobEffectInstance>, Float>> effects = new ArrayList<>();

        public Builder nutrition(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        public Builder saturationMod(float saturationModifier) {
            this.saturationModifier = saturationModifier;
            return this;
        }

        public Builder effect(Supplier<MobEffectInstance> effect, float probability) {
            effects.add(Map.entry(effect, probability));
            return this;
        }

        public FoodProperties build() { return new FoodProperties(nutrition, saturationModifier, List.copyOf(effects)); }
    }
}
