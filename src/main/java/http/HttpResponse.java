package http;

/**
 * A finished HTTP exchange as the parsers read it: the status code and the whole body.
 */
public final class HttpResponse {
    public final int code;
    public final Body body;

    public HttpResponse(int code, byte[] bytes) {
        this.code = code;
        this.body = new Body(bytes);
    }

    public static final class Body {
        public final byte[] bytes;

        public Body(byte[] bytes) {
            this.bytes = bytes;
        }

        public String string() {
            return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
