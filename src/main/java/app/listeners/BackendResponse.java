package app.listeners;

import java.net.URL;

/**
 * Result of one upload in MultiCallback.postRequest: HTTP status, the redirect target (301, 302,
 * 307; else null) and the wait before the next request the server asked for (0 when none).
 */
public final class BackendResponse {
    public final int status;
    public final URL redirectUrl;
    public final long nextRequestWaitMillis;

    public BackendResponse(int status, URL redirectUrl, long nextRequestWaitMillis) {
        this.status = status;
        this.redirectUrl = redirectUrl;
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }
}
