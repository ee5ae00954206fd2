// Stand-in for the Facebook SDK's LoginResult: a successful login.
package com.facebook.login;

public class LoginResult {
}
