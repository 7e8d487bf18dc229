/*
 * Turns raw HTTP results into listener calls. A body is decoded into APIBaseResponse by APIUtils.
 * If data arrives as a generic map, it is parsed again into the class named by the request's
 * generic superclass. The request's UIController is stopped and given a toast message, and then
 * the listener is called.
 */
package com.briratix.briratix.api;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.LinkedTreeMap;
import com.briratix.briratix.util.LockTimer;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class APIResponseHandler<T> extends AsyncHttpResponseHandler {

    private APIBase.ResponseListener<T> mListener;

    private APIBaseRequest<T> mRequest;
    
    /**
     * The constructor's null check re-creates this strategy only if it is missing. The static
     * initialiser normally sets it already.
     */
    private static ExclusionStrategy sExclusionStrategy = getExclusionStrategy(); 

    private static ExclusionStrategy getExclusionStrategy() {
    	return new ExclusionStrategy() {
    		
    		@Override
    		public boolean shouldSkipField(FieldAttributes f) {
    			// 跳过 LockTimer 及其回调类型的字段
    			return f.getDeclaredClass().equals(LockTimer.class)
    					|| f.getDeclaredClass().equals(LockTimer.LockTimerCallback.class);
    		}
    		
    		@Override
    		public boolean shouldSkipClass(Class<?> clazz) {
    			return false;
    		}	
    	};
    }

    public APIResponseHandler(APIBaseRequest<T> request, APIBase.ResponseListener<T> listener) {
        mListener = listener;
        mRequest = request;
        if (sExclusionStrategy == null) {
        	sExclusionStrategy = getExclusionStrategy();
        }
    }

    @SuppressWarnings("unchecked")
	@Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        // With no listener or no body, the call ends quietly and the controler is not stopped
        // either.
        if (mListener == null) {
            return;
        }

        if (response == null || mRequest == null) {
            return;
        }

        UIController controler = mRequest.getControler();
        T decodeResponse = null;
        boolean answered = false;

        try {
            // Decoded with the platform default charset.
            String originalStr = new String(response);
            Class<?> className = null;
            Type superClass = mRequest.getClass().getGenericSuperclass();

            // The type argument is found only when the concrete request class directly extends
            // APIBaseRequest with a concrete class. A parameterized argument makes the cast below
            // throw, and the catch block then handles it.
            if(superClass instanceof ParameterizedType)
            {

                ParameterizedType parameterized = (ParameterizedType) superClass;
                className = (Class<?>) parameterized.getActualTypeArguments()[0];
            }

            APIBaseResponse<T> responseData = APIUtils.getResponseData(originalStr,
                    APIBaseResponse.class);

            // data 被解析成 LinkedTreeMap 时，按请求的泛型参数类型重新解析
            if (responseData != null && className != null && responseData.getData() instanceof LinkedTreeMap) {
                Gson gson = new Gson();
                String json = gson.toJson(responseData.getData());
                responseData.setData((T) new GsonBuilder().setExclusionStrategies(sExclusionStrategy).create().fromJson(json, className));
                mRequest.setResponse(responseData);
            }

            if (controler != null) {
                // The server's message is copied into the toast only for a non-success reply, and
                // only when the controler closes loading on finish.
                if (responseData != null && controler.isCloseLoadingWhenFinished()
                        && !responseData.isSuccess()) {
                    controler.setToastMsg(responseData.getMsg());
                }

                // The argument is true unless the reply decoded and reports success.
                controler.stop(!(responseData != null && responseData.isSuccess()));
            }

            if (responseData != null) {
                // Array data is never cast to T. The listener gets null, and it can still parse
                // responseStr itself.
                decodeResponse = responseData.getData() instanceof ArrayList ? null : responseData
                        .getData();
                // The flag is set before the listener call, so an exception thrown inside the
                // listener does not also trigger onFailure.
                answered = true;
                mListener.onSuccess(decodeResponse, originalStr, responseData.getCode(),
                        responseData.getMsg(), responseData.isSuccess());
            }else {
                answered = true;
                // Reached when Gson produced no envelope, for example for an empty body. The reply
                // is reported as errno 1 and not as success.
                mListener.onSuccess(null, originalStr, 1, "数据错误", false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (controler != null) {
                controler.stop(true);
            }
            // A body that could not be decoded still reaches the listener, as a failure.
            if (!answered) {
                mListener.onFailure(statusCode, "数据错误");
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
        try {
            if (mListener == null) {
                return;
            }

            if (mRequest == null) {
                return;
            }

            UIController controler = mRequest.getControler();
            // The controler is stopped only when it is set to show a toast on failure. The
            // listener is told either way.
            if (controler != null && controler.isShowToastWhenFailed()) {
                controler.setToastMsg("网络不给力，请检查网络后重试");
                controler.stop(true);
            }
            
            mListener.onFailure(statusCode, "网络不给力，请检查网络后重试");
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

}
