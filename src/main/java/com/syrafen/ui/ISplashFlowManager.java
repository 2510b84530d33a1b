/*
 * Declares the navigation callbacks between the login, registration and password recovery screens.
 */
package com.syrafen.ui;

public interface ISplashFlowManager {
    void onLoginSelectedFromRegisterScreen();

    void onRegisterSelectedFromLoginScreen();

    void onPasswordRecoveryRequested();
}
