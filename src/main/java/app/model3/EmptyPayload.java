/*
 * A serializable type with no fields or methods of its own.
 */
package app.model3;

import java.io.Serializable;

public final class EmptyPayload implements Serializable { }
