/*
 * Mutable record of one PIN change in progress, shared between PinChangeImpl and the box's step
 * method, which reads and updates it.
 */
package com.renlario.juicebox.data;

public class PinChangeState {
    public String pin;
    public int sequence_index;
    public boolean done;
    public String user_message;
    public String session;

    public PinChangeState() {
    }
}
