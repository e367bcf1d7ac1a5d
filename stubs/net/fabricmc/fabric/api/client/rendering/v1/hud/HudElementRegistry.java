// Stand-in for Fabric API's HudElementRegistry: the elements in draw order, for the host to call.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    public record Entry(Identifier id, HudElement element) {}

    public static final List<Entry> ELEMENTS = new ArrayList<>();

    public static void addFirst(Identifier id, HudElement element) { ELEMENTS.add(0, new Entry(id, element)); }
}
