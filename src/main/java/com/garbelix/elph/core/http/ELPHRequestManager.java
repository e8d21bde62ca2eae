/*
 * Sends HTTP requests built by ELPHReqObj either on the caller's thread or on one background
 * worker, and turns each outcome into a status code on the request. On the async path,
 * sendAsyncRequest records the request in pendingRequests and hands a runnable to a one-thread
 * executor. The runnable performs sendRequestInternal, and afterExecute then calls
 * processServerResponse, which notifies the request's listener and drops it from pendingRequests.
 * The sync path runs the same two steps on the caller and returns the body as text without calling
 * the listener. All requests share one HttpClient and a saved cookie store, and cancellation
 * aborts the HTTP request object stored in each request's parameter map.
 */
package com.garbelix.elph.core.http;

import android.net.http.AndroidHttpClient;
import android.util.Log;

import com.garbelix.elph.core.utils.LMDStringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Reached only through instance(); the private constructor is also where the static executor is
 * built.
 */
public class ELPHRequestManager {

    private static final String LOGTAG;
    private static ELPHRequestManager instance;

    /**
     * Static, yet assigned by the constructor, so it exists only after the first instance() call.
     */
    private static LMDHttpThreadPoolExecutor threadPoolExecutor;

    public static final int HTTP_OK = 200;
    public static final int HTTP_UNAUTHORIZED = 401;
    public static final int HTTP_NOTFOUND = 404;
    public static final int HTTP_BAD_REQUEST = 400;
    public static final int HTTP_CANT_CONTACT_SERVER = 407;
    public static final int HTTP_SERVER_ERROR = 500;
    public static final int HTTP_TIMEOUT = 408;

    protected String baseUrl;
    // In milliseconds; zero would mean no timeout, and an unresponsive server would hold the one
    // worker forever.
    protected int defTimeout = DEFTIMEOUT * 1000;

    /**
     * Once non-null, every sendRequestInternal call builds a fresh client and installs this store
     * on it, so cookies outlive client replacement.
     */
    CookieStore cookieStoreSaved;
    HttpClient httpClient;

    private final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    public static final int DEFTIMEOUT = 60;
    public static final int DEFRETRYPERIOD = 30;
    public static final int DEFREFCOUNT = 10;

    /**
     * Holds async requests from submission until processServerResponse, a rejection or a cancel
     * removes them; wrapped as synchronized because the worker and callers touch it concurrently.
     */
    protected List<ELPHReqObj> pendingRequests = Collections.synchronizedList(new ArrayList<ELPHReqObj>());


     static {
        LOGTAG = ELPHRequestManager.class.getCanonicalName();
    }

    private class LMDHttpThreadPoolExecutor  extends ThreadPoolExecutor {

        public LMDHttpThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        }

