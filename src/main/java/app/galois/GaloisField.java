/*
 * Does arithmetic in the prime field of 929 elements, using tables of powers of 3 and their
 * logarithms built once in the constructor. multiply adds logarithms and inverse negates one
 * modulo 928. A shared instance is created when the class loads.
 */
package app.galois;

import app.callbacks3.CallbackHandler;

public final class GaloisField{

    public static final GaloisField instance;

    private static final int generator = 3;
    private static final int origin = 0;
    private static final int SIZE = 929;
    private static final int LIMIT = 928;

    public final int[] expTable = new int[SIZE];
    public final int[] logTable = new int[SIZE];

    public final CallbackHandler zero;
    public final CallbackHandler one;

    public GaloisField() {

        int value = 1;

        for (int i = origin; i < SIZE; i++) {
            expTable[i] = value;
            // expTable[i] is 3^i mod 929. Entry 928 wraps to 1 because 929 is prime, and
            // inverse(1) reads that entry.
            value = value * generator % SIZE;
        }

        for (int i = origin; i < LIMIT; i++) {
            logTable[expTable[i]] = i;
        }

        zero = new CallbackHandler(this, new int[]{0});
        one = new CallbackHandler(this, new int[]{1});
    }

    public final int add(int a, int b) {
        // Inputs are expected in 0 to 928, and the sum is reduced once modulo 929.
        return (a + b) % SIZE;
    }

    public final int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        return expTable[LIMIT - logTable[a]];
    }

    public final int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // For example, multiply(3, 9) adds the logs 1 and 2 and returns expTable[3] = 27; a sum of
        // 928 or more wraps by 928.
        int total = logTable[a] + logTable[b];
        if (total >= LIMIT) {
            total -= LIMIT;
        }
        return expTable[total];
    }

    static {
        instance = new GaloisField();
    }
}
