package com.microsoft.clarity.mg;

/** Holder of a request's response: getResponse() gives it (null while none came), whose getBody() gives its body. */
public class Resource {
    /**
     * Set once by the constructor. The body is an Object, so callers cast it to the type they
     * expect.
     */
    private final Response response;

    public Resource(Response response) {
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }

    /** A request's response. */
    public static class Response {
        private final Object body;

        public Response(Object body) {
            this.body = body;
        }

        public Object getBody() {
            return body;
        }
    }
}
