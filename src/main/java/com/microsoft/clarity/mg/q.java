package com.microsoft.clarity.mg;

/** Holder of a request's answer: C() gives the answer (null while none came), whose f() gives its body. */
public class q {
    private final Answer answer;

    public q(Answer answer) {
        this.answer = answer;
    }

    public Answer C() {
        return answer;
    }

    /** A request's answer. */
    public static class Answer {
        private final Object body;

        public Answer(Object body) {
            this.body = body;
        }

        public Object f() {
            return body;
        }
    }
}
