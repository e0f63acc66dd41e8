/*
 * Mutable event holding an integer type together with photo or audio info. Every field starts at 0
 * or null and is filled only through its setter, so a field that was never set reads as 0 or null.
 */
package lib.app.core.event.photo;

import com.melvaren.net.entity.my.AudioInfoEntity;
import com.melvaren.net.entity.my.PhotoInfoEntity;

public class PhotoUploadEvent {
    private int type;
    private PhotoInfoEntity photoInfo;
    private AudioInfoEntity audioInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PhotoInfoEntity getPhotoInfo() {
        return photoInfo;
    }

    public void setPhotoInfo(PhotoInfoEntity photoInfo) {
        this.photoInfo = photoInfo;
    }

    public AudioInfoEntity getAudioInfo() {
        return audioInfo;
    }

    public void setAudioInfo(AudioInfoEntity audioInfo) {
        this.audioInfo = audioInfo;
    }
}
