// Stand-in for Minecraft's packet buffer: a growable byte buffer with the game's encodings (VarInt, UTF-8 strings).
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Bytes live in a plain array that doubles when full, not in a Netty ByteBuf as in Minecraft, and
 * nothing read is discarded, so both indexes only grow.
 */
public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int writerIndex;
    private int readerIndex;

    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    public FriendlyByteBuf writeByte(int value) {
        if (writerIndex == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("Read past the end of the buffer");
        return data[readerIndex++];
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public FriendlyByteBuf writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) writeByte(value >>> shift);
        return this;
    }

    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) value = (value << 8) | (readByte() & 0xFF);
        return value;
    }

    public FriendlyByteBuf writeLong(long value) {
        writeInt((int) (value >>> 32));
        return writeInt((int) value);
    }

    public long readLong() {
        return ((long) readInt() << 32) | (readInt() & 0xFFFFFFFFL);
    }

    public FriendlyByteBuf writeFloat(float value) {
        return writeInt(Float.floatToIntBits(value));
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    public FriendlyByteBuf writeDouble(double value) {
        return writeLong(Double.doubleToLongBits(value));
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public FriendlyByteBuf writeUtf(String value) {
        // No length limit applies here, while Minecraft's writeUtf without a limit uses 32767
        // characters and throws above it.
        return writeByteArray(value.getBytes(StandardCharsets.UTF_8));
    }

    public FriendlyByteBuf writeUtf(String value, int maxLength) {
        if (value.length() > maxLength) throw new IllegalArgumentException("String too long (" + value.length() + " > " + maxLength + ")");
        return writeUtf(value);
    }

    public String readUtf() {
        // Any length the prefix gives is read, whereas Minecraft's readUtf without a limit caps
        // the string at 32767 characters.
        return new String(readByteArray(), StandardCharsets.UTF_8);
    }

    public String readUtf(int maxLength) {
        String value = readUtf();
        if (value.length() > maxLength) throw new IllegalStateException("String too long (" + value.length() + " > " + maxLength + ")");
        return value;
    }

    public FriendlyByteBuf writeByteArray(byte[] bytes) {
        writeVarInt(bytes.length);
        for (byte b : bytes) writeByte(b);
        return this;
    }

    public byte[] readByteArray() {
        int length = readVarInt();
        if (length < 0 || length > readableBytes()) throw new IllegalStateException("Bad array length " + length);
        byte[] bytes = Arrays.copyOfRange(data, readerIndex, readerIndex + length);
        readerIndex += length;
        return bytes;
    }

    public FriendlyByteBuf writeEnum(Enum<?> value) {
        return writeVarInt(value.ordinal());
    }

    public <T extends Enum<T>> T readEnum(Class<T> type) {
        return type.getEnumConstants()[readVarInt()];
    }

    /** The size as a VarInt, then each element. */
    public <T> void writeCollection(Collection<T> values, BiConsumer<FriendlyByteBuf, T> writer) {
        writeVarInt(values.size());
        for (T value : values) writer.accept(this, value);
    }

    public <T> List<T> readList(Function<FriendlyByteBuf, T> reader) {
        int size = readVarInt();
        List<T> values = new ArrayList<>(size);
        for (int i = 0; i < size; i++) values.add(reader.apply(this));
        return values;
    }
}
