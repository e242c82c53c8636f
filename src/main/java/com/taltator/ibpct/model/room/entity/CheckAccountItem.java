/*
 * Holder for a single token field. It has no @Entity annotation and is never stored by Room.
 */
package com.taltator.ibpct.model.room.entity;

/**
 * The token of a code check under way: the call that sends the code answers it, and the call
 * that checks the code sends it back.
 */
public class CheckAccountItem {
    public String token;
}
