/*
 * Sends API requests through a single shared AsyncHttpClient and passes the replies to an
 * APIResponseHandler. Each request object supplies its URL, and APIUtils turns the request's
 * fields into parameters by reflection. get sends those parameters as query parameters. post sends
 * them as form parameters together with headers built from BaseRequestData. postFile builds a
 * multipart body: the plain fields become text parts, and File or List-of-File fields become file
 * parts. Each public method then returns at once, and the outcome arrives later on the listener.
 */
package com.briratix.briratix.api;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.briratix.briratix.util.LogUtil;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.mime.content.FileBody;
import cz.msebera.android.httpclient.entity.mime.content.StringBody;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class APIBase {

    private static final String TAG = APIBase.class.getSimpleName();  
	private AsyncHttpClient mClient = null;
	
    /**
     * Holder idiom: the nested class is initialised on the first getInstance call, so the
     * constructor runs once, lazily, under the JVM's class-initialisation lock.
     */
    public static class APIBaseHolder {  
        static APIBase sInstance = new APIBase();
    }  
    
    public static APIBase getInstance() {  
        return APIBaseHolder.sInstance;  
    } 
	
	private APIBase() {
		mClient = new AsyncHttpClient();
	}
	
	/**
	 * onSuccess fires for any 2xx body that was handed on, including a server-side error where
	 * isSuccess is false. onFailure fires for transport errors and for bodies that threw while
	 * being handled.
	 */
	public interface ResponseListener<T> {
        public void onSuccess(T response, String responseStr, int errno, String errStr, boolean isSuccess);
        public void onFailure(int statusCode, String status);
    }
	
    public <T> void get(APIBaseRequest<T> request, ResponseListener<T> listener) {
    	if (mClient == null) {
    		mClient = new AsyncHttpClient();
    	}
        // This is null when the request has no sendable fields, for example when every field is
        // null, annotated OmittedAnnotation, or holds a skipped sentinel value.
        RequestParams params = APIUtils.getRequestParams(request);
        
        APIResponseHandler<T> responseHandler = new APIResponseHandler<T>(request, listener);
        mClient.get(request.getUrl(), params, responseHandler);
    }
	
	/**
	 * The match is exact and case-sensitive against the fixed list, so "UserID" returns false.
	 */
	private boolean checkParam(String param) {
		String[] commonParams = {
				"userID",
				"t",
				"deviceno",
				"clientversion",
				"ostype",
				"osversion",
				"channel",
				"appcode"
		};
		for (String str : commonParams) {
			if (str.equals(param)) {
				return true;
			}
		}
		return false;
		
	}
    
    /**
     * The caller gets back the same headers array it passed in, so a null array stays null. Any
     * failure while parsing the URL is logged and swallowed, not thrown.
     */
    private <T> Header[] getSignHeader(APIBaseRequest<T> request, Header[] headers, List params) {
    	try {
			 ArrayList<Header> signHeaders = new ArrayList<Header>();
			 if (headers != null && headers.length > 0) {
				 for (int i = 0; i < headers.length; i++) {
					 if (checkParam(headers[i].getName())) {
						 signHeaders.add(headers[i]);
					 }
				 }
				 URI uri = new URI(request.getUrl());
				 String uriPath = uri.getPath();
				 Header pathHeader = new BasicHeader("path",uriPath);
				 signHeaders.add(pathHeader);
			 }
		} catch (Throwable e) {
			LogUtil.e(TAG, "post e[" + e + "]");
			e.printStackTrace();
		}
    	return headers;
    }

    public <T> void post(APIBaseRequest<T> request, ResponseListener<T> listener) {
    	if (mClient == null) {
    		mClient = new AsyncHttpClient();
    	}
        RequestParams params = APIUtils.getRequestParams(request);
        
        APIResponseHandler<T> responseHandler = new APIResponseHandler<T>(request, listener);
        List paramsList = APIUtils.getPostRequestParams(request);
        Header[] headers = APIUtils.getCommonHeaders();
        // Both arrays are null together only when getCommonHeaders found nothing to send. In that
        // case the overload without headers is used.
        Header[] signHeaders = getSignHeader(request, headers, paramsList);
        if (signHeaders == null) {
        	mClient.post(request.getUrl(), params, responseHandler);
        } else {
        	mClient.post(null, request.getUrl(), signHeaders, params, null, responseHandler);
        }
    }
    
    public <T> void postFile(APIBaseRequest<T> request, ResponseListener<T> listener) {
    	if (mClient == null) {
    		mClient = new AsyncHttpClient();
    	}
    	APIResponseHandler<T> responseHandler = new APIResponseHandler<T>(request, listener);
    	// Reused here for the text parts: File values never appear in this list, because genParams
    	// skips them.
    	ArrayList<NameValuePair> params = APIUtils.getPostRequestParams(request);
    	Header[] headers = APIUtils.getCommonHeaders();
    	Header[] signHeaders = getSignHeader(request, headers, params);
    	MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
		if (params != null) {
			for (NameValuePair pair : params) {
				try {
					// A value that cannot be encoded is dropped after its stack trace is printed,
					// and the upload continues without that part.
					multipartEntityBuilder.addPart(pair.getName(), new StringBody(pair.getValue()));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
    	// This walks from the concrete request class upward. Unlike genParams, it stops at the
    	// first class that declares no fields, so fields in classes above that one are never
    	// scanned for files.
    	for (Class c = request.getClass();c != null; c= c.getSuperclass()) {
			Field[] fields = c.getDeclaredFields();
			if (fields == null || fields.length == 0) {
				break;
			}
			for (Field field : fields) {
				field.setAccessible(true);
				Object obj;
				try {
					obj = field.get(request);
					if (obj != null) {
						if ((obj instanceof File || obj instanceof List)) {
							// Only the first element is type-checked. If it is a File, every
							// element is cast to File, so a mixed list fails on a later element.
							if ((obj instanceof List) && ((List)obj).size() > 0 ) {
								if (((List)obj).get(0) instanceof File) {
									@SuppressWarnings("unchecked")
									List<File> files = (List<File>)obj;
									for (File file : files) {
										FileBody fileBody = new FileBody(file);
										// Each file becomes its own part under the same field
										// name. A list of three files therefore sends three parts,
										// all named after the field.
										multipartEntityBuilder.addPart(field.getName(), fileBody);
									}
								}
							} else 
							if (obj instanceof File) {
								FileBody fileBody = new FileBody((File)obj);
								multipartEntityBuilder.addPart(field.getName(), fileBody);
							}
						};
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		} 
    	// signHeaders may be null here. The body is the built multipart entity instead of
    	// RequestParams.
    	mClient.post(null, request.getUrl(), signHeaders, multipartEntityBuilder.build(), null, responseHandler);
    }

}
