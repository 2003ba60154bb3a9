// Stand-in for Minecraft's packet buffer (intermediary class_9129): bytes written at one end and read from the other.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class class_9129 {

    private byte[] bytes = new byte[32];
    private int writerIndex;
    private int readerIndex;

    public void method_52997(int value) {
        if (writerIndex == bytes.length) {
            bytes = Arrays.copyOf(bytes, bytes.length * 2);
        }
        bytes[writerIndex++] = (byte) value;
    }

    public byte readByte() {
        if (readerIndex == writerIndex) {
            throw new IndexOutOfBoundsException("No byte left to read");
        }
        return bytes[readerIndex++];
    }

    public void method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            method_52997(value & 0x7F | 0x80);
            value >>>= 7;
        }
        method_52997(value);
    }

    public int method_10816() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte next = readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalArgumentException("VarInt too long");
    }

    /**
     * A string that is too long throws IllegalArgumentException here, whereas Minecraft throws
     * Netty's EncoderException for writes and DecoderException for reads.
     */
    public void method_10788(String text, int maxLength) {
        if (text.length() > maxLength) {
            throw new IllegalArgumentException("String too long: " + text.length() + " > " + maxLength);
        }
        byte[] utf8 = text.getBytes(StandardCharsets.UTF_8);
        method_10804(utf8.length);
        for (byte next : utf8) {
            method_52997(next);
        }
    }

    public String method_10800(int maxLength) {
        int length = method_10816();
        if (length < 0 || length > maxLength * 3) {
            throw new IllegalArgumentException("String length out of range: " + length);
        }
        byte[] utf8 = new byte[length];
        for (int index = 0; index < length; index++) {
            utf8[index] = readByte();
        }
        String text = new String(utf8, StandardCharsets.UTF_8);
        if (text.length() > maxLength) {
            throw new IllegalArgumentException("String too long: " + text.length() + " > " + maxLength);
        }
        return text;
    }
}
