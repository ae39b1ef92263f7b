// Stand-in for the RongCloud SDK (IMLib message types), written from the app's callers: an image
// message, sent by the conversation screen for each picture its image plugin returns.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
    private final Uri localUri;

    private ImageMessage(Uri localUri) {
        this.localUri = localUri;
    }

    public static ImageMessage obtain(Uri localUri) {
        return new ImageMessage(localUri);
    }

    @Override
    public String getSummary() {
        return "[图片]";
    }
}
