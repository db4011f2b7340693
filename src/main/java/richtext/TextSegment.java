/*
 * A run of text with its formatting commands, written to a ByteSink. decode replaces each null
 * attribute with the OutputContext default and writes the encoding command if one is set. It then
 * writes only those attribute commands that differ from the context's current ones, records them
 * in the context so later segments skip repeats, and writes the text as windows-1252 bytes last.
 * length estimates the printed width as a character or byte count times a size multiplier.
 */
package richtext;

import app.bluetooth.PaymentCallback;
import app.callback2.CallbackDispatcher;
import app.callbacks2.ParseSession;

import errors.OutputException;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import output.OutputContext;
import output.OutputDevice;

import sink.ByteSink;

public final class TextSegment implements Segment {
    public final OutputDevice device;
    public final String text;
    /**
     * A null in any of these attribute fields means the default command is used when decoding.
     */
    public final byte[] size;
    public final byte[] style;
    public final byte[] styleVariant;
    public final byte[] emphasis;
    public final byte[] decoration;
    public final byte[] extra;

    public TextSegment(PaymentCallback paymentCallback, String text, byte[] size, byte[] style, byte[] styleVariant, byte[] emphasis, byte[] decoration, byte[] extra) {
        // The device is taken from the owning ParseSession's parser at construction time; length()
        // later reads its context's encoding.
        this.device = ((MarkupParser) ((ParseSession) paymentCallback.owner).parser).device;
        this.text = text;
        this.size = size;
        this.style = style;
        this.styleVariant = styleVariant;
        this.emphasis = emphasis;
        this.decoration = decoration;
        this.extra = extra;
    }

    @Override // richtext.Segment
    public final Segment decode(OutputContext context) throws OutputException {
        String text = this.text;
        CallbackDispatcher encoding = context.encoding;
        ByteSink sink = context.sink;
        // While the sink is not ready, nothing is written and the context is left unchanged.
        if (!sink.isReady()) {
            return this;
        }
        byte[] size = this.size;
        if (size == null) {
            size = OutputContext.DEFAULT_SIZE;
        }
        byte[] style = this.style;
        if (style == null) {
            style = OutputContext.DEFAULT_STYLE;
        }
        byte[] styleVariant = this.styleVariant;
        if (styleVariant == null) {
            styleVariant = OutputContext.DEFAULT_STYLE_VARIANT;
        }
        byte[] emphasis = this.emphasis;
        if (emphasis == null) {
            emphasis = OutputContext.DEFAULT_EMPHASIS;
        }
        byte[] decoration = this.decoration;
        if (decoration == null) {
            decoration = OutputContext.DEFAULT_DECORATION;
        }
        byte[] extra = this.extra;
        if (extra == null) {
            extra = OutputContext.DEFAULT_EXTRA;
        }
        try {
            // The text is encoded before any command is written, so an encoding failure leaves the
            // sink untouched.
            byte[] bytes = text.getBytes("windows-1252");
            // When an encoding is set, its command is sent for every segment, unlike the state
            // commands below.
            if (encoding != null) {
                sink.write((byte[]) encoding.command);
            }
            // only send the commands whose value differs from the current state
            if (!Arrays.equals(context.size, size)) {
                sink.write(size);
                context.size = size;
            }
            if (!Arrays.equals(context.extra, extra)) {
                sink.write(extra);
                context.extra = extra;
            }
            if (!Arrays.equals(context.decoration, decoration)) {
                sink.write(decoration);
                context.decoration = decoration;
            }
            if (!Arrays.equals(context.emphasis, emphasis)) {
                sink.write(emphasis);
                context.emphasis = emphasis;
            }
            if (!Arrays.equals(context.style, style)) {
                sink.write(style);
                context.style = style;
            }
            if (!Arrays.equals(context.styleVariant, styleVariant)) {
                sink.write(styleVariant);
                context.styleVariant = styleVariant;
            }
            // The text goes last so that every state command above applies to it.
            sink.write(bytes);
            return this;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new OutputException(e.getMessage());
        }
    }

    @Override // richtext.Segment
    public final int length() throws OutputException {
        // The encoding is read from the device's own context, not from the context passed to
        // decode.
        CallbackDispatcher encoding = this.device.context.encoding;
        byte[] size = this.size;
        int multiplier;
        // The size field is used without default substitution, so a null size, or any command not
        // listed here, gives a multiplier of 1. SIZE_DOUBLE and SIZE_DOUBLE_ALT both give 2.
        if (!Arrays.equals(size, OutputContext.SIZE_DOUBLE) && !Arrays.equals(size, OutputContext.SIZE_DOUBLE_ALT)) {
            if (Arrays.equals(size, OutputContext.SIZE_TRIPLE)) {
                multiplier = 3;
            } else if (Arrays.equals(size, OutputContext.SIZE_QUADRUPLE)) {
                multiplier = 4;
            } else if (Arrays.equals(size, OutputContext.SIZE_QUINTUPLE)) {
                multiplier = 5;
            } else if (Arrays.equals(size, OutputContext.SIZE_SEXTUPLE)) {
                multiplier = 6;
            } else if (Arrays.equals(size, OutputContext.SIZE_SEPTUPLE)) {
                multiplier = 7;
            } else {
                multiplier = 1;
            }
        } else {
            multiplier = 2;
        }
        String text = this.text;
        // With an encoding set, the width counts windows-1252 bytes; without one, it counts UTF-16
        // chars. For example, "abc" at SIZE_TRIPLE gives 3 × 3 = 9.
        if (encoding != null) {
            int length;
            try {
                length = text.getBytes("windows-1252").length;
            } catch (UnsupportedEncodingException e) {
                throw new OutputException(e.getMessage());
            }
            return length * multiplier;
        }
        return text.length() * multiplier;
    }
}
