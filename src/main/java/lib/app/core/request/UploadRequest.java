package lib.app.core.request;

public class UploadRequest<T> {
}
