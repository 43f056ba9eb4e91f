// Stand-in for Forge (not the real Forge): base of every event.
package net.minecraftforge.eventbus.api;

public class Event {
}
