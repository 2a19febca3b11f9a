/*
 * Stand-in for the phone's SMS sending: the sms:// connection MicroEmulator opens for
 * Connector.open("sms://number"). It prints each message it sends and refuses a number that is
 * not digits. It comes before microemu-jsr-120's own connection on the class path.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {
    private String address;

    public javax.microedition.io.Connection open(String name) throws IOException {
        this.address = name;
        return this;
    }

    public Message newMessage(String type) {
        return this.newMessage(type, this.address);
    }

    /**
     * Ignores the type and always builds a text message; JSR 120 builds binary messages for the
     * binary type and rejects unknown types.
     */
    public Message newMessage(String type, String address) {
        Text message = new Text();
        message.setAddress(address);
        return message;
    }

    public int numberOfSegments(Message message) {
        return 1;
    }

    public Message receive() throws IOException {
        throw new IOException("receiving is not supported");
    }

    public void send(Message message) throws IOException {
        String number = message.getAddress().substring("sms://".length());
        if (!number.matches("[0-9]+")) {
            throw new IOException("not a phone number: " + number);
        }
        System.out.println("SMS to " + number + ": " + ((TextMessage) message).getPayloadText());
    }

    /**
     * Drops the listener, which JSR 120 calls when messages arrive.
     */
    public void setMessageListener(MessageListener listener) {
    }

    public void close() {
    }

    private static final class Text implements TextMessage {
        private String address;
        private String text;

        public String getAddress() {
            return this.address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return new Date();
        }

        public String getPayloadText() {
            return this.text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
