/*
 * Parses one number at start into a float and returns Float.NaN when no valid number is found. It
 * reads an optional sign, then digits and at most one point into a long mantissa. Leading zeros,
 * pending trailing zeros and the decimal exponent are tracked separately. An optional exponent
 * follows, and the mantissa is then scaled by a table of powers of ten. pos records where parsing
 * stopped, so each call replaces it and callers read getPos afterwards.
 */
package art.color.planet.paint.paint.svg;

/**
 * Parses the string value of a number into a float. The digits are read
 * into a long mantissa and a decimal exponent, and the result is scaled
 * with a table of powers of ten.
 */
class SvgNumberParser {

    /**
     * Index k holds 10^k, so an exponent adjustment from 0 to 38 maps straight to its factor.
     */
    private static final float POSITIVE_POWERS[] = new float[]{
            1e0f,1e1f,1e2f,1e3f,1e4f,1e5f,1e6f,1e7f,1e8f,1e9f,
            1e10f,1e11f,1e12f,1e13f,1e14f,1e15f,1e16f,1e17f,1e18f,1e19f,
            1e20f,1e21f,1e22f,1e23f,1e24f,1e25f,1e26f,1e27f,1e28f,1e29f,
            1e30f,1e31f,1e32f,1e33f,1e34f,1e35f,1e36f,1e37f,1e38f};

    private static final float NEGATIVE_POWERS[] = new float[]{
            1e-0f,1e-1f,1e-2f,1e-3f,1e-4f,1e-5f,1e-6f,1e-7f,1e-8f,1e-9f,
            1e-10f,1e-11f,1e-12f,1e-13f,1e-14f,1e-15f,1e-16f,1e-17f,1e-18f,1e-19f,
            1e-20f,1e-21f,1e-22f,1e-23f,1e-24f,1e-25f,1e-26f,1e-27f,1e-28f,1e-29f,
            1e-30f,1e-31f,1e-32f,1e-33f,1e-34f,1e-35f,1e-36f,1e-37f,1e-38f};

    /**
     * Index just after the last character consumed by the latest parseFloat call.
     */
    private int pos;

    int getPos() {
        return pos;
    }

