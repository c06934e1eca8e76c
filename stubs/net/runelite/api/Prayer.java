// Stand-in for the game client: the prayers the plugin uses.
package net.runelite.api;

public enum Prayer {
    STEEL_SKIN,
    ULTIMATE_STRENGTH,
    INCREDIBLE_REFLEXES,
    PROTECT_FROM_MELEE,
    PIETY
}
