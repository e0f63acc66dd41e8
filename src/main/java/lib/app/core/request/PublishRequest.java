package lib.app.core.request;

public class PublishRequest<T> {
}
