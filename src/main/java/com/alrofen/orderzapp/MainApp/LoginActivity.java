package com.alrofen.orderzapp.MainApp;

/**
 * The sign-in screen: InternationalUserActivity in its "Login" mode, which it takes when started
 * without a callfrom extra, as every caller of this class starts it.
 */
public class LoginActivity extends InternationalUserActivity {
    /** Set by MObileValidatorActivity and VerifyOTP once the OTP is verified; read by FbActivity. */
    public static boolean validated;
}
