/*
 * Polynomial over a GenericGF field, with coefficients stored highest degree first and leading
 * zeros stripped by the constructor. Addition XORs aligned coefficients, and multiplication
 * convolves them using the field's multiply. Evaluation uses Horner's rule, and toString writes
 * each coefficient as a power of a through the field's logTable. Binary operations throw
 * IllegalArgumentException unless both operands' fields are equal.
 */
package galois;

public final class GfPolynomial {
    public final GenericGF field;
    /**
     * Highest degree first; coefficients[0] is nonzero except for the zero polynomial, stored as
     * {0}.
     */
    public final int[] coefficients;

    public GfPolynomial(GenericGF gf, int[] coeffs) {
        // An empty array is rejected because no degree can be derived from it.
        if (coeffs.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = gf;
        int len = coeffs.length;
        // strip leading zero coefficients, keeping a single zero for the zero polynomial
        if (len > 1 && coeffs[0] == 0) {
            int i = 1;
            while (i < len && coeffs[i] == 0) {
                i++;
            }
            if (i == len) {
                this.coefficients = new int[]{0};
            } else {
                int[] arr = new int[len - i];
                System.arraycopy(coeffs, i, arr, 0, arr.length);
                this.coefficients = arr;
            }
        } else {
            this.coefficients = coeffs;
        }
    }

    public final GfPolynomial add(GfPolynomial other) {
        if (this.field.equals(other.field)) {
            if (isZero()) {
                return other;
            }
            if (other.isZero()) {
                return this;
            }
            // Swaps so larger is the longer array, then aligns the constant terms. Example:
            // {1,2,3} + {5,6} gives diff 1 and result {1, 2^5, 3^6} = {1,7,5}. Cancelling top
            // terms, as in {3,1} + {3,2} = {0,3}, are stripped to {3}.
            int[] larger = other.coefficients;
            int[] smaller = this.coefficients;
            if (smaller.length > larger.length) {
                int[] temp = smaller;
                smaller = larger;
                larger = temp;
            }
            int[] result = new int[larger.length];
            int diff = larger.length - smaller.length;
            System.arraycopy(larger, 0, result, 0, diff);
            for (int i = diff; i < larger.length; i++) {
                result[i] = larger[i] ^ smaller[i - diff];
            }
            return new GfPolynomial(this.field, result);
        }
        throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
    }

    /**
     * a = 0 returns the constant term. a = 1 returns the XOR of all coefficients, since every
     * power of 1 is 1. Otherwise Horner's rule runs from the highest coefficient: {2,3} at a gives
     * 3 ^ (a·2).
     */
    public final int evaluateAt(int a) {
        int result = 0;
        if (a == 0) {
            return coefficient(0);
        }
        if (a == 1) {
            int[] coeffs = this.coefficients;
            int length = coeffs.length;
            for (int i = 0; i < length; i++) {
                result ^= coeffs[i];
            }
            return result;
        }
        int[] coeffs2 = this.coefficients;
        int result2 = coeffs2[0];
        int length2 = coeffs2.length;
        for (int i2 = 1; i2 < length2; i2++) {
            result2 = coeffs2[i2] ^ this.field.multiply(a, result2);
        }
        return result2;
    }

    /**
     * Indexes from the end, so degree 0 is the last element; a degree above degree() gives a
     * negative index and throws.
     */
    public final int coefficient(int degree) {
        int[] coeffs = this.coefficients;
        return coeffs[(coeffs.length - 1) - degree];
    }

    public final int degree() {
        return this.coefficients.length - 1;
    }

    /**
     * Relies on the constructor's rule that only the zero polynomial has a leading zero.
     */
    public final boolean isZero() {
        return this.coefficients[0] == 0;
    }

    /**
     * Scalars 0 and 1 return the field's zero and this instance without allocating.
     */
    public final GfPolynomial scale(int scalar) {
        GenericGF gf = this.field;
        if (scalar == 0) {
            return gf.zero;
        }
        if (scalar == 1) {
            return this;
        }
        int[] coeffs = this.coefficients;
        int length = coeffs.length;
        int[] result = new int[length];
        for (int i = 0; i < length; i++) {
            result[i] = gf.multiply(coeffs[i], scalar);
        }
        return new GfPolynomial(gf, result);
    }

    public final GfPolynomial multiply(GfPolynomial other) {
        if (this.field.equals(other.field)) {
            GenericGF gf = this.field;
            if (isZero() || other.isZero()) {
                return gf.zero;
            }
            int[] aCoeffs = this.coefficients;
            int aLen = aCoeffs.length;
            int[] bCoeffs = other.coefficients;
            int bLen = bCoeffs.length;
            // Each product a_i·b_j is XORed into slot i + j. Example: {1,1}·{1,1} gives {1, 1^1,
            // 1} = {1,0,1}, that is x^2 + 1.
            int[] result = new int[(aLen + bLen) - 1];
            for (int i = 0; i < aLen; i++) {
                int aCoeff = aCoeffs[i];
                for (int j = 0; j < bLen; j++) {
                    result[i + j] = result[i + j] ^ gf.multiply(aCoeff, bCoeffs[j]);
                }
            }
            return new GfPolynomial(gf, result);
        }
        throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
    }

    public final GfPolynomial multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        GenericGF gf = this.field;
        if (coefficient == 0) {
            return gf.zero;
        }
        int[] coeffs = this.coefficients;
        int length = coeffs.length;
        // The trailing degree zeros shift every term up. Example: {3,1} with degree 2 and
        // coefficient c gives {3·c, c, 0, 0}.
        int[] result = new int[degree + length];
        for (int i = 0; i < length; i++) {
            result[i] = gf.multiply(coeffs[i], coefficient);
        }
        return new GfPolynomial(gf, result);
    }

    @Override
    public final String toString() {
        int coeff;
        if (isZero()) {
            return "0";
        }
        // Starting capacity allows about eight characters per degree.
        StringBuilder sb = new StringBuilder(degree() * 8);
        for (int degree = degree(); degree >= 0; degree--) {
            int coeff2 = coefficient(degree);
            if (coeff2 != 0) {
                if (coeff2 < 0) {
                    if (degree == degree()) {
                        sb.append("-");
                    } else {
                        sb.append(" - ");
                    }
                    coeff = -coeff2;
                } else if (sb.length() > 0) {
                    sb.append(" + ");
                    coeff = coeff2;
                } else {
                    coeff = coeff2;
                }
                // A coefficient of 1 is omitted except on the constant term. Any other coefficient
                // is written as 1, a or a^k, where k comes from the field's logTable.
                if (degree == 0 || coeff != 1) {
                    GenericGF field = this.field;
                    if (coeff == 0) {
                        throw new IllegalArgumentException();
                    }
                    int alphaPower = field.logTable[coeff];
                    if (alphaPower == 0) {
                        sb.append('1');
                    } else if (alphaPower == 1) {
                        sb.append('a');
                    } else {
                        sb.append("a^");
                        sb.append(alphaPower);
                    }
                }
                // Degree 1 prints x, higher degrees print x^n, and the constant term gets no
                // variable.
                if (degree != 0) {
                    if (degree == 1) {
                        sb.append('x');
                    } else {
                        sb.append("x^");
                        sb.append(degree);
                    }
                }
            }
        }
        return sb.toString();
    }
}
