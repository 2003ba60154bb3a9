// Stand-in for Minecraft's packet codec (intermediary class_9139).
package net.minecraft;

public interface class_9139<B, V> {

    V decode(B buffer);

    void encode(B buffer, V value);
}
