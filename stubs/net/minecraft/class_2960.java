// Stand-in for Minecraft's identifier (intermediary class_2960): namespace:path.
package net.minecraft;

public record class_2960(String namespace, String path) {

    public class_2960 {
        check(namespace, "[a-z0-9_.-]+");
        check(path, "[a-z0-9_./-]+");
    }

    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    public static class_2960 method_60654(String text) {
        int colon = text.indexOf(':');
        return colon < 0 ? new class_2960("minecraft", text)
                : new class_2960(text.substring(0, colon), text.substring(colon + 1));
    }

    private static void check(String part, String allowed) {
        if (!part.matches(allowed)) {
            // Minecraft throws its own InvalidIdentifierException here rather than
            // IllegalArgumentException.
            throw new IllegalArgumentException("Invalid character in identifier part: " + part);
        }
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
