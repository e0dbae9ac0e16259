/*
 * Declares an empty login request type with no fields or methods.
 */
package com.melnevik.huiyunfu.activity.login;

public class LoginRequest {
}
