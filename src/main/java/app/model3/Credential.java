/*
 * Plain holder that pairs a user string with a secret string.
 */
package app.model3;

public final class Credential {
    public String secret;
    public String user;
}
