/*
 * Holds three shared constants, each pairing a request name with the value 1L, and an array
 * listing them in the order getCredential, credentialRegistry, clearRegistry.
 */
package com.google.android.gms.internal.identity_credentials;

import features.UiRunnable;

public final class CredentialRequestTypes {
  public static final UiRunnable getCredential = new UiRunnable("GET_CREDENTIAL", 1L);
  public static final UiRunnable credentialRegistry = new UiRunnable("CREDENTIAL_REGISTRY", 1L);
  public static final UiRunnable clearRegistry = new UiRunnable("CLEAR_REGISTRY", 1L);
  public static final UiRunnable[] allRequestTypes = { getCredential, credentialRegistry, clearRegistry };
}