    /**
     * Parse a number from a string
     *
     * @param s     The string to parse the number from
     * @param start The beginning index to parse from
     * @param end   The index to stop parsing
     * @return The Float read from the string, or Float.NaN if it couldn't be read
     */
    float parseFloat(String s, int start, int end) {

        pos = start;
        if (pos >= end) {
            return Float.NaN;
        }

        boolean isNegativVal = false;

        char ch = s.charAt(pos);
        if (ch == '+') {
            ++pos;
        } else if (ch == '-') {
            isNegativVal = true;
            ++pos;
        }

        int initPos = pos;
        long intValue = 0;
        int numDigits = 0;
        // pending trailing zeroes while reading digits, afterwards the decimal exponent
        int exponentAdj = 0;
        // Counts zeros before the first nonzero digit, including zeros after the point, such as
        // both zeros in "0.05".
        int zeroStart = 0;
        boolean havePoint = false;
        int pointPos = 0;

        loop:
        while (pos < end) {
            ch = s.charAt(pos);
            switch (ch) {
                case '0':
                    if (numDigits == 0) {
                        ++zeroStart;
                    } else {
                        // Zeros after a nonzero digit are only counted here. They are multiplied
                        // in if another nonzero digit follows, so "1000" keeps intValue 1 with
                        // exponentAdj 3.
                        ++exponentAdj;
                    }
                    break;
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    // numDigits counts the significant digits, including embedded zeros. For
                    // "1050" the 5 multiplies in the pending zero, giving 105 with numDigits 3,
                    // and the last zero stays pending.
                    int digitCount = numDigits + exponentAdj;
                    while (exponentAdj > 0) {
                        // 0x0CCCCCCCCCCCCCCC equals Long.MAX_VALUE / 10, so the multiplication by
                        // ten that follows cannot overflow.
                        if (intValue > 0x0CCCCCCCCCCCCCCCL) {
                            return Float.NaN;
                        }
                        intValue *= 10;
                        --exponentAdj;
                    }

                    if (intValue > 0x0CCCCCCCCCCCCCCCL) {
                        return Float.NaN;
                    }
                    intValue *= 10;
                    intValue += (ch - 0x30);
                    numDigits = digitCount + 1;
                    // Adding the last digit can still pass Long.MAX_VALUE, which wraps the value
                    // negative.
                    if (intValue < 0) {
                        // overflow integer part, too big for a float anyway
                        return Float.NaN;
                    }
                    break;

                case '.':
                    if (havePoint) {
                        break loop;
                    }
                    // Recorded relative to initPos, that is, after any sign.
                    pointPos = pos - initPos;
                    havePoint = true;
                    break;

                default:
                    break loop;
            }

            ++pos;
        }

        if (havePoint && (pos == pointPos + 1)) {
            return Float.NaN;
        }
        // A run of zeros with no other digit parses as 0 with one digit. A string with no digits
        // at all fails.
        if (numDigits == 0) {
            if (zeroStart == 0) {
                return Float.NaN;
            }
            numDigits = 1;
        }

        if (havePoint) {
            // With a point, the pending trailing zeros are dropped and the exponent is recomputed.
            // For "0.0125", pointPos is 1, zeroStart is 2 and numDigits is 3, giving 125 times
            // 10^-4. For "1.50" this gives 15 times 10^-1.
            exponentAdj = pointPos - zeroStart - numDigits;
        }

        if (pos < end) {
            ch = s.charAt(pos);
            if ((ch == 'E') || (ch == 'e')) {
                boolean minusExponent = false;
                boolean noExponent = false;
                ++pos;
                if (pos == end) {
                    return Float.NaN;
                }

                ch = s.charAt(pos);
                switch (ch) {
                    case '-':
                        minusExponent = true;
                        ++pos;
                        break;
                    case '+':
                        ++pos;
                        break;
                    case '0':
                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                        break;
                    default:
                        // not an exponent, leave the 'e' unparsed
                        --pos;
                        noExponent = true;
                        break;
                }

                if (!noExponent) {
                    int expStart = pos;
                    int expValue = 0;
                    while (pos < end) {
                        ch = s.charAt(pos);
                        if (ch < '0' || ch > '9') {
                            break;
                        }

                        if (expValue > 0x0CCCCCCCCCCCCCCCL) {
                            return Float.NaN;
                        }
                        expValue *= 10;
                        expValue += ch - '0';
                        ++pos;
                    }

                    if (pos == expStart) {
                        return Float.NaN;
                    }
                    if (minusExponent) {
                        exponentAdj -= expValue;
                    } else {
                        exponentAdj += expValue;
                    }
                }
            }
        }

        // exponent places the leading digit: the value lies in [10^(exponent-1), 10^exponent). For
        // 1050 it is 4. The bounds roughly match the float range, and they keep a positive
        // exponentAdj within the table.
        int exponent = numDigits + exponentAdj;
        // value is too big or too small for float
        if ((exponent > 39) || (exponent < -44)) {
            return Float.NaN;
        }

        float value = intValue;
        if (intValue != 0) {
            if (exponentAdj > 0) {
                value *= POSITIVE_POWERS[exponentAdj];
            } else if (exponentAdj < 0) {
                // For 1e-40, intValue is 1 with exponentAdj -40. One step of 10^-20 leaves -20,
                // which the table covers. The step is done in double so the intermediate value
                // doesn't lose precision.
                while (exponentAdj < -38) {
                    // beyond the table, so scale by 10^-20 first
                    value = (float) ((double) value * 1e-20);
                    exponentAdj += 20;
                }
                value *= NEGATIVE_POWERS[-exponentAdj];
            }
        }

        // The sign is applied last, so "-0" yields negative zero.
        return isNegativVal ? -value : value;
    }
}
