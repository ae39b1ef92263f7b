// Stand-in for the RongCloud SDK (push), written from the app's callers: the channel a push came
// through. The in-process store pushes through RONG only.
package io.rong.push;

public enum PushType {
    RONG
}
