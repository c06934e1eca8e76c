// Stand-in for the game client: the NPCs in the scene.
package net.unethicalite.api.entities;

import java.util.function.Predicate;

import net.runelite.api.NPC;
import net.unethicalite.client.Static;

public class NPCs {
    public static NPC getNearest(Predicate<NPC> filter) {
        return Nearest.of(Static.getClient().getNpcs(), NPC::getWorldLocation, filter);
    }

    public static NPC getNearest(String name) {
        return getNearest(npc -> npc.getName().equals(name));
    }
}
