// Stand-in for com.mukesh:otpview (OnOtpCompletionListener), which the registry does not serve.
package com.mukesh;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
