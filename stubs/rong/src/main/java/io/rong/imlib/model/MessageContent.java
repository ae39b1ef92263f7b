// Stand-in for the RongCloud SDK (IMLib), written from the app's callers: the body of a message
// (TextMessage, ImageMessage, FileMessage, LocationMessage).
package io.rong.imlib.model;

public abstract class MessageContent {

    /** A one-line text of the content, for lists, notifications and search. */
    public abstract String getSummary();
}
