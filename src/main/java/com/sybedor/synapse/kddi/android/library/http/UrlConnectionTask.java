/*
 * Runs one HTTP request off the main thread on the shared pool, tries it up to three times, and
 * returns the response together with its body read as text. doInBackground drives the attempts,
 * and executeRequest performs a single one, returning null on failure. ResponseSet pairs the
 * Response with the body string.
 */
package com.sybedor.synapse.kddi.android.library.http;

import android.os.AsyncTask;

import com.sybedor.synapse.kddi.android.library.util.Logr;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.concurrent.RejectedExecutionException;

/**
 * AsyncTask for {@link UrlConnectionClient}.
 */
public class UrlConnectionTask extends AsyncTask<Request, Void, UrlConnectionTask.ResponseSet> {

    private static final String TAG = "UrlConnectionTask";
    private static final int RETRY_MAX_COUNT = 3;

    /**
     * Retry 3 times
     *
     * @param urls urls
     * @return ResponseSet
     */
    @Override
    public ResponseSet doInBackground(Request... urls) {
        // Fallback returned when no request is given or every attempt fails: status -101, empty
        // strings, no headers and a null body string.
        ResponseSet resultResponse = new ResponseSet(
            new Response("", -101, "", Collections.emptyList(), null), null);

        if (urls == null || urls.length < 1) {
            return resultResponse;
        }

        // Only the first request is used; any others are ignored.
        Request request = urls[0];

        // Attempts follow each other with no delay. A null request gives three failed attempts and
        // then the fallback.
        for (int i = 0; i < RETRY_MAX_COUNT; i++) {
            ResponseSet response = executeRequest(request);
            if (response != null) {
                resultResponse = response;
                break;
            }
            Logr.w(TAG, "loading failed. retry");
        }

        return resultResponse;
    }

    /**
     * @param request request
     * @return ResponseSet or null
     */
    private ResponseSet executeRequest(Request request) {
        if (request == null) {
            return null;
        }

        for (Header h : request.getHeaders()) {
            Logr.d(TAG, "name = " + h.getName() + ", value = " + h.getValue());
        }

        UrlConnectionClient client = new UrlConnectionClient();
        Response response = null;
        // An IOException or ArrayIndexOutOfBoundsException from the client counts as a failed
        // attempt and leaves response null.
        try {
            response = client.execute(request);
        } catch (IOException e) {
            // noinspection CallToPrintStackTrace
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        if (response == null) {
            // try again
            return null;
        }

        Logr.d(TAG, "status code = " + response.getStatus());
        BufferedReader reader = null;
        try {
            // Reads line by line and appends "\n" after each line, so line endings become "\n" and
            // a trailing one is always added: the body "a\r\nb" becomes "a\nb\n".
            reader = new BufferedReader(
                new InputStreamReader(response.getBody().in()));
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line).append("\n");
            }

            Logr.d(TAG, "response = " + result.toString());
            return new ResponseSet(response, result.toString());
        } catch (IOException e) {
            // noinspection CallToPrintStackTrace
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the response body stream, after both a successful and
            // a failed read.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only when reading the body failed, which makes doInBackground try again.
        return null;
    }

    /**
     * Starts this task on SynapseTaskExecutor's pool. If the pool rejects it, the error is only
     * logged and the task never runs, so no result is delivered.
     */
    public void executeOnSynapseExecutor(Request... requests) {
        try {
                    SynapseTaskExecutor.execute(this, requests);
                } catch (RejectedExecutionException e) {
                    Logr.e("UrlConnectionTask: executeOnSynapseExecutor: task aborted because too many tasks: " + e.toString());
                }
    }

    /**
     * Declared as an inner, non-static class, so it can only be created through a
     * UrlConnectionTask instance.
     */
    public class ResponseSet {

        private Response mResponse;
        private String mBodyString;

        public ResponseSet(Response mResponse, String mBodyString) {
            this.mResponse = mResponse;
            this.mBodyString = mBodyString;
        }

        public String getBodyString() {
            return mBodyString;
        }

        public Response getResponse() {
            return mResponse;
        }
    }
}
