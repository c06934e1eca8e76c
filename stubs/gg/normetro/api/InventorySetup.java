// Stand-in for the game client: an inventory setup, which the plugin keeps but never reads.
package gg.normetro.api;

public class InventorySetup {
}
