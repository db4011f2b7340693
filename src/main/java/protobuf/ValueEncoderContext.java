/*
 * Lets a registered value encoder write exactly one value for the field ProtobufEncoder set before
 * calling it. Writes go back through the encoder with the stored field and skipDefault, and the
 * encoded flag rejects a second write until encodeObject resets it for the next value.
 */
package protobuf;

import java.io.IOException;

import encoders.EncodingException;
import encoders.FieldDescriptor;
import encoders.ValueContext;

public final class ValueEncoderContext implements ValueContext {
    public FieldDescriptor field;
    public final ProtobufEncoder encoder;
    public boolean encoded = false;
    public boolean skipDefault = false;

    public ValueEncoderContext(final ProtobufEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public final ValueContext encodeString(final String v) throws IOException {
        if (encoded) {
            // A second write in the same encode call throws before anything reaches the stream.
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }

        encoded = true;

        final ProtobufEncoder encoder = this.encoder;
        final FieldDescriptor field = this.field;
        final boolean skipDefault = this.skipDefault;

        // The string goes through the general path: a length-delimited field, left out when empty
        // if defaults are skipped.
        encoder.encodeObject(field, v, skipDefault);
        return this;
    }

    @Override
    public final ValueContext encodeBoolean(final boolean v) throws IOException {
        if (encoded) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }

        encoded = true;

        final ProtobufEncoder encoder = this.encoder;
        final FieldDescriptor field = this.field;
        final boolean skipDefault = this.skipDefault;

        // A boolean is a varint of 1 or 0; false is left out when defaults are skipped.
        encoder.encodeVarint(field, v ? 1 : 0, skipDefault);
        return this;
    }
}
