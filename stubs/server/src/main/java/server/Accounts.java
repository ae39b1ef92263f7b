/*
 * Part of the backend replacement (see Server): accounts, SMS codes, sign-in by QQ/WeChat, IM tokens, pages.
 */
package server;

class Accounts {

    static void register() {
    }
}
