/*
 * Mutable carrier for an avatar upload result, filled field by field through setters.
 */
package lib.app.core.event.publish;

/**
 * 头像上传结果: fromType 为发起上传的页面(如 "type_regist").
 */
public class UploadAvatarEvent {
    private String fromType;
    private String url;
    private boolean success;
    /**
     * width and height stay 0 when never set.
     */
    private int width;
    private int height;

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
