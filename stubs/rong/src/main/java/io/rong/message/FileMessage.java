// Stand-in for the RongCloud SDK (IMLib message types), written from the app's callers: a file
// message, sent by FilePlugin for the file it returns.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class FileMessage extends MessageContent {
    private final Uri fileUrl;

    private FileMessage(Uri fileUrl) {
        this.fileUrl = fileUrl;
    }

    public static FileMessage obtain(Uri fileUrl) {
        return new FileMessage(fileUrl);
    }

    public String getName() {
        return fileUrl.getLastPathSegment();
    }

    @Override
    public String getSummary() {
        return "[文件] " + getName();
    }
}
