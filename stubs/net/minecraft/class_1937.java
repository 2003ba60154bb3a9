// Stand-in for Minecraft's world (intermediary class_1937): the server's and the client's world, and its own chunk manager.
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_1937 {

    private static final class_2680 AIR = new class_2680(class_2246.AIR);

    private final Map<List<Integer>, class_2818> chunks = new HashMap<>();
    private long time;

    public long method_75260() {
        return time;
    }

    /**
     * The world serves as its own chunk manager here; Minecraft returns a separate one.
     */
    public class_1937 method_14178() {
        return this;
    }

    public class_2818 method_21730(int chunkX, int chunkZ) {
        return chunks.get(List.of(chunkX, chunkZ));
    }

    public boolean method_22340(class_2338 pos) {
        return chunkAt(pos) != null;
    }

    public class_2680 method_8320(class_2338 pos) {
        class_2818 chunk = chunkAt(pos);
        return chunk == null ? AIR : chunk.states.getOrDefault(pos, AIR);
    }

    private class_2818 chunkAt(class_2338 pos) {
        return method_21730(pos.x() >> 4, pos.z() >> 4);
    }

    // Host side: sets a block, with its block entity or null, loading its chunk
    public void setBlock(class_2338 pos, class_2680 state, class_2586 blockEntity) {
        class_2818 chunk = chunks.computeIfAbsent(List.of(pos.x() >> 4, pos.z() >> 4), key -> new class_2818());
        chunk.states.put(pos, state);
        if (blockEntity != null) {
            chunk.method_12214().put(pos, blockEntity);
        }
    }

    public void unloadChunk(int chunkX, int chunkZ) {
        chunks.remove(List.of(chunkX, chunkZ));
    }

    public void tick() {
        time++;
    }
}
