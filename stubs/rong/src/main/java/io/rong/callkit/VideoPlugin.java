// Stand-in for the RongCloud SDK (CallKit), written from the app's callers: the 视频通话 plugin; the
// call itself is plain (see RongCallKit).
package io.rong.callkit;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class VideoPlugin implements IPluginModule {

    @Override
    public String obtainTitle(Context context) {
        return "视频通话";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        RongCallKit.startCall(currentFragment.requireContext(), extension.getConversationType(), extension.getTargetId(), "视频通话");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
