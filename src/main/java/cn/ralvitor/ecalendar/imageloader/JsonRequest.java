/*
 * Issues an HTTP request whose response body is read as UTF-8 JSON and mapped by Gson onto the
 * caller's class. parseNetworkResponse decodes, logs and parses the body, then hands the parsed
 * object to the optional local ResultCallback. It then wraps the object with cache headers, and
 * deliver forwards a result to the loader's listener. Any decoding, parsing or callback exception
 * becomes a ParseError response. When formMode is set, the params map is sent as a JSON body
 * instead of the loader's default encoding.
 */
package cn.ralvitor.ecalendar.imageloader;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.eloader.ErrorCallback;
import cn.ralvitor.eloader.NetworkResponse;
import cn.ralvitor.eloader.ParseError;
import cn.ralvitor.eloader.Request;
import cn.ralvitor.eloader.Response;
import cn.ralvitor.eloader.toolbox.HeaderParser;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonRequest<T> extends Request<T> {

    /**
     * One Gson instance per request, used only by parseNetworkResponse.
     */
    private final Gson                      gson          = new Gson();
    /** 泛型类对象 */
    private final Class<T>                  responseClass;
    /**
     * Receives the result through deliver; separate from callback, which sees it during parsing.
     */
    private final cn.ralvitor.eloader.ResultCallback<T> listener;
    private final Map<String, String>       params;
    private final Map<String, String>       headers;
    /**
     * Optional hook from this package, invoked inside parseNetworkResponse before the success
     * response is built; may be null.
     */
    private final ResultCallback<T>       callback;
    private       boolean                   formMode      = false;
    private static final String             CONTENT_TYPE  = String.format("application/json; charset=%s", "utf-8");

    public JsonRequest(int method, String url, Class<T> resHandlerClass, Map<String, String> params,
            cn.ralvitor.eloader.ResultCallback<T> listener, ErrorCallback errorListener,ResultCallback<T> callback) {
        super(method, url, errorListener);
        this.responseClass = resHandlerClass;
        this.params = params;
        this.listener = listener;
        this.headers = null;
        this.callback=callback;
    }

    public JsonRequest(String url, Class<T> resHandlerClass, cn.ralvitor.eloader.ResultCallback<T> listener,
            ErrorCallback errorListener,ResultCallback<T> callback) {
        // Convenience form: method 0, no params.
        this(0, url, resHandlerClass, null, listener, errorListener,callback);
    }


    public final void disableFormMode() {
        this.formMode = false;
    }

    @Override
    public final Map<String, String> getHeaders() {
        // Both constructors store null here, so the superclass headers are returned.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public final String getBodyContentType() {
        return formMode ? CONTENT_TYPE : super.getBodyContentType();
    }

    // formMode 为 true 时把参数编码成 JSON 作为请求体
    @Override
    public final byte[] getBody() {
        return formMode ? ((params != null && params.size() > 0) ? encodeParams(params, "UTF-8") : null) : super.getBody();
    }

    /**
     * Puts every entry into one flat JSONObject, e.g. a map {a=1} becomes the bytes of {"a":"1"}
     * in the given charset; encoding or JSON failures are rethrown unchecked.
     */
    private static byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
        try {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
            return json.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        } catch (JSONException je) {
            throw new RuntimeException("JSON err: " + paramsEncoding, je);
        }
    }

    @Override
    protected final Response<T> parseString(String json) {
        return null;
    }

    @Override
    protected final Map<String, String> getParams() {
        return params;
    }

    @Override
    protected final void deliver(T response) {
        listener.onResult(response);
    }

    @Override
    protected final Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
        	String resultJson = new String(response.data, "UTF-8");
            MLog.d("\n"+"NetworkReqestUrl > :" + getUrl()+"\n"+"NetworkResponse >> :" +resultJson);
            T result = gson.fromJson(resultJson, responseClass);
            // Gson returns null for an empty body, which is reported as a ParseError rather than a
            // success.
            if (result == null) {
                return Response.error(new ParseError(new Exception("Net Error")));
            } else {
            	// Only IllegalArgumentException from the callback is swallowed; any other
            	// exception it throws reaches the generic catch below and turns the whole response
            	// into a ParseError.
            	try {
            		if(null!=callback)
            			callback.onResult(result);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
                // The cache entry is built from the response headers by HeaderParser.
                return Response.success(result, HeaderParser.parseCacheHeaders(response));
            }
		} catch (UnsupportedEncodingException json) {
			json.printStackTrace();
			return Response.error(new ParseError(json));
		
		}catch (JsonSyntaxException ex) {
			ex.printStackTrace();
			return Response.error(new ParseError(ex));
		} catch (Exception e) {
			e.printStackTrace();
			return Response.error(new ParseError(e));
		}
    }
}
