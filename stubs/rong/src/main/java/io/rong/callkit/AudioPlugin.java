// Stand-in for the RongCloud SDK (CallKit), written from the app's callers: the 语音通话 plugin; the
// call itself is plain (see RongCallKit).
package io.rong.callkit;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class AudioPlugin implements IPluginModule {

    @Override
    public String obtainTitle(Context context) {
        return "语音通话";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        RongCallKit.startCall(currentFragment.requireContext(), extension.getConversationType(), extension.getTargetId(), "语音通话");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
