// Stand-in for Minecraft's box (intermediary class_238): its min and max corners.
package net.minecraft;

public record class_238(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {

    public class_238 method_996(class_2338 pos) {
        return new class_238(minX + pos.x(), minY + pos.y(), minZ + pos.z(),
                maxX + pos.x(), maxY + pos.y(), maxZ + pos.z());
    }

    public class_238 method_991(class_238 other) {
        return new class_238(Math.min(minX, other.minX), Math.min(minY, other.minY), Math.min(minZ, other.minZ),
                Math.max(maxX, other.maxX), Math.max(maxY, other.maxY), Math.max(maxZ, other.maxZ));
    }
}
