/*
 * Login reply with only the inherited result and message fields.
 */
package com.talrono.swm.bean;

public class LoginResultBean extends DefaultBean {
}
