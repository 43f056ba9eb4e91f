// Stand-in for Minecraft (not the real game): a text, kept as its untranslated key.
package net.minecraft.network.chat;

public class Component {
    private final String key;

    private Component(String key) { this.key = key; }

    public static Component translatable(String key) { return new Component(key); }

    /** The translation key; the stand-in has no language files. */
    public String getString() { return key; }
}
