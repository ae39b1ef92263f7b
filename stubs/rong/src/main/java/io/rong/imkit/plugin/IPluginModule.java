// Stand-in for the RongCloud SDK (IMKit), written from the app's callers: one button of the input
// bar's plugin board.
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;

public interface IPluginModule {
    String obtainTitle(Context context);

    /** Runs the plugin for the conversation screen currentFragment, whose input bar is extension. */
    void onClick(Fragment currentFragment, RongExtension extension);

    /** The result of an activity the plugin started from currentFragment. */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
