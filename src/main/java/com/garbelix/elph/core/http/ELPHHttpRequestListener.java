package com.garbelix.elph.core.http;

/**
 * Interface used for publishing completion status of http requests.
 */
public interface ELPHHttpRequestListener {
  void onRequestCompleted(Object data);
  void onFail(Object msg);
}
