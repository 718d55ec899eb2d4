/*
 * Callback pair: one delivers the received message text, the other signals a timeout.
 */
package com.torvalor.pathology.interfaces;

public interface OtpReceivedInterface {
    void onOtpReceived(String messageText);

    void onOtpTimeout();
}
