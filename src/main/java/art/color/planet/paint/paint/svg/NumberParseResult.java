package art.color.planet.paint.paint.svg;

/**
 * A container to hold the results of a number parse operation.
 * <p>
 * After using a parse method, the object will contain two fields
 * to access the resulting value and index into the string being parsed
 * that follows the parsed number. If there is an error parsing the value,
 * the parse methods return null.
 */
class NumberParseResult {

    /**
     * Kept as a long so the parsers can compare against 32-bit limits before narrowing.
     */
    private long value;
    private int endIndex;

    /**
     * Constructor to construct a number parse result. Used mostly by the
     * factory parse methods contained in this class.
     */
    NumberParseResult(long value, int end) {
        this.value = value;
        endIndex = end;
    }

    /**
     * Parses a hex long from a string, returns null if value is not a hexadecimal number
     */
    static NumberParseResult parseHex(String s, int start, int end) {

        // Reads hex digits until end or the first other character; "1aG" gives 26 with endIndex
        // start + 2. Returns null for an empty range, no digits, or a value over 0xFFFFFFFF.
        if (start >= end) {
            return null;
        }

        long num = 0;
        int i;
        for (i = start; i < end; i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                c -= '0';
            } else if (c >= 'A' && c <= 'F') {
                // Letter digits are completed here and skip the shared decimal-digit step below.
                num *= 0x10;
                c -= 'A';
                c += 0xA;
                num += c;
                if (num > 0xffffffffL) {
                    return null;
                }
                continue;
            } else if (c >= 'a' && c <= 'f') {
                num *= 0x10;
                c -= 'a';
                c += 0xA;
                num += c;
                if (num > 0xffffffffL) {
                    return null;
                }
                continue;
            } else {
                break;
            }

            num *= 0x10;
            num += c;
            if (num > 0xffffffffL) {
                return null;
            }
        }
        if (i == start) {
            return null;
        }
        return new NumberParseResult(num, i);
    }

    /**
     * Parses an integer from a string, returns null if value overflows int type or is not a number
     */
    static NumberParseResult parseInt(String s, int start, int end,
                                      boolean allowSign) {

        if (start >= end) {
            return null;
        }

        int i = start;
        long num = 0;
        boolean minus = false;

        // A sign is consumed only when allowSign is set. A lone sign yields null because
        // digitsStart is after it.
        if (allowSign) {
            char c = s.charAt(i);
            if (c == '+') {
                ++i;
            } else if (c == '-') {
                minus = true;
                ++i;
            }
        }

        int digitsStart = i;
        for (; i < end; i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                // Negative values are built downward, so "-2147483648" fits while "2147483648"
                // returns null.
                if (minus) {
                    c -= '0';
                    num *= 10;
                    num -= c;
                    if (num < Integer.MIN_VALUE) {
                        return null;
                    }
                } else {
                    c -= '0';
                    num *= 10;
                    num += c;
                    if (num > Integer.MAX_VALUE) {
                        return null;
                    }
                }
            } else {
                break;
            }
        }

        if (i == digitsStart) {
            return null;
        }

        return new NumberParseResult(num, i);
    }

    /**
     * The index into the string after the parsed number.
     *
     * @return the parser position after the parsed number.
     */
    int getEndIndex() {
        return endIndex;
    }

    /**
     * The value parsed from the string.
     *
     * @return the parsed number value as an int
     */
    public int getValue() {
        // Narrows to int, so hex values above 0x7FFFFFFF come back negative: 0xFF000000 gives
        // -16777216.
        return (int) value;
    }

}
