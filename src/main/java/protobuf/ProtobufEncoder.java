/*
 * Serialises objects in the protobuf wire format to an OutputStream. Each field's tag comes from
 * its FieldDescriptor's Protobuf annotation. encodeObject picks the encoding by runtime type:
 * built-in cases for strings, collections, maps, numbers, booleans and byte arrays; then encoders
 * registered by exact class; then IntEncodable and enums; and last the fallback encoder. Nested
 * messages are written in two passes. The first pass sends the output to a CountingOutputStream to
 * learn the length, and the second writes the key, the length and the bytes. Defaults such as zero
 * or empty values are left out when skipDefault is set.
 */
package protobuf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import encoders.Encoder;
import encoders.EncoderRegistry;
import encoders.EncodingException;
import encoders.FieldDescriptor;
import encoders.ObjectEncoderContext;
import encoders.ValueEncoder;
import encoding.SizeEncoder;

import app.util.ViewUtils;

public final class ProtobufEncoder implements ObjectEncoderContext {
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    /**
     * Tags 1 and 2 are the field numbers protobuf's map encoding gives an entry's key and value.
     */
    public static final FieldDescriptor KEY_FIELD;
    public static final FieldDescriptor VALUE_FIELD;
    public static final SizeEncoder DEFAULT_SIZE_ENCODER;

    /**
     * A single context shared by every value-encoder call; encodeObject resets its state before
     * each use.
     */
    public final ValueEncoderContext valueContext = new ValueEncoderContext(this);
    /**
     * Looked up by the exact runtime class, so a subclass of a registered type does not match.
     */
    public final HashMap objectEncoders;
    public final HashMap valueEncoders;
    public final EncoderRegistry fallbackEncoder;
    /**
     * encodeNested swaps this out for a counting stream during its measuring pass.
     */
    public OutputStream out;

    static {
        HashMap keyAttributes = ViewUtils.mapOf(Protobuf.class, new ProtobufConfig(1));
        KEY_FIELD = new FieldDescriptor(ViewUtils.unmodifiable(keyAttributes), "key");
        HashMap valueAttributes = ViewUtils.mapOf(Protobuf.class, new ProtobufConfig(2));
        VALUE_FIELD = new FieldDescriptor(ViewUtils.unmodifiable(valueAttributes), "value");
        DEFAULT_SIZE_ENCODER = new SizeEncoder(1);
    }