        /**
         * Runs on the worker thread right after each task, so listener callbacks are made on that
         * thread, not the submitter's.
         */
        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);

            if(t == null && r instanceof Future) {

                try {
                    Object result = ((Future<?>) r).get();
                    result = null;
                } catch (CancellationException e) {

                } catch (ExecutionException ee) {
                    Throwable cause = ee.getCause();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }

            // The cast holds because sendAsyncRequest is the only place that hands tasks to this
            // executor, and it only passes AsyncHttpRequestRunnable.
            AsyncHttpRequestRunnable myRunnable = (AsyncHttpRequestRunnable) r;
            processServerResponse(myRunnable.request, true);
        }
    }

    private class AsyncHttpRequestRunnable implements Runnable {

        protected ELPHReqObj request;

        public AsyncHttpRequestRunnable(ELPHReqObj request, Thread callerThread) {
            this.request = request;
        }

        public void run() {

            ELPHRequestManager reqManager = ELPHRequestManager.instance();

            Date beforeTimestamp = new Date();

            // The outcome is kept on the request itself (statusCode, receivedData, responseError),
            // which is where afterExecute reads it from.
            int result = reqManager.sendRequestInternal(this.request);

            Date afterTimestamp = new Date();

            long elapsedMillis = afterTimestamp.getTime() - beforeTimestamp.getTime();

        }
    }

    private ELPHRequestManager() {
        final int maxConnections = 1;

        // Queue capacity equals the pool size, so at most two requests are held: e.g. A running, B
        // queued, and a third submission C goes to the rejection handler below.
        BlockingQueue<Runnable> blockingQueue = new ArrayBlockingQueue<Runnable>(maxConnections);
        threadPoolExecutor = new LMDHttpThreadPoolExecutor(maxConnections, maxConnections,
                60, TimeUnit.SECONDS, blockingQueue);

        // A rejected request fails to its listener and leaves pendingRequests; the exception then
        // makes sendAsyncRequest return false.
        threadPoolExecutor.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {

                Log.d(LOGTAG, "Task rejected by ThreadPoolExecutor, likely threads are maxed out, and queue is full.");

                AsyncHttpRequestRunnable runnable = (AsyncHttpRequestRunnable) r;
                processServerResponse(runnable.request, true);
                throw new RejectedExecutionException("Request queue is full");
            }
        });
    }

    /**
     * Lazily creates the singleton on first call; later calls return the same object and executor.
     */
    public static ELPHRequestManager instance() {

        if(instance == null) {
            instance = new ELPHRequestManager();
        }

        return instance;
    }

    /**
     * Returns true once the request is queued or running, not when it finishes; the listener
     * reports the result.
     */
    public boolean sendAsyncRequest(ELPHReqObj request) {
        try {
            // Add the request to pending requests list
            pendingRequests.add(request);
            // Create the request and execute it
            AsyncHttpRequestRunnable runnableRequest = new AsyncHttpRequestRunnable(request, Thread.currentThread());
            // A rejection has already told the listener; the catch below returns false for it.
            threadPoolExecutor.execute(runnableRequest); // This call shall return immediately, since its executing in a thread pool

        } catch (Exception e) {
            // remove the request from list of pending requests and return error

            pendingRequests.remove(request);

            e.printStackTrace();
            Log.e(LOGTAG, e.toString(), e);

            return false;
        }

        return true;
    }

    /**
     * Blocks the caller; with isAsyncCall false no listener is called, but the request is still
     * counted and removed from pendingRequests. The body is returned for any status, and null when
     * none was stored (no entity, unreadable stream, or a thrown exception).
     */
    public String sendSyncRequest(ELPHReqObj request) {
        sendRequestInternal(request);
        // Processing is done on the calling thread
        processServerResponse(request, false);

        // Printing the data received
        byte[] responseData = request.receivedData;
        String jsonString = null;

        if (responseData != null) {
            jsonString = new String(responseData, UTF8_CHARSET);
            Log.i(LOGTAG, String.format("Body: %s", jsonString));
        }

        return jsonString;
    }

    /**
     * Blocking call that handles actual dispatching of the request. Synchronized, since sync callers
     * and the worker share the one client and its cookie store.
     */
    private synchronized int sendRequestInternal(ELPHReqObj request) {

        // -1 takes the default case in processServerResponse.
        if (request == null)
            return -1;

        // Stored under "httpRequestObject" so cancelRequest and cancelRequestsByName can abort the
        // in-flight call.
        HttpRequestBase httpUriRequest = request.createHTTPRequest();
        request.requestParameters.put("httpRequestObject", httpUriRequest);

        int statusCode = -1;

        // Cookie trace: on the first call a new client is made and nothing is saved; after a reply
        // sets cookies, the next call reuses that client and saves its store; from then on each
        // call makes a new client and installs the saved store.
        if (httpClient == null || cookieStoreSaved != null)
            httpClient = new DefaultHttpClient();

        // Remember the cookies of the current client and reuse them on the new one
        CookieStore cookieStore = ((DefaultHttpClient) httpClient).getCookieStore();
        if (cookieStore.getCookies().size() > 0) {
            cookieStoreSaved = cookieStore;
        }

        if (cookieStoreSaved != null && cookieStoreSaved.getCookies().size() > 0) {
            ((DefaultHttpClient) httpClient).setCookieStore(cookieStoreSaved);
        }

        // Timeouts are reapplied on every call, so a setDefTimeout value takes effect on the next
        // request and on each newly built client.
        HttpParams connectionParamsCustom = httpClient.getParams();

        // Setting the connection timeout
        HttpConnectionParams.setConnectionTimeout(connectionParamsCustom, defTimeout);
        HttpConnectionParams.setSoTimeout(connectionParamsCustom, defTimeout); // In Milliseconds

        ((DefaultHttpClient) httpClient).getCookieStore().getCookies();

        byte[] responseData = null;

        try {
            // Let's run the request
            request.requestSubmitted = new Date();

            HttpResponse response = httpClient.execute(httpUriRequest);

            request.requestCompleted = new Date();

            statusCode = response.getStatusLine().getStatusCode();
            request.statusCode = statusCode;

            HttpEntity responseEntity = response.getEntity();

            if (responseEntity != null) {
                // Gzip-encoded bodies are decompressed here, so receivedData holds the plain
                // bytes.
                InputStream inputStream = AndroidHttpClient.getUngzippedContent(response.getEntity());
                responseData = convertStreamToByteArray(inputStream);

                // Check if we were able to get complete data or not
                if (responseData == null) {
                    // A body that cannot be read becomes a 500 with receivedData left unset, and
                    // the method returns early.
                    statusCode = HTTP_SERVER_ERROR;
                    request.statusCode = statusCode;
                    String responseError = "Server sent incomplete response, which could not be parsed.";
                    request.requestParameters.put("responseError", responseError);
                    return statusCode;
                }
            }

            request.receivedData = responseData;

            // Stored whenever not blank, so a successful response also gets a responseError entry
            // holding its reason phrase.
            String responseError = response.getStatusLine().getReasonPhrase();

            // Plug in some custom error string
            if (!LMDStringUtils.IsNullOrBlank(responseError))
                request.requestParameters.put("responseError", responseError);

        } catch (Exception e) {

            request.requestCompleted = new Date();

            // A DNS failure is reported as 404 so processServerResponse logs the URL in its
            // not-found branch; every other exception, including timeouts and aborts, becomes 500.
            if (e instanceof UnknownHostException) {
                request.requestParameters.put("responseError", e.getMessage());
                statusCode = HTTP_NOTFOUND;
                request.statusCode = statusCode;
            } else {

                statusCode = HTTP_SERVER_ERROR;
                request.requestParameters.put("responseError", e.getMessage());
                request.statusCode = statusCode;
            }
        }

        return statusCode;
    }

    /**
     * Method to process the server response, this may be invoked by post excution of async task or called from sync request function
     */
    private void processServerResponse(ELPHReqObj request, boolean isAsyncCall) {

        int statusCode = request.statusCode;
        // Incremented on every processing pass, including the one made for a rejected request.
        request.attemptCount += 1;

        // Statuses without a case, such as 403, 503 or -1, fail to the listener like a bad request.
        switch (statusCode) {
            case HTTP_OK:

                if (request.receivedData == null) {
                    Log.d(LOGTAG, "http_ok with null data");
                }

                Log.d(LOGTAG, String.format("%s Req To Url - %s completed", request.reqConfig.httpMethod, request.reqUrl));

                ELPHHttpRequestListener listener = request.getListener();

                // Sync callers get no callback; they read the result from the return value of
                // sendSyncRequest.
                if (isAsyncCall) {
                    if (listener != null)
                        listener.onRequestCompleted(request);
                    break;
                }

                break;

            default:
            case HTTP_BAD_REQUEST:
                getErrorMsg(request);
                listener = request.getListener();

                if (isAsyncCall) {
                    if (listener != null)
                        listener.onFail(request);
                }
                break;

            case HTTP_UNAUTHORIZED:
                wipeDevice(request);

                getErrorMsg(request);
                listener = request.getListener();

                if(isAsyncCall) {
                    if (listener != null)
                        listener.onFail(request);
                }
                break;

            case HTTP_SERVER_ERROR:

                getErrorMsg(request);
                listener = request.getListener();

                if(isAsyncCall) {
                    if (listener != null)
                        listener.onFail(request);
                }
                break;

            case HTTP_NOTFOUND:
                Log.e(LOGTAG, String.format("HTTP_NOT_FOUND error returned on %s", request.reqUrl));
                getErrorMsg(request);
                listener = request.getListener();

                if (isAsyncCall) {
                    if (listener != null)
                        listener.onFail(request);
                }
                break;
        }

        // Every branch falls through to here, so a request leaves pendingRequests after exactly
        // one processing pass.
        disposeRequestJob(request);
    }

    /**
     * Decodes the stored body as UTF-8; returns null when there is no body or the charset is
     * unavailable.
     */
    private String getErrorMsg(ELPHReqObj request) {
        String errorResponse = null;
        try{
            if (request.receivedData != null)
                errorResponse = new String(request.receivedData, "UTF-8");
        } catch(UnsupportedEncodingException e) {
            Log.e(LOGTAG, "UnsupportedEncodingException");
        }

        return errorResponse;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1; e.g. a 2500-byte body takes
     * reads of 1024, 1024 and 452. Returns null on IOException, which sendRequestInternal turns
     * into a 500.
     */
    private static byte[] convertStreamToByteArray(InputStream is) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024]; // Adjust if you want
        int bytesRead = 0;

        try {
            while ((bytesRead = is.read(buffer, 0, buffer.length)) != -1) {
                baos.write(buffer, 0, bytesRead);
            }
            baos.flush();

        } catch (IOException e) {
            Log.e(LOGTAG, e.toString());
            return null;
        }
        return baos.toByteArray();
    }

    public void wipeDevice(ELPHReqObj request) {
        request.getReceivedData();
    }

    /**
     * requestID appears only in the log; the list entry is the request, and later removals match
     * on it.
     */
    public void addPendingRequest(ELPHReqObj request, HttpRequestBase requestID) {
        pendingRequests.add(request);
        Log.i(LOGTAG, String.format("Added requestId: %s, for url: %s, pending request count: %d", requestID, request.getReqUrl(), pendingRequests.size()));
    }

    public void disposeRequestJob(ELPHReqObj request) {
        pendingRequests.remove(request);
    }

    /**
     * The stored object exists only once sendRequestInternal has begun; a request still waiting in
     * the queue just loses its list entry, and the worker still sends it later. An abort during
     * execute surfaces as an exception, so the async path still reports through
     * processServerResponse.
     */
    public void cancelRequest(ELPHReqObj request) {
        HttpRequestBase httpRequest = (HttpRequestBase) request.getRequestParameters().get("httpRequestObject");
        if (httpRequest != null) {
            httpRequest.abort();
        }
        pendingRequests.remove(request);
    }

    public void cancelRequestsByName(String requestName) {

        // Iterating a synchronized list needs its lock held by hand, and matches are collected
        // first because removing inside the for-each would throw ConcurrentModificationException.
        synchronized(pendingRequests) {
            List<ELPHReqObj> delRequests = new ArrayList<>();
            for (ELPHReqObj request : pendingRequests) {

                // Every pending request whose config name matches is aborted and removed, not just
                // the first.
                if ((request.reqConfig.getName().equals(requestName))) {
                    HttpRequestBase httpRequest = (HttpRequestBase) request.getRequestParameters().get("httpRequestObject");
                    if (httpRequest != null) {
                        httpRequest.abort();
                    }
                    delRequests.add(request);
                }
            }

            pendingRequests.removeAll(delRequests);
        }
    }

    /**
     * Same path as sendAsyncRequest, so uploads share the single worker and two-slot limit.
     */
    public boolean uploadAttachmentAsync(ELPHReqObj request) {
        return this.sendAsyncRequest(request);
    }

    public boolean downloadAttachementAsync(ELPHReqObj request) {
        return this.sendAsyncRequest(request);
    }

    /**
     * Counts queued and running async requests plus any added through addPendingRequest.
     */
    public int getPendingRequestCount() {
        return pendingRequests.size();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public int getDefTimeout() {
        return defTimeout;
    }

    /**
     * Milliseconds, used for both connect and socket timeouts from the next request on.
     */
    public void setDefTimeout(int defTimeout) {
        this.defTimeout = defTimeout;
    }
}
