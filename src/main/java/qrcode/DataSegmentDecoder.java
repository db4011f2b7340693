/*
 * Decodes the data segments of a QR code from a BitSource into a StringBuilder, with one method
 * per mode: numeric, alphanumeric, byte, Kanji and GB2312. Each method is told how many characters
 * to read, checks that enough bits remain, and appends the decoded text to result. Each throws
 * FormatError for short input, and the numeric and alphanumeric methods also reject codes outside
 * their range. The byte method picks a character set from the current ECI, a CHARACTER_SET hint or
 * a guess over the bytes, and records the raw bytes in byteSegments.
 */
package qrcode;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

import charset.CharsetEci;
import charset.EncodingDefaults;
import decoding.DecodeOption;
import decoding.FormatError;
import app.image2.BitSource;

public abstract class DataSegmentDecoder
{
    /**
     * The 45-character alphanumeric table; its first ten entries are the digits, which lets the
     * numeric decoder reuse toAlphanumericChar.
     */
    public static final char[] ALPHANUMERIC_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:".toCharArray();

    public static void decodeAlphanumeric(BitSource bits, StringBuilder result, int count, boolean fc1InEffect) throws FormatError {
        int start = result.length();
        while (count > 1) {
            if (bits.available() < 11) {
                throw FormatError.getInstance();
            }
            // Pairs arrive in 11 bits as first * 45 + second: 779 gives 779 / 45 = 17, 'H', and
            // 779 % 45 = 14, 'E'. A value of 2025 or more yields index 45, which
            // toAlphanumericChar rejects.
            int nextTwoCharsBits = bits.readBits(11);
            result.append(toAlphanumericChar(nextTwoCharsBits / 45));
            result.append(toAlphanumericChar(nextTwoCharsBits % 45));
            count -= 2;
        }
        if (count == 1) {
            if (bits.available() < 6) {
                throw FormatError.getInstance();
            }
            // An odd count leaves one character coded in 6 bits, and values 45 to 63 are rejected.
            result.append(toAlphanumericChar(bits.readBits(6)));
        }

        if (fc1InEffect) {
            // "%%" stands for a literal '%', a single '%' for the group separator
            for (int index = start; index < result.length(); index++) {
                // Scanning starts at start, so text decoded earlier is untouched. After a '%%'
                // pair collapses, the loop moves past the kept '%', so '%%%' becomes '%' followed
                // by 0x1D.
                if (result.charAt(index) == '%') {
                    if (index < result.length() - 1 && result.charAt(index + 1) == '%') {
                        result.deleteCharAt(index + 1);
                    } else {
                        result.setCharAt(index, (char) 0x1D);
                    }
                }
            }
        }
    }

