// Stand-in for the game client: the interface a plugin's config extends.
package net.runelite.client.config;

public interface Config {
}
