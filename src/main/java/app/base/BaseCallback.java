package app.base;

/**
 * Common super-interface of the untyped function interfaces in app.callbacks4 (UnaryFunction,
 * BinaryFunction, ...). It declares nothing; it lets a holder keep any of them under one type.
 */
public interface BaseCallback {
}
