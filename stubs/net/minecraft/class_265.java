// Stand-in for Minecraft's shape (intermediary class_265): one block-relative box, or none when empty.
package net.minecraft;

public record class_265(class_238 box) {

    public boolean method_1110() {
        return box == null;
    }

    public class_238 method_1107() {
        return box;
    }
}
