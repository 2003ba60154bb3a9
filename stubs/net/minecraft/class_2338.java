// Stand-in for Minecraft's block position (intermediary class_2338).
package net.minecraft;

public record class_2338(int x, int y, int z) {

    /**
     * This stub writes x, y and z as three VarInts, whereas Minecraft's codec packs the position
     * into one long.
     */
    public static final class_9139<class_9129, class_2338> field_48404 = new class_9139<>() {
        @Override
        public class_2338 decode(class_9129 buffer) {
            return new class_2338(buffer.method_10816(), buffer.method_10816(), buffer.method_10816());
        }

        @Override
        public void encode(class_9129 buffer, class_2338 pos) {
            buffer.method_10804(pos.x);
            buffer.method_10804(pos.y);
            buffer.method_10804(pos.z);
        }
    };

    public int method_10263() {
        return x;
    }

    public int method_10260() {
        return z;
    }

    public double method_10262(class_2338 other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public int method_10265(class_2338 other) {
        if (x != other.x) {
            return Integer.compare(x, other.x);
        }
        return y != other.y ? Integer.compare(y, other.y) : Integer.compare(z, other.z);
    }
}
