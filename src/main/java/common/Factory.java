package common;

/**
 * The null-guard helper the carousel adapter creates and keeps; the adapter calls nothing on it.
 */
public final class Factory {
}
