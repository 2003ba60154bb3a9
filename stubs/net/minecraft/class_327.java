// Stand-in for Minecraft's text renderer (intermediary class_327): every character 6 px wide.
package net.minecraft;

public class class_327 {

    /**
     * Fixed 6 px per character; Minecraft measures each glyph.
     */
    public int method_1727(String text) {
        return text.length() * 6;
    }
}
