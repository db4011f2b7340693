/*
 * Holds one shared q_2 instance, NULL_VALUE, created at class load.
 */
package app.common;

import p7.q_2;

public abstract class Sentinels {

    public final static q_2 NULL_VALUE = new q_2("NULL", 11);
}
