/*
 * Part of the backend replacement (see Server): posts, comments, likes, collections, forwards, messages about posts.
 */
package server;

class Posts {

    static void register() {
    }
}
