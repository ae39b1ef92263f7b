/*
 * Part of the backend replacement (see Server): friends, follows, requests, groups.
 */
package server;

class Friends {

    static void register() {
    }
}
