package com.alsania;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class CalmEffectReal extends MobEffect {

    public CalmEffectReal() {
        super(MobEffectCategory.BENEFICIAL, 0x7EC8E3);
    }

    /** Хотим видеть “регенераторный” тик: чем выше уровень, тем чаще. */
    public boolean isDurationEffectTick(int duration, int amplifier) {
        int interval = 25 >> amplifier; // amp0:25, amp1:12, amp2:6...
        // From amplifier 5 the shift gives 0, so clamping to 1 keeps the modulo from dividing by
        // zero and heals every tick.
        if (interval < 1) interval = 1;
        return duration % interval == 0;
    }

    /** Вызывается, если isDurationEffectTick вернул true */
    public void applyEffectTick(LivingEntity entity, int amplifier) {
        if (entity.getHealth() < entity.getMaxHealth()) {
            entity.heal(1.0F + amplifier);
        }
    }
}
