/*
 * Part of the backend replacement (see Server): the Mine tab: profile, settings, account security, feedback, blacklist, chat backgrounds, shake.
 */
package server;

class Mine {

    static void register() {
    }
}
