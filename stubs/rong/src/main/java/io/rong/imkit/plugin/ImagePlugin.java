// Stand-in for the RongCloud SDK (IMKit), written from the app's callers: the picture plugin. It
// asks the system for an image (ACTION_GET_CONTENT, image/*) and hands the picked picture to the
// input bar's listener through onImageResult.
package io.rong.imkit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.rong.imkit.RongExtension;

import java.util.LinkedHashMap;

public class ImagePlugin implements IPluginModule {
    private static final int REQUEST_IMAGE = 0x7201;
    private RongExtension extension;

    @Override
    public String obtainTitle(Context context) {
        return "图片";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        this.extension = extension;
        currentFragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                && extension.getExtensionClickListener() != null) {
            LinkedHashMap<String, Integer> selected = new LinkedHashMap<>();
            selected.put(data.getData().toString(), 1);
            extension.getExtensionClickListener().onImageResult(selected, false);
        }
    }
}
