package com.google.android.gms.common.api.internal;

/**
 * Settings of one receipt print, filled from the print dialog (PrintSettingsClickListener) and
 * handed to ConnectionCallback.onSocketConnected with the socket: a = save the price, b = the
 * selling price or note as typed, c = payment status ("lunas" or "kasbon"), d = paper size or
 * font choice, e = header, f = footer.
 */
public final class g0_2 {
    public boolean a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
}