    public static void decodeByteSegment(
            BitSource bits, StringBuilder result, int count, CharsetEci currentCharacterSetECI, ArrayList<byte[]> byteSegments,
            Map<DecodeOption, ?> hints
    ) throws FormatError {
        String encoding;

        // All count bytes must be present before any are read, so a short segment fails before
        // reading.
        if (8 * count > bits.available()) {
            throw FormatError.getInstance();
        }

        byte[] readBytes = new byte[count];
        for (int i = 0; i < count; i++) {
            readBytes[i] = (byte) bits.readBits(8);
        }
        if (currentCharacterSetECI == null) {
            // With no ECI in force, a CHARACTER_SET hint wins and its toString() is used as the
            // charset name; the bytes are inspected only when there is no hint.
            DecodeOption characterSetECIHint = DecodeOption.CHARACTER_SET;
            if (hints != null && hints.containsKey(characterSetECIHint)) {
                encoding = hints.get(characterSetECIHint).toString();
            } else {
                // guess the encoding from the byte values
                boolean checkUtf8BOM = count > 3 && readBytes[0] == (byte) 0xEF && readBytes[1] == (byte) 0xBB && readBytes[2] == (byte) 0xBF;
                boolean isPossiblyISO = true;
                boolean isPossibleSJIS = true;
                boolean isPossibleUTF8 = true;
                int utf8BytesLeft = 0;
                int utf2BytesChars = 0;
                int utf3BytesChars = 0;
                int utf4BytesChars = 0;
                int sjisBytesLeft = 0;
                int sjisKatakanaChars = 0;
                int sjisCurKatakanaWordLength = 0;
                int sjisCurDoubleBytesWordLength = 0;
                int sjisMaxKatakanaWordLength = 0;
                int sjisMaxDoubleBytesWordLength = 0;
                int isoHighOther = 0;

                // One pass tracks the three candidates side by side and stops early once all are
                // ruled out.
                for (int pos = 0; pos < count && (isPossiblyISO || isPossibleSJIS || isPossibleUTF8); pos++) {
                    int readChar = readBytes[pos] & 0xFF;

                    if (isPossibleUTF8) {
                        // A pending continuation byte only needs its top bit set. The lead byte
                        // sets how many follow: 110xxxxx one, 1110xxxx two, 11110xxx three.
                        // 11111xxx, or a 10xxxxxx byte with none pending, rules UTF-8 out.
                        if (utf8BytesLeft > 0) {
                            if ((readChar & 0x80) == 0) {
                                isPossibleUTF8 = false;
                            } else {
                                utf8BytesLeft--;
                            }
                        } else if ((readChar & 0x80) != 0) {
                            if ((readChar & 0x40) == 0) {
                                isPossibleUTF8 = false;
                            } else {
                                utf8BytesLeft++;
                                if ((readChar & 0x20) == 0) {
                                    utf2BytesChars++;
                                } else {
                                    utf8BytesLeft++;
                                    if ((readChar & 0x10) == 0) {
                                        utf3BytesChars++;
                                    } else {
                                        utf8BytesLeft++;
                                        if ((readChar & 0x08) == 0) {
                                            utf4BytesChars++;
                                        } else {
                                            isPossibleUTF8 = false;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (isPossiblyISO) {
                        // Bytes 0x80 to 0x9F are control codes in ISO-8859-1 and rule it out. 0xA0
                        // to 0xBF, 0xD7 and 0xF7 are allowed but counted in isoHighOther, which
                        // later tips the choice toward SJIS.
                        if (readChar > 127 && readChar < 160) {
                            isPossiblyISO = false;
                        } else if (readChar > 0x9F && (readChar < 0xC0 || readChar == 0xD7 || readChar == 0xF7)) {
                            isoHighOther++;
                        }
                    }

                    if (isPossibleSJIS) {
                        // A Shift_JIS trail byte must lie in 64..252 and not be 127. As a lead
                        // byte, 128, 160 or anything above 239 is invalid, 161..223 is a
                        // single-byte katakana, and other bytes above 127 start a double-byte
                        // character. ASCII ends both runs.
                        if (sjisBytesLeft > 0) {
                            if (readChar < 64 || readChar == 127 || readChar > 252) {
                                isPossibleSJIS = false;
                            } else {
                                sjisBytesLeft--;
                            }
                        } else if (readChar == 128 || readChar == 160 || readChar > 239) {
                            isPossibleSJIS = false;
                        } else if (readChar > 160 && readChar < 224) {
                            sjisKatakanaChars++;
                            sjisCurKatakanaWordLength++;
                            if (sjisCurKatakanaWordLength > sjisMaxKatakanaWordLength) {
                                sjisMaxKatakanaWordLength = sjisCurKatakanaWordLength;
                            }
                            sjisCurDoubleBytesWordLength = 0;
                        } else if (readChar > 127) {
                            sjisBytesLeft++;
                            sjisCurDoubleBytesWordLength++;
                            if (sjisCurDoubleBytesWordLength > sjisMaxDoubleBytesWordLength) {
                                sjisMaxDoubleBytesWordLength = sjisCurDoubleBytesWordLength;
                            }
                            sjisCurKatakanaWordLength = 0;
                        } else {
                            sjisCurDoubleBytesWordLength = 0;
                            sjisCurKatakanaWordLength = 0;
                        }
                    }
                }

                // An input that ends partway through a multi-byte character cannot be that
                // encoding.
                if (isPossibleUTF8 && utf8BytesLeft > 0) {
                    isPossibleUTF8 = false;
                }
                if (isPossibleSJIS && sjisBytesLeft > 0) {
                    isPossibleSJIS = false;
                }

                // UTF-8 wins first, given a BOM or any multi-byte sequence. Next comes SJIS, when
                // assumeShiftJis is set or a katakana or double-byte run reaches 3. If ISO and
                // SJIS both remain, SJIS needs exactly two katakana in one run or isoHighOther of
                // at least a tenth of count, such as 2 of 20 bytes. Plain ASCII keeps every
                // candidate but falls to ISO8859_1 unless assumeShiftJis is set.
                if (isPossibleUTF8 && (checkUtf8BOM || utf2BytesChars + utf3BytesChars + utf4BytesChars > 0)) {
                    encoding = "UTF8";
                } else if (isPossibleSJIS && (EncodingDefaults.assumeShiftJis || sjisMaxKatakanaWordLength >= 3 || sjisMaxDoubleBytesWordLength >= 3)) {
                    encoding = "SJIS";
                } else if (isPossiblyISO && isPossibleSJIS) {
                    if (sjisMaxKatakanaWordLength == 2 && sjisKatakanaChars == 2 || isoHighOther * 10 >= count) {
                        encoding = "SJIS";
                    } else {
                        encoding = "ISO8859_1";
                    }
                } else if (isPossiblyISO) {
                    encoding = "ISO8859_1";
                } else if (isPossibleSJIS) {
                    encoding = "SJIS";
                } else if (isPossibleUTF8) {
                    encoding = "UTF8";
                } else {
                    // Reached only when every candidate is ruled out, for example by a lone 0x80
                    // byte, which is a bare continuation byte, an ISO control code and an invalid
                    // Shift_JIS lead.
                    encoding = EncodingDefaults.defaultEncoding;
                }
            }
        } else {
            // An ECI in force overrides both hint and guess; its name() must be a charset Java
            // recognises, else the segment fails.
            encoding = currentCharacterSetECI.name();
        }
        try {
            // An unsupported charset name becomes FormatError, and byteSegments only gets the raw
            // bytes after decoding succeeds.
            result.append(new String(readBytes, encoding));
        } catch (UnsupportedEncodingException ignored) {
            throw FormatError.getInstance();
        }
        byteSegments.add(readBytes);
    }

    public static void decodeKanjiSegment(BitSource bits, StringBuilder result, int count) throws FormatError {
        // Kanji and GB2312 check all count * 13 bits up front, so their loops read without further
        // checks.
        if (count * 13 > bits.available()) {
            throw FormatError.getInstance();
        }
        byte[] buffer = new byte[2 * count];
        int offset = 0;
        while (count > 0) {
            int twoBytes = bits.readBits(13);
            // The 13-bit value is split base 0xC0 into high and low bytes, then moved into one of
            // two Shift_JIS ranges. 200 gives 1 and 8, so 0x0108 plus 0x8140 is 0x8248, written as
            // bytes 0x82, 0x48.
            int assembledTwoBytes = (twoBytes / 0xC0) << 8 | (twoBytes % 0xC0);
            int kanjiByte = assembledTwoBytes + (assembledTwoBytes < 0x1F00 ? 0x8140 : 0xC140);
            buffer[offset] = (byte) (kanjiByte >> 8);
            buffer[offset + 1] = (byte) kanjiByte;
            offset += 2;
            count--;
        }
        try {
            result.append(new String(buffer, "SJIS"));
        } catch (UnsupportedEncodingException ignored) {
            throw FormatError.getInstance();
        }
    }

    public static void decodeNumericSegment(
            BitSource bits,
            StringBuilder result,
            int count
    ) throws FormatError {
        // Three digits take 10 bits (0..999), two take 7 (0..99) and one takes 4 (0..9); larger
        // values fail. Leading zeros survive: a two-digit value of 5 appends "05".
        while (count >= 3) {
            if (bits.available() < 10) {
                throw FormatError.getInstance();
            }
            int threeDigitsBits = bits.readBits(10);
            if (threeDigitsBits >= 1000) {
                throw FormatError.getInstance();
            }
            result.append(toAlphanumericChar(threeDigitsBits / 100));
            result.append(toAlphanumericChar((threeDigitsBits / 10) % 10));
            result.append(toAlphanumericChar(threeDigitsBits % 10));
            count -= 3;
        }
        if (count == 2) {
            if (bits.available() < 7) {
                throw FormatError.getInstance();
            }
            int twoDigitsBits = bits.readBits(7);
            if (twoDigitsBits >= 100) {
                throw FormatError.getInstance();
            }
            result.append(toAlphanumericChar(twoDigitsBits / 10));
            result.append(toAlphanumericChar(twoDigitsBits % 10));
        } else if (count == 1) {
            if (bits.available() < 4) {
                throw FormatError.getInstance();
            }
            int digitBits = bits.readBits(4);
            if (digitBits >= 10) {
                throw FormatError.getInstance();
            }
            result.append(toAlphanumericChar(digitBits));
        }
    }

    public static char toAlphanumericChar(int value) throws FormatError {
        if (value >= ALPHANUMERIC_CHARS.length) {
            throw FormatError.getInstance();
        }
        return ALPHANUMERIC_CHARS[value];
    }

    public static void decodeGb2312Segment(BitSource bits, StringBuilder result, int count) throws FormatError {
        if (count * 13 > bits.available()) {
            throw FormatError.getInstance();
        }
        byte[] buffer = new byte[2 * count];
        int offset = 0;
        while (count > 0) {
            int twoBytes = bits.readBits(13);
            // GB2312 splits base 0x60 and adds 0xA1A1 below 0xA00, otherwise 0xA6A1. 100 gives 1
            // and 4, so 0x0104 + 0xA1A1 = 0xA2A5, written as bytes 0xA2, 0xA5.
            int assembledTwoBytes = (twoBytes / 0x060) << 8 | (twoBytes % 0x060);
            if (assembledTwoBytes < 0x00A00) {
                assembledTwoBytes += 0x0A1A1;
            } else {
                assembledTwoBytes += 0x0A6A1;
            }
            buffer[offset] = (byte) ((assembledTwoBytes >> 8) & 0xFF);
            buffer[offset + 1] = (byte) (assembledTwoBytes & 0xFF);
            offset += 2;
            count--;
        }
        try {
            result.append(new String(buffer, "GB2312"));
        } catch (UnsupportedEncodingException ignored) {
            throw FormatError.getInstance();
        }
    }
}
