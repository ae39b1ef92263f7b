/*
 * Part of the backend replacement (see Server): nearby people, positions, adding friends, plate OCR, profiles.
 */
package server;

class Home {

    static void register() {
    }
}
