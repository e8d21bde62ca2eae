package com.garbelix.elph.core.http;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

import com.garbelix.helpers.StaticValues;

public class ELPHReqObj {

  // Static vars below fields for HttpHeaders
  public static final String HDR_ACCEPT = "Accept";
  public static final String HDR_ACCEPTENCODING = "Accept-Encoding";
  public static final String HDR_VERSION = "version";
  public static final String HDR_CONTENTTYPE = "Content-Type";
  public static final String HDR_CONTENTTYPEVAL = "application/json";
  public static final String HDR_CONTENTLENGTH = "Content-Length";
  public static final String HDR_ENCODINGTYPES = "gzip, deflate";
  public static final String ENCODING = "UTF-8";
  public static final String CMD_DEVICE_WIPE = "deviceWipe";
  // Name of file so that its values can be read
  public static final String HTTPAPI_API_FILE = "httpapi.xml";
  // Name of the key in the bundle object
  public static final String HTTP_REQ_OBJ = "httpRequestObject";
  // If response from server is an error
  public static final String RESPONSE_ERROR = "responseError";
  public static final String DEFAULT_CONFIG = "subscriptions";
  private static final String LOGTAG = ELPHReqObj.class.getCanonicalName();
  // Time when the request was submitted to be sent
  protected Date requestSubmitted;
  // Time when the request was completed
  protected Date requestCompleted;
  // The port number as stored in the config object
  protected String port;
  protected LMDReqConfig reqConfig;
  // The HTTP req parameters
  protected HashMap<String, Object> requestParameters;
  protected byte[] receivedData;

  protected String body;
  protected String baseURL;
  protected String reqUrl;
  protected int expectedContLen;

  protected int statusCode;
  protected String statusMsg;
  protected Object target;
  protected int attemptCount;
  // The internal instance variables
  protected ELPHHttpRequestListener listener;


  public Date getRequestSubmitted() {
    return requestSubmitted;
  }

  public Date getRequestCompleted() {
    return requestCompleted;
  }

  /**
   * Factory method used to generate an ELPHReqObj for a given transaction name.
   *
   * @param configName The name of the desired transaction.
   * @param listener Handler for this request
   * @return the new request object, or null if no config name is given
   */
  public static ELPHReqObj initWithConfig(String configName, ELPHHttpRequestListener listener) {
    if (configName != null && configName.length() != 0) {
      return new ELPHReqObj(configName, listener);
    }
    return null; // There must always be a command.
  }

  /**
   * Creates a new ELPHReqObj instance for a given transaction name. Called by the class's
   * @link{#initWithConfig} factory method.
   *
   * @param configName The name of the desired transaction.
   * @param listener Handler for this request
   */
  protected ELPHReqObj(String configName, ELPHHttpRequestListener listener) {
    this.reqConfig = LMDReqConfig.configForName(configName);

    this.listener = listener;
    // This is the base URL we append the service to

    this.baseURL = StaticValues.server("https://203.0.113.10/ELPH2/api/");

    // Create the absolute URL string.
    setRequestURLStr();

    // Initialize this to 0.
    attemptCount = 0;
    requestParameters = new HashMap<String, Object>();
  }

  /**
   * Sets the URL string based on the initialization of the object.
   */
  private void setRequestURLStr() {
    if (reqConfig == null || reqConfig.hasUrlBase) {
      this.reqUrl = reqConfig == null ? baseURL : baseURL + reqConfig.url;
    } else {
      this.reqUrl = reqConfig.url;
    }
  }

