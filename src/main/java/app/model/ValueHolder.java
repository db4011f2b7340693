/*
 * Mutable IndicatorState that carries two public int fields, value and count, and has no behavior.
 */
package app.model;

import app.indicator.IndicatorState;

public class ValueHolder implements IndicatorState {

    public int value;

    public int count;

}
