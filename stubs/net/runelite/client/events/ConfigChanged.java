// Stand-in for the game client: a setting was changed.
package net.runelite.client.events;

/**
 * Empty here; RuneLite's carries group, key and values.
 */
public class ConfigChanged {
}
