// Stand-in for the RongCloud SDK (IMKit), written from the app's callers: an action offered when a
// message of the conversation screen is long-pressed (ConversationFragment.getMoreClickActions).
package io.rong.imkit.actions;

import android.content.Context;

import androidx.fragment.app.Fragment;

public interface IClickActions {
    String obtainTitle(Context context);

    /** Acts on curFragment's checked messages (ConversationFragment.getCheckedMessages). */
    void onClick(Fragment curFragment);
}