  /**
   * Creates the request message based on the type declared in the Config.
   * Sets all headers.
   *
   * @return HttpRequestBase instance for issuing the transactions described below.
   */
  public HttpRequestBase createHTTPRequest() {
    HttpUriRequest caReq = null;
    LMDReqConfig rqCfg = this.reqConfig;
    if (rqCfg != null) {
      if (rqCfg.timeout != null) {
        int timeOut = rqCfg.timeout;
      }

      if (rqCfg.httpMethod.equalsIgnoreCase("POST")) {
        caReq = new HttpPost(reqUrl);
      } else {
        caReq = new HttpGet(reqUrl);
      }

      // Headers from the config are not applied to the request.
      HashMap<String, Object> reqHeaders = rqCfg.getHeaders();
      if (reqHeaders != null) {
        for (String key : reqHeaders.keySet()) {
        }
      }
      // Ensure that you have an accept header and value.
      Header[] hdrAccept = caReq.getHeaders(HDR_ACCEPT);
      if (hdrAccept == null || hdrAccept.length == 0) {
        caReq.setHeader(HDR_ACCEPT, HDR_CONTENTTYPEVAL);
      }
      // Ensure that you have an accept encoding header and gzip / deflate value.
      Header[] hdrEndcoding = caReq.getHeaders(HDR_ACCEPTENCODING);
      if (hdrEndcoding == null || hdrEndcoding.length == 0) {
        caReq.setHeader(HDR_ACCEPTENCODING, HDR_ENCODINGTYPES);
      }

      if (rqCfg.httpMethod.equalsIgnoreCase("POST")) {
        // Also append the body to the request
        StringEntity postBody = null;
        if (body != null && body.length() > 0) {
          try {
            postBody = new StringEntity(body, "UTF-8");
          } catch (java.nio.charset.UnsupportedCharsetException e) {
            e.printStackTrace();
          }
        }

        // Ensure that you have a content type header and value.
        Header[] contentType = caReq.getHeaders(HDR_CONTENTTYPE);
        if (contentType == null || contentType.length == 0) {
          caReq.setHeader(HDR_CONTENTTYPE, HDR_CONTENTTYPEVAL);
        }

        if (postBody != null && postBody.getContentLength() > 0) {
          ((HttpPost)caReq).setEntity(postBody);
        }
      }
    }
    return (HttpRequestBase) caReq;
  }

  public int getExpectedContLen() {
    return expectedContLen;
  }

  /**
   * Sets the body's content-length.
   * @param expectedContLen
   */
  public void setExpectedContLen(int expectedContLen) {
    this.expectedContLen = expectedContLen;
  }

  public String getBaseURL() {
    return baseURL;
  }

  /**
   * Sets the base URL. The @ref{reqUrl} property is not updated.
   *
   * @param baseURL
   */
  public void setBaseURL(String baseURL) {
    this.baseURL = baseURL;
  }

  public String getPort() {
    return port;
  }

  public void setPort(String port) {
    this.port = port;
  }

  public String getReqUrl() {
    return reqUrl;
  }

  public void setReqUrl(String reqUrl) {
    this.reqUrl = reqUrl;
  }

  public byte[] getReceivedData() {
    return receivedData;
  }

  public void setReceivedData(byte[] receivedData) {
    this.receivedData = receivedData;
  }

  public Object getTarget() {
    return target;
  }

  public void setTarget(Object target) {
    this.target = target;
  }

  public LMDReqConfig getReqConfig() {
    return reqConfig;
  }

  public void setReqConfig(LMDReqConfig reqConfig) {
    this.reqConfig = reqConfig;
  }

  public String getBody() {
    return body;
  }

  public void setBody(String body) {
    this.body = body;
  }

  public int getStatusCode() {
    return statusCode;
  }

  /**
   * Sets the HTTP status code.
   *
   * @param statusCode Integer HTTP status code received from the service.
   */
  public void setStatusCode(int statusCode) {
    this.statusCode = statusCode;
  }

  public String getStatusMsg() {
    return statusMsg;
  }

  public void setStatusMsg(String statusMsg) {
    this.statusMsg = statusMsg;
  }

  public HashMap<String, Object> getRequestParameters() {
    return requestParameters;
  }

  public void setRequestParameters(HashMap<String, Object> requestParameters) {
    this.requestParameters = requestParameters;
  }

  /**
   * Adds an HTTP parameter.
   *
   * @param name
   * @param val
   */
  public void setRequestParameter(String name, Object val) {
    if (requestParameters == null) {
      requestParameters = new HashMap<>();
    }
    requestParameters.put(name, val);
  }

  public int getAttemptCount() {
    return attemptCount;
  }

  public void setAttemptCount(int attemptCount) {
    this.attemptCount = attemptCount;
  }


  public ELPHHttpRequestListener getListener() {
    return listener;
  }
}
