// Stand-in for Minecraft (not the real game): a world, client or server side, at a difficulty.
package net.minecraft.world.level;

import net.minecraft.world.Difficulty;

public class Level {
    public final boolean isClientSide;
    private final Difficulty difficulty;

    public Level(boolean isClientSide, Difficulty difficulty) {
        this.isClientSide = isClientSide;
        this.difficulty = difficulty;
    }

    public boolean isClientSide() { return isClientSide; }

    public boolean m_5776_() { return isClientSide; }

    public Difficulty getDifficulty() { return difficulty; }
}
