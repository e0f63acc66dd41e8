// Stand-in for the Hyphenate chat SDK: a voice body.
package com.hyphenate.chat;

import java.io.File;

public class EMVoiceMessageBody extends EMFileMessageBody {
    private final int length;

    public EMVoiceMessageBody(File file, int length) {
        super(file.getAbsolutePath());
        this.length = length;
    }

    public int getLength() {
        return length;
    }
}
