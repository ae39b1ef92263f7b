/*
 * Part of the backend replacement (see Server): chat: stranger chats, mass messages, reports.
 */
package server;

class Chat {

    static void register() {
    }
}
