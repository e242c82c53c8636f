/*
 * Holder for a single token field. It is not a Room entity, so it is never stored.
 */
package com.taltator.ibpct.model.room.entity;

/**
 * The answer to a password reset mail: the token the reset sends back with the mailed code.
 */
public class CheckForgetPasswordEmailResult {
    public String token;
}
