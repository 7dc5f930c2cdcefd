package com.google.android.gms.auth.api.phone;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Stand-in for Play services' SMS retriever client (see SmsRetriever): its start completes at once. */
public class SmsRetrieverClient {
    SmsRetrieverClient() {
    }

    /**
     * Never fails here; the library's task can fail.
     */
    public Task<Void> startSmsRetriever() {
        return Tasks.forResult(null);
    }
}