    public ProtobufEncoder(
            ByteArrayOutputStream out,
            HashMap objectEncoders,
            HashMap valueEncoders,
            EncoderRegistry fallbackEncoder) {
        this.out = out;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    /**
     * Throws EncodingException when the field has no Protobuf annotation.
     */
    public static int tagOf(FieldDescriptor fieldDescriptor) {
        Protobuf protobuf = (Protobuf) fieldDescriptor.annotations.get(Protobuf.class);
        if (protobuf == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        return ((ProtobufConfig) protobuf).tag;
    }

    @Override
    public final ObjectEncoderContext encodeLong(FieldDescriptor fieldDescriptor, long value) throws IOException {
        // A zero long is always left out, whatever the caller wants.
        if (value == 0) {
            return this;
        }
        Protobuf protobuf = (Protobuf) fieldDescriptor.annotations.get(Protobuf.class);
        if (protobuf == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        // Wire type 0 (varint) leaves the low three bits zero; tag 2 gives key byte 16. A negative
        // value takes ten bytes.
        writeVarint32(((ProtobufConfig) protobuf).tag << 3);
        writeVarint64(value);
        return this;
    }

    @Override
    public final ObjectEncoderContext encodeInt(FieldDescriptor fieldDescriptor, int value) throws IOException {
        // encodeInt always leaves out zero.
        encodeVarint(fieldDescriptor, value, true);
        return this;
    }

    public final void encodeVarint(FieldDescriptor fieldDescriptor, int value, boolean skipDefault) throws IOException {
        if (skipDefault && value == 0) {
            return;
        }
        Protobuf protobuf = (Protobuf) fieldDescriptor.annotations.get(Protobuf.class);
        if (protobuf == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        writeVarint32(((ProtobufConfig) protobuf).tag << 3);
        // Written with writeVarint32, so a negative int takes five bytes here.
        writeVarint32(value);
    }

    public final void encodeObject(FieldDescriptor fieldDescriptor, Object obj, boolean skipDefault) throws IOException {
        if (obj == null) {
            return;
        }
        // Double and Float are tested before Number, so they get fixed-width encodings instead of
        // a varint.
        if (obj instanceof CharSequence) {
            CharSequence charSequence = (CharSequence) obj;
            if (skipDefault && charSequence.length() == 0) {
                return;
            }
            // Length-delimited key, wire type 2: tag 3 with "hi" writes 0x1A, 0x02, then the two
            // UTF-8 bytes.
            writeVarint32((tagOf(fieldDescriptor) << 3) | 2);
            byte[] bytes = charSequence.toString().getBytes(UTF8_CHARSET);
            writeVarint32(bytes.length);
            this.out.write(bytes);
            return;
        }
        if (obj instanceof Collection) {
            // Each element is written under the same tag with skipDefault false, so empty strings
            // and zeros inside a list still appear.
            for (Object element : (Collection) obj) {
                encodeObject(fieldDescriptor, element, false);
            }
            return;
        }
        if (obj instanceof Map) {
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                // Each entry becomes a nested, length-prefixed message; skipDefault false means
                // even an empty entry writes its key and a zero length.
                encodeNested(DEFAULT_SIZE_ENCODER, fieldDescriptor, entry, false);
            }
            return;
        }
        if (obj instanceof Double) {
            double doubleValue = ((Double) obj).doubleValue();
            if (skipDefault && doubleValue == 0) {
                return;
            }
            // Wire type 1: eight bytes, least significant first.
            writeVarint32((tagOf(fieldDescriptor) << 3) | 1);
            this.out.write(
                    ByteBuffer.allocate(8)
                            .order(ByteOrder.LITTLE_ENDIAN)
                            .putDouble(doubleValue)
                            .array());
            return;
        }
        if (obj instanceof Float) {
            float floatValue = ((Float) obj).floatValue();
            if (skipDefault && floatValue == 0.0f) {
                return;
            }
            // Wire type 5: four bytes, least significant first.
            writeVarint32((tagOf(fieldDescriptor) << 3) | 5);
            this.out.write(
                    ByteBuffer.allocate(4)
                            .order(ByteOrder.LITTLE_ENDIAN)
                            .putFloat(floatValue)
                            .array());
            return;
        }
        if (obj instanceof Number) {
            // Any other Number is widened to long and written as a varint with wire type 0.
            long longValue = ((Number) obj).longValue();
            if (!skipDefault || longValue != 0) {
                Protobuf protobuf = (Protobuf) fieldDescriptor.annotations.get(Protobuf.class);
                if (protobuf == null) {
                    throw new EncodingException("Field has no @Protobuf config");
                }
                writeVarint32(((ProtobufConfig) protobuf).tag << 3);
                writeVarint64(longValue);
                return;
            }
            return;
        }
        if (obj instanceof Boolean) {
            encodeVarint(fieldDescriptor, ((Boolean) obj).booleanValue() ? 1 : 0, skipDefault);
            return;
        }
        if (obj instanceof byte[]) {
            byte[] byteArray = (byte[]) obj;
            // Empty arrays are dropped only when defaults are skipped.
            if (!skipDefault || byteArray.length != 0) {
                writeVarint32((tagOf(fieldDescriptor) << 3) | 2);
                writeVarint32(byteArray.length);
                this.out.write(byteArray);
                return;
            }
            return;
        }
        EncoderRegistry objectEncoder =
                (EncoderRegistry) this.objectEncoders.get(obj.getClass());
        if (objectEncoder != null) {
            encodeNested(objectEncoder, fieldDescriptor, obj, skipDefault);
            return;
        }
        Encoder valueEncoder = (ValueEncoder) this.valueEncoders.get(obj.getClass());
        if (valueEncoder != null) {
            // Resets the shared context so the value encoder can write exactly one value for this
            // field.
            ValueEncoderContext valueEncoderContext = this.valueContext;
            valueEncoderContext.encoded = false;
            valueEncoderContext.field = fieldDescriptor;
            valueEncoderContext.skipDefault = skipDefault;
            valueEncoder.encode(obj, valueEncoderContext);
            return;
        }
        if (obj instanceof IntEncodable) {
            // Both IntEncodable and enums force skipDefault true, so a number or ordinal of 0 is
            // left out even inside a collection.
            encodeVarint(fieldDescriptor, ((IntEncodable) obj).getNumber(), true);
            return;
        }
        if (obj instanceof Enum) {
            encodeVarint(fieldDescriptor, ((Enum) obj).ordinal(), true);
        } else {
            // Anything unmatched is written as a nested message through the fallback encoder.
            encodeNested(this.fallbackEncoder, fieldDescriptor, obj, skipDefault);
        }
    }

    @Override
    public final ObjectEncoderContext encodeValue(FieldDescriptor fieldDescriptor, Object obj) throws IOException {
        // Top-level values always skip defaults.
        encodeObject(fieldDescriptor, obj, true);
        return this;
    }

    public final void encodeNested(
            EncoderRegistry encoderRegistry, FieldDescriptor fieldDescriptor, Object obj, boolean skipDefault)
            throws IOException {
        // The encoder is run twice, so it must write the same bytes both times: the length written
        // is taken from the first pass.
        CountingOutputStream countingOutputStream = new CountingOutputStream();
        countingOutputStream.count = 0L;
        long size;
        // First pass only measures the length of the nested message.
        try {
            OutputStream outputStream = this.out;
            this.out = countingOutputStream;
            try {
                encoderRegistry.encode(obj, this);
            } finally {
                // out is restored even if the encoder throws, so later writes never go to the
                // counting stream.
                this.out = outputStream;
            }
            size = countingOutputStream.count;
        } catch (Throwable error) {
            // A failure while closing is attached to the original error instead of replacing it.
            try {
                countingOutputStream.close();
            } catch (Throwable closeError) {
                error.addSuppressed(closeError);
            }
            throw error;
        }
        countingOutputStream.close();
        // A nested message that measured zero bytes is left out entirely when skipping defaults.
        if (skipDefault && size == 0) {
            return;
        }
        writeVarint32((tagOf(fieldDescriptor) << 3) | 2);
        writeVarint64(size);
        // Second pass: the same encoder now writes to the real stream after the key and length.
        encoderRegistry.encode(obj, this);
    }

    // Base-128 varint, least significant group first.
    public final void writeVarint32(int truncatedSeenCount) throws IOException {
        int high;
        while (true) {
            // The mask -128 keeps every bit above the low seven. For 300: 300 & -128 = 256, so
            // 0xAC is written and the value shifts to 2, which ends with 0x02. The unsigned shift
            // means -1 ends after five bytes: 0xFF four times, then 0x0F.
            high = truncatedSeenCount & (-128);
            if (high == 0) {
                break;
            }
            this.out.write((truncatedSeenCount & 127) | 128);
            truncatedSeenCount >>>= 7;
        }
        this.out.write(truncatedSeenCount & 127);
    }

    public final void writeVarint64(long value) throws IOException {
        long high;
        while (true) {
            // Same loop over 64 bits; a negative long takes ten bytes.
            high = (-128) & value;
            if (high == 0) {
                break;
            }
            this.out.write((((int) ((value & 127) | 128))));
            value >>>= 7;
        }
        this.out.write(((int) (value & 127)));
    }
}
