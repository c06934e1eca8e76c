// Stand-in for the game client: its item lookup service, which the plugin injects but never calls.
package net.runelite.client.game;

public class ItemManager {
}
