// Stand-in for the e-toll card vendor's native library (JNI, com.w38s.utils.NativeLib), which no
// registry serves. Each call is sent to the card as one command, the method name and its arguments
// joined by '|' in UTF-8, and the card's answer is returned as UTF-8 text. Calls made without a card
// (new NativeLib(null)) answer "0000" followed by their arguments joined the same way.
package com.w38s.utils;

import android.nfc.tech.IsoDep;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class NativeLib {
    public final IsoDep isoDep;

    public NativeLib(IsoDep isoDep) {
        this.isoDep = isoDep;
    }

    private String call(String name, Object... args) {
        StringBuilder text = new StringBuilder(name);
        StringBuilder joined = new StringBuilder();
        for (Object arg : args) {
            text.append('|').append(arg);
            if (joined.length() > 0) {
                joined.append('|');
            }
            joined.append(arg);
        }
        if (isoDep == null) {
            return "0000" + joined;
        }
        try {
            byte[] answer = isoDep.transceive(text.toString().getBytes(StandardCharsets.UTF_8));
            return answer == null ? null : new String(answer, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public String C_BCAIsMyCard() {
        return call("C_BCAIsMyCard");
    }

    public int C_BCACheckBalance() {
        String answer = call("C_BCACheckBalance");
        try {
            return answer == null ? 0 : Integer.parseInt(answer.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String C_BCASetConfig(String hostPort) {
        return call("C_BCASetConfig", hostPort);
    }

    public String C_BCAdataSession_1(String transactionId, String sessionKey, String sessionData) {
        return call("C_BCAdataSession_1", transactionId, sessionKey, sessionData);
    }

    public String C_BCAdataSession_2(String session) {
        return call("C_BCAdataSession_2", session);
    }

    public String C_BCATopUp_1(String transactionId, String terminalId, String sessionKey, String sessionData, String dateTime, long amount) {
        return call("C_BCATopUp_1", transactionId, terminalId, sessionKey, sessionData, dateTime, amount);
    }

    public String C_BCATopUp_2(String session) {
        return call("C_BCATopUp_2", session);
    }

    public void closeIsoDep() {
        if (isoDep != null) {
            try {
                isoDep.close();
            } catch (IOException ignored) {
            }
        }
    }
}
