/*
 * A WebView subclass that applies fixed settings, sends page loads through a URL-rewriting step,
 * and exposes Java objects to page script. On API 17 and above, objects go to the platform bridge.
 * Below that they are kept in a map, and a generated javascript: snippet defines window objects
 * whose functions send a prefixed JSON message through prompt(); onJsPrompt decodes the message
 * and calls the Java method by reflection. The snippet is injected again from many client
 * callbacks. The pageFinished flag, cleared in onPageStarted and set in onPageFinished, decides
 * whether addJsUrl and scrollTo act at once or wait to be replayed when the page finishes.
 */
package com.briratix.briratix.ui.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briratix.briratix.R;
import com.briratix.briratix.biz.project.adapter.ProjectScrollListener;
import com.briratix.briratix.sys.DebugLogger;
import com.briratix.briratix.util.BroadcastUtil;
import com.briratix.briratix.util.ChannelUtil;
import com.briratix.briratix.util.DialogUtil;
import com.briratix.briratix.util.LogUtil;
import com.briratix.briratix.util.ToastUtil;
import com.briratix.briratix.util.Util;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseWebView extends WebView
{
    private static final String TAG = BaseWebView.class.getSimpleName();

    /**
     * Script URLs queued by addJsUrl while a page is loading. The list is never cleared, so every
     * later onPageFinished replays all of its entries again.
     */
    private ArrayList<String> jsList = new ArrayList<String>();
    /**
     * Checked in insertion order by shouldOverrideUrlLoading, and the first matching prefix
     * decides. Null entries are allowed and skipped.
     */
    private ArrayList<UrlInterceptor> urlInterceptors = new ArrayList<UrlInterceptor>();
    private Context context;
    /**
     * False from onPageStarted until onPageFinished; addJsUrl and scrollTo defer their work while
     * it is false.
     */
    private boolean pageFinished = false;
    /**
     * Told true when a page starts loading and false when it finishes; null means no one is
     * notified.
     */
    private LoadingListener loadingListener = null;
    private boolean defaultShareEnable = true;
    /**
     * When true, navigations that no interceptor claims are blocked instead of being loaded in
     * this view.
     */
    private boolean loadNewWebview = false;

    /**
     * Registered as "android". Its only public methods are Object's, and those are all filtered
     * out, so below API 17 the injected window.android has no functions.
     */
    @SuppressWarnings("unused")
    public final class JavaScriptInterface
    {
        JavaScriptInterface()
        {

        }

    }

    /**
     * prompt消息前缀<br>
     *
     * 采用js对象注入解决4.2以前addJavascriptInterface
     */
    private static final String PROMPT_PREFIX = "BaseWebViewApp:";

    /**
     * 通过prompt对js中的js对象进行注入<br>
     *
     * 采用js对象注入解决4.2以前addJavascriptInterface实现
     */
    private HashMap<String, Object> jsInterfaces = new HashMap<String, Object>();

    /**
     * 实现js对象的jsScript<br>
     *
     * 采用js对象注入解决4.2以前addJavascriptInterface实现
     */
    private String jsInterfaceScript = null;

    /**
     * Field names of the JSON message that generated script sends through prompt() and
     * handleJsPrompt reads back; the three names must match on both sides.
     */
    private static final String OBJ_KEY = "obj";

    private static final String FUNC_KEY = "func";

    private static final String ARGS_KEY = "args";

    /**
     * Generated JS parameters are named arg0, arg1, ... in declaration order.
     */
    private static final String ARG_PREFIX = "arg";

    /**
     * 不注入到js对象中的Object方法名
     */
    private static final String[] OBJECT_METHOD_NAMES =
            new String[] { "getClass", "hashCode", "notify", "notifyAll",
                    "equals", "toString", "wait" };

    /**
     * 构造函数
     *
     * @param context
     */
    public BaseWebView(Context context)
    {
        super(context);
        init(context);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public BaseWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // In the layout editor's preview mode init is skipped, so no settings, clients or bridges
        // are set up there.
        if (!isInEditMode())
        {
            init(context);
        }
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public BaseWebView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(17)
    private void init(Context context)
    {
        // Kept for the alert dialog, the download intent, the loading dialog and the channel
        // lookup in the share receiver.
        this.context = context;

        initFeatures();

        WebSettings settings = getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        try
        {
            // Guarded separately so that a failure here is logged and the remaining settings are
            // still applied.
            settings.setJavaScriptEnabled(true);
        }
        catch (Throwable ex)
        {
            LogUtil.e(TAG, "init e["+ex+"]");
        }
        // Zoom is off by default; the public setSupportZoom can turn it on again per instance.
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(true);
        // Together with setJavaScriptCanOpenWindowsAutomatically, this lets window.open and
        // target=_blank reach onCreateWindow.
        settings.setSupportMultipleWindows(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDomStorageEnabled(true);
        setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);

        // These three clients carry the URL interception, the prompt bridge, the alert dialog and
        // the handoff of downloads.
        setWebViewClient(new BaseWebViewClient());
        setDownloadListener(new ExternalDownloadListener());
        setWebChromeClient(new BaseWebChromeClient());

        // Must run before the "android" bridge is added; it only has an effect on API 11 to 16.
        removeSearchBoxBridge();
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                settings.setMediaPlaybackRequiresUserGesture(false);
            } catch (Throwable ex){
                LogUtil.e(TAG, "init e["+ex+"]");
            }
        }
        // Goes through the override below, so on older API levels it lands in jsInterfaces rather
        // than the platform bridge.
        addJavascriptInterface(new JavaScriptInterface(), "android");
        initDebugSettings();
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                // Remote content debugging is on only when the "webview_debug" property equals
                // "true", ignoring case.
                WebView.setWebContentsDebuggingEnabled("true".equalsIgnoreCase(Util.getPropertiesValue("webview_debug")));
            } catch (Throwable ex) {
                LogUtil.e(TAG, "init e["+ex+"]");
            }
        }
    }

    @Override
    public void addJavascriptInterface(Object object, String name)
    {
        // An empty or null name is silently ignored on every API level.
        if (!TextUtils.isEmpty(name))
        {
            if (isSdkAtLeast17())
            {
                super.addJavascriptInterface(object, name);
            }
            else
            {
                // Does not reset jsInterfaceScript, so an object added after the script was first
                // built is left out until removeJavascriptInterface clears the cache.
                jsInterfaces.put(name, object);
            }
        }
    }

    @Override
    public void removeJavascriptInterface(String name)
    {
        if (isSdkAtLeast17())
        {
            super.removeJavascriptInterface(name);
        }
        else
        {
            // Clearing the cache forces a rebuild; the snippet skips names already defined on
            // window, so an object that is already in the page stays there.
            jsInterfaces.remove(name);
            jsInterfaceScript = null;
            reloadJsInterfaces();
        }
    }

    /**
     * 删除系统预放置的对象:searchBoxJavaBridge_
     */
    @SuppressWarnings("deprecation")
    private boolean removeSearchBoxBridge()
    {
        boolean isSuccess = false;
        // Only API 11 to 16 qualifies; on 17 and above the platform no longer places this object.
        if (isSdkAtLeast11() && !isSdkAtLeast17())
        {
            // Calls super directly, because the override would only touch the local map on these
            // API levels.
            super.removeJavascriptInterface("searchBoxJavaBridge_");
            isSuccess = true;
        }
        return isSuccess;
    }

    private void reloadJsInterfaces()
    {
        // Reuses the cached script if there is one. On API 17 and above the map stays empty, so
        // the build returns null and nothing is injected.
        if (!TextUtils.isEmpty(jsInterfaceScript))
        {
            loadJsInterfaceScript();
        }
        else
        {
            jsInterfaceScript = buildJsInterfaceScript();
            loadJsInterfaceScript();
        }
    }

    private void reloadOnBaseView(WebView webview)
    {
        // Ignores the callback's view argument beyond this type check and always injects into this
        // instance.
        if (webview instanceof BaseWebView)
        {
            reloadJsInterfaces();
        }
    }

    /**
     * 直接执行js,调用WebView的loadUrl<br>
     *
     * 采用js对象注入解决4.2以前addJavascriptInterface
     */
    private void loadJsInterfaceScript()
    {
        if (!TextUtils.isEmpty(jsInterfaceScript))
        {

                try
                {
                    // Calls super so the script bypasses getFinalUrl and the load logging.
                    super.loadUrl(jsInterfaceScript);
                }
                catch (Throwable throwable)
                {
                    throwable.printStackTrace();
                }

        }
    }

    /**
     * 采用js对象注入解决4.2以前addJavascriptInterface实现
     */
    private String buildJsInterfaceScript()
    {
        // With no objects the cache is set to null, which loadJsInterfaceScript treats as nothing
        // to inject.
        if (jsInterfaces.size() == 0)
        {
            jsInterfaceScript = null;
            return jsInterfaceScript;
        }

        Iterator<Map.Entry<String, Object>> entries = jsInterfaces.entrySet().iterator();
        StringBuilder script = new StringBuilder();
        // Wraps every object definition in a single immediately invoked function, so all of them
        // go in with one loadUrl call.
        script.append("javascript:(function JsAddJavascriptInterface_(){");
        try
        {
            while (entries.hasNext())
            {
                Map.Entry<String, Object> entry = entries.next();
                String objName = entry.getKey();
                Object obj = entry.getValue();
                appendJsInterface(objName, obj, script);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        script.append("})()");
        return script.toString();
    }

    /**
     * 顺序很重要，不能随意变更<br>
     *
     * 采用js对象注入解决4.2以前addJavascriptInterface实现
     *
     * @param objName
     * @param obj
     * @param script
     */
    private void appendJsInterface(String objName, Object obj,
                                   StringBuilder script)
    {
        if (TextUtils.isEmpty(objName) || obj == null || script == null)
        {
            return;
        }

        Class<?> cls = obj.getClass();
        // If window already has the name, the else branch is skipped, so injecting from many
        // callbacks does not redefine an object.
        script.append("if(typeof(window.").append(objName).append(")")
                .append("!='undefined'){");
        script.append("}")
                .append("else {");

        script.append("    window.").append(objName).append("={");
        // Includes inherited public methods. Overloads become the same JS property, and the last
        // one written wins.
        Method[] methods = cls.getMethods();
        for (Method m : methods)
        {
            String mName = m.getName();
            if (isObjectMethod(mName))
            {
                continue;
            }

            script.append("        ").append(mName).append(":").append("function(");

            // Generates a parameter list arg0..argN-1; for two parameters this gives
            // "function(arg0,arg1)".
            int argSize = m.getParameterTypes().length;

            if (argSize > 0)
            {
                int i = 0;
                for (; i < argSize - 1; i++)
                {
                    script.append(ARG_PREFIX).append(i).append(",");
                }
                script.append(ARG_PREFIX).append(argSize - 1);
            }

            script.append(") {");

            // 与原生Java的返回值数据类型不一致，只能是String
            // 只有返回值不为空才会返回
            if (m.getReturnType() != void.class)
            {
                script.append("            return ").append("prompt('")
                        .append(PROMPT_PREFIX).append("'+");
            }
            else
            {
                script.append("            ").append("prompt('")
                        .append(PROMPT_PREFIX).append("'+");
            }

            // For object "app" and method get(String), the result is return
            // prompt('BaseWebViewApp:'+JSON.stringify({obj:'app',func:'get',args:[arg0]}));
            script.append("JSON.stringify({");
            script.append(OBJ_KEY).append(":'").append(objName).append("',");
            script.append(FUNC_KEY).append(":'").append(mName).append("',");
            script.append(ARGS_KEY).append(":[");

            if (argSize > 0)
            {
                int i = 0;
                for (; i < argSize - 1; i++)
                {
                    script.append(ARG_PREFIX).append(i).append(",");
                }
                script.append(ARG_PREFIX).append(i);
            }

            script.append("]})");

            script.append(")").append(";");
            script.append("        },");
            script.append(" ");
        }

        script.append("    };");
        script.append("}");
    }

    private boolean handleJsPrompt(WebView webview, String url, String message, String defaultValue,
                                   JsPromptResult result)
    {
        boolean isProcessed = false;
        // A prompt without the prefix is left alone, and the false return lets onJsPrompt fall
        // through to default handling.
        if (message.startsWith(PROMPT_PREFIX))
        {
            String methodString = message.substring(PROMPT_PREFIX.length());
            JSONObject method;
            try
            {
                method = new JSONObject(methodString);
                String objName = method.getString(OBJ_KEY);
                String funcName = method.getString(FUNC_KEY);
                JSONArray argsArray = method.getJSONArray(ARGS_KEY);
                Object[] args = null;
                if (argsArray != null)
                {
                    int size = argsArray.length();
                    if (size > 0)
                    {
                        args = new Object[size];
                        for(int k = 0; k < size; k++)
                        {
                            args[k] = argsArray.get(k);
                            // An argument whose class has an empty simple name, such as an
                            // anonymous class instance, is replaced by the empty string.
                            if("".equals(args[k].getClass().getSimpleName()))
                            {
                                args[k] = "";
                            }
                        }
                    }
                }
                // On success the result has already been confirmed inside invokeJsMethod.
                if (invokeJsMethod(result, objName, funcName, args))
                {
                    return true;
                }
            }
            catch (Exception e)
            {

                e.printStackTrace();
            }

            // Any parse or invoke failure cancels the prompt and returns false, and onJsPrompt
            // then also passes it to super.
            result.cancel();
            isProcessed = false;
        }
        return isProcessed;
    }

    private boolean invokeJsMethod(JsPromptResult result, String objName, String funcName,
                                   Object[] args)
    {
        boolean isInvoked = false;

        Object obj = jsInterfaces.get(objName);
        // Unknown objects, empty function names and Object method names are refused, and the
        // page's prompt() call is cancelled.
        if (obj == null || TextUtils.isEmpty(funcName) || isObjectMethod(funcName))
        {
            result.cancel();
        }
        else
        {
            Class<?> cls = obj.getClass();

            int paramSize = args != null ? args.length : 0;
            Class<?>[] paramTypes = null;
            if (paramSize > 0)
            {
                paramTypes = new Class<?>[paramSize];

                for (int i = 0; i < paramSize; i++)
                {
                    // Lookup types come from the JSON values: args [5, true, "x"] search for (int,
                    // boolean, String).
                    paramTypes[i] = getParameterType(args[i]);
                }
            }

            boolean isReturnVoid = true;
            Object retObj = null;
            try
            {
                // Needs an exact signature match, so a Java method taking long or Integer is not
                // found for a JSON integer; null args finds a no-argument method.
                Method method = cls.getMethod(funcName, paramTypes);
                retObj = method.invoke(obj, args);
                if (retObj != null && retObj.getClass() != void.class)
                {
                    isReturnVoid = false;
                }
                // A null or void return confirms an empty string; any other value reaches the page
                // as its toString().
                result.confirm(isReturnVoid ? "" : retObj.toString());
                isInvoked = true;
            }
            catch (NoSuchMethodException e)
            {

                e.printStackTrace();
            }
            catch (Exception e)
            {

                e.printStackTrace();
            }

            if (!isInvoked)
            {
                result.cancel();
            }
        }
        return isInvoked;
    }

    /**
     * Only Integer and Boolean map to primitives; every other JSON value type is looked up as
     * String.
     */
    private Class<?> getParameterType(Object param)
    {
        Class<?> cls = param.getClass();
        if (cls == Integer.class)
        {
            return int.class;
        }
        else if (cls == Boolean.class)
        {
            return boolean.class;
        }
        return String.class;
    }

    private boolean isObjectMethod(String mName)
    {
        boolean isObjMethod = false;
        for (String name : OBJECT_METHOD_NAMES)
        {
            if (name.equals(mName))
            {
                isObjMethod = true;
                break;
            }
        }
        return isObjMethod;
    }

    private boolean isSdkAtLeast11()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private boolean isSdkAtLeast17()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    @Override
    @TargetApi(11)
    public void destroy()
    {
        // Hidden and paused before the native destroy; pausing needs API 11.
        setVisibility(GONE);
        if (Build.VERSION.SDK_INT >= 11)
        {
            onPause();
        }
        super.destroy();
    }

    public void setSupportZoom(boolean isEnable)
    {
        getSettings().setSupportZoom(isEnable);
    }

    public String getFinalUrl(String urlString)
    {
        String url = urlString;
        // Only URLs starting with "http", ignoring case, are rewritten, which covers https; others
        // come back unchanged.
        if (!TextUtils.isEmpty(urlString) && Util.startsWithIgnoreCase(urlString, "http"))
        {
            try
            {
                String query = new URL(urlString).getQuery();
                Uri.Builder builder = Uri.parse(urlString).buildUpon();

                HashMap<String, String> maps = getExtraParams(urlString);
                for (Map.Entry<String, String> entry : maps.entrySet())
                {
                    // Adds an extra parameter only if the existing query does not already mention
                    // its key. shouldAddParams returns false, so the map is empty and the URL is
                    // only re-serialised.
                    if (query == null || !Util.containsWithIgnoreCase(query, entry.getKey()))
                    {
                        builder.appendQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
                url = builder.build().toString();
            }
            catch (Exception ex)
            {
                LogUtil.e(TAG, "getFinalUrl e["+ex+"]");
            }
        }
        return url;
    }

    @Override
    public void loadUrl(String urlString)
    {
        // Every public single-argument load goes through rewriting and then loadUrlInternal's
        // logging and extra-header step.
        loadUrlInternal(getFinalUrl(urlString));
    }

    @Override
    @TargetApi(8)
    public void loadUrl(String urlString, Map<String, String> addtionalHttpHeaders)
    {
        String url = getFinalUrl(urlString);
        // The caller's headers are used as given and getExtraParams is not added, unlike
        // loadUrlInternal.
        super.loadUrl(url, addtionalHttpHeaders);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back steps through web history while any remains, and only then reaches the normal key
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && canGoBack())
        {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class BaseWebViewClient extends WebViewClient
    {
        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
                                              String realm)
        {
            // Logs only; the handler is neither given credentials nor cancelled.
            LogUtil.i(TAG, "onReceivedHttpAuthRequest");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl)
        {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.i(TAG, "onReceivedError errorCode["+errorCode+"] failingUrl["+failingUrl+"]");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            LogUtil.i(TAG, "shouldOverrideUrlLoading");
            // 第一个前缀匹配的拦截器处理该URL
            for(UrlInterceptor interceptor : urlInterceptors)
            {
                // The first interceptor whose prefix matches, ignoring case, decides the return
                // value, and later interceptors are not asked.
                if (interceptor != null && Util.startsWithIgnoreCase(url, interceptor.getUrlPrefix()))
                {
                    return interceptor.shouldOverrideUrl(view, url);
                }
            }
            if (loadNewWebview)
            {
                // Returning true with no load leaves the current page in place.
                return true;
            }
            // Loads the link in this view after rewriting, and returns true so the WebView does
            // not also load it.
            loadUrlInternal(getFinalUrl(url));
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
        {
            LogUtil.i(TAG, "onReceivedSslError");
            // Uses the default handling, which cancels the load on a certificate error.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onLoadResource(WebView view, String url)
        {
            reloadOnBaseView(view);
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            LogUtil.i(TAG, "onPageStarted");
            reloadOnBaseView(view);
            super.onPageStarted(view, url, favicon);
            // Cleared after super so that addJsUrl and scrollTo calls during the new load are
            // deferred.
            pageFinished = false;
            if (loadingListener != null)
            {
                loadingListener.onLoadingChanged(true);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            LogUtil.i(TAG, "onPageFinished");
            reloadOnBaseView(view);
            super.onPageFinished(view, url);
            // Set before the replay below so the deferred scrollTo actually scrolls instead of
            // being saved again.
            pageFinished = true;
            if (loadingListener != null)
            {
                loadingListener.onLoadingChanged(false);
            }
            // Replays every queued script, including ones already run after earlier pages.
            addJsUrls(getJsList());

            DialogUtil.dismissLoadingDialog(context);

            // Applies the last scroll position saved while loading, which is 0,0 if none was
            // saved.
            scrollTo(savedScrollX, savedScrollY);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload)
        {
            reloadOnBaseView(view);
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    private ArrayList<String> getJsList()
    {
        return jsList;
    }

    private void initFeatures()
    {

    }

    private void initDebugSettings()
    {

    }

    public interface LoadingListener
    {
        void onLoadingChanged(boolean isLoading);
    }

    public interface UrlInterceptor
    {
        String getUrlPrefix();

        boolean shouldOverrideUrl(WebView webView, String url);
    }

    class BaseWebChromeClient extends WebChromeClient
    {
        // 这里屏蔽系统的网页标题
        @Override
        public final void onReceivedTitle(WebView webview, String title)
        {
            // super is not called here, so the page title is not passed on; this method only
            // injects the bridge again.
            reloadOnBaseView(webview);
        }

        @Override
        public final void onProgressChanged(WebView webview, int newProgress)
        {
            reloadOnBaseView(webview);
            super.onProgressChanged(webview, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView webview, String url, String message, final JsResult result)
        {
            try {
                // Confirms when the button is pressed; the two null arguments leave out a second
                // button.
                DialogUtil.showAlertDialog(BaseWebView.this.context, "提示", message, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();

                    }
                }, null, null);
            } catch (Exception ex)
            {
                LogUtil.e(TAG, "onJsAlert e["+ex+"]");
                // If the dialog cannot be shown, the alert is cancelled so the page's script does
                // not stay blocked.
                result.cancel();
            }
            // Always true, so the WebView's own alert dialog is never shown.
            return true;
        }

        @Override
        public final boolean onJsPrompt(WebView webView, String url, String message,
                                        String defaultValue, JsPromptResult result)
        {
            // Only prompts seen by this class go through the bridge; other prompts keep default
            // behaviour.
            if (webView instanceof BaseWebView)
            {
                if (handleJsPrompt(webView, url, message, defaultValue, result))
                {
                    return true;
                }
            }
            return super.onJsPrompt(webView, url, message, defaultValue, result);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg)
        {
            try
            {
                // A plain WebView is used only to catch the new window's first navigation, which
                // is redirected into this view.
                WebView newWebView = new WebView(view.getContext());
                newWebView.setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url)
                    {
                        // Resolves to the outer BaseWebView's loadUrlInternal, skipping
                        // getFinalUrl.
                        loadUrlInternal(url);
                        return true;
                    }
                });
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            // Returns true even after an exception, in which case the result message is never
            // sent.
            return true;
        }
    }

    public void addJsUrls(ArrayList<String> urls)
    {
        // Empty entries are skipped, and a failure on one entry is logged without stopping the
        // rest.
        for (int i = 0; i < urls.size(); i++)
        {
            String jsUrl = urls.get(i);
            if (!TextUtils.isEmpty(jsUrl))
            {
                try
                {
                    super.loadUrl(jsUrl);
                }
                catch (Throwable e)
                {
                    LogUtil.e(TAG, "addJsUrl e["+e+"]");
                }
            }
        }
    }

    private HashMap<String, String> getExtraParams(String url)
    {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // Extra values serve both as query parameters in getFinalUrl and as HTTP headers in
        // loadUrlInternal.
        if (shouldAddParams(url))
        {
        }
        return paramsMap;
    }

    private boolean shouldAddParams(String url)
    {
        return false;
    }

    private String getHost(String url) throws Exception
    {
        URL u = new URL(url);
        return u.getHost();
    }

    /**
     * Appends to the existing list; order of calls sets the priority in shouldOverrideUrlLoading.
     */
    public void addUrlInterceptor(UrlInterceptor... urlInterceptors)
    {
        for(UrlInterceptor interceptor : urlInterceptors)
        {
            this.urlInterceptors.add(interceptor);
        }
    }

    public void onReady()
    {

    }

    @TargetApi(8)
    private void loadUrlInternal(String url)
    {
        // Scripts are not logged; only real page URLs reach DebugLogger.
        if (url != null && !url.startsWith("javascript:"))
        {
            DebugLogger.log(url, "load url @" + toString());
        }
        if (!TextUtils.isEmpty(url))
        {
            try
            {
                // The header overload needs API 8, so older devices load without extra headers.
                if (Build.VERSION.SDK_INT >= 8)
                {
                    super.loadUrl(url, getExtraParams(url));
                }
                else
                {
                    super.loadUrl(url);
                }
            }
            catch (Throwable e)
            {
                LogUtil.e(TAG, "commloadUrl e["+e+"]");
            }
        }
    }

    class ExternalDownloadListener implements DownloadListener
    {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
        {
            try
            {
                // The download is handed to any app that can view the URL; if none exists, the
                // exception is caught and printed.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
    }

    public void setLoadNewWebview(boolean loadNewWebview)
    {
        this.loadNewWebview = loadNewWebview;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    public void setWebViewListener(LoadingListener listener)
    {
        loadingListener = listener;
    }

    public void setDefaultShareEnable(boolean enable)
    {
        defaultShareEnable = enable;
    }

    public void onShareSuccess(String platform)
    {
    }

    /**
     * Must be paired with unregisterShareReceiver on the same context.
     */
    public void registerShareReceiver(Context context)
    {
        try
        {
            BroadcastUtil.registerBroadcastReceiver(context, shareReceiver, "BroadcastShareSuccess");
        }
        catch (Exception e)
        {
            LogUtil.e(TAG, "registerBroadcastReceiver e["+e+"]");
        }
    }

    public void unregisterShareReceiver(Context context)
    {
        try
        {
            BroadcastUtil.unregisterBroadcastReceiver(context, shareReceiver);
        }
        catch (Exception e)
        {
            LogUtil.e(TAG, "unregisterBroadcastReceiver e["+e+"]");
        }
    }

    private BroadcastReceiver shareReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null)
            {
                String action = intent.getAction();
                LogUtil.i(TAG, "mBroadcastReceiver action[" + action + "]");
                // For platform extra "p1" and channel "c1", onShareSuccess receives "c1,p1".
                if ("BroadcastShareSuccess".equalsIgnoreCase(action))
                {
                    String platForm = intent.getStringExtra("platform");
                    String channel = ChannelUtil.getChannel(BaseWebView.this.context);
                    onShareSuccess(channel + "," + platForm);
                }
            }
        }
    };

    public Bitmap captureBitmap()
    {
        // Draws the whole page content from capturePicture, not just the visible area.
        setDrawingCacheEnabled(true);
        Picture picture = capturePicture();
        Bitmap bmp = null;
        try
        {
            // ARGB_8888 takes 4 bytes per pixel; a 1080 by 5000 page needs about 21.6 MB, and
            // RGB_565 at 2 bytes needs about 10.8 MB.
            bmp = pictureToBitmap(picture, Bitmap.Config.ARGB_8888);
        }
        catch (OutOfMemoryError ex)
        {
            LogUtil.d(TAG, "oom when decode with ARGB_8888, try to use RGB_565");
            try
            {
                bmp = pictureToBitmap(picture, Bitmap.Config.RGB_565);
            } catch (Throwable ex2)
            {
                LogUtil.d(TAG, "oom when decode with ARGB_8888, try to use RGB_565");
                ToastUtil.show(getContext(), R.string.oom);
            }
        }
        catch (Exception e)
        {
            // Other failures, such as a zero-size picture making createBitmap throw, also show the
            // out-of-memory toast and return null.
            ToastUtil.show(getContext(), R.string.oom);
        }
        return bmp;
    }

    private Bitmap pictureToBitmap(Picture picture, Bitmap.Config config)
    {
        Bitmap bmp = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), config);
        Canvas canvas = new Canvas(bmp);
        picture.draw(canvas);
        return bmp;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // If the native handler throws, the event still counts as consumed.
        boolean result = true;
        try
        {
            result = super.onTouchEvent(event);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return result;
    }

    protected ProjectScrollListener scrollTabHolder;

    private int scrollTabHolderPosition;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        LogUtil.i(TAG, "onScrollChanged mScrollTabHolder["+scrollTabHolder+"]"+" t["+t+"] mScrollTabHolderPosition["+scrollTabHolderPosition+"]");
        // Passes the constant arguments 0, 1, 1 and the position stored by setScrollTabHolder,
        // whatever the offsets.
        if (scrollTabHolder != null)
            scrollTabHolder.onScrolled(this, 0, 1, 1, scrollTabHolderPosition);

    }

    public void setScrollTabHolder(ProjectScrollListener scrollTabHolder, int position)
    {
        this.scrollTabHolder = scrollTabHolder;
        this.scrollTabHolderPosition = position;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom)
    {
        super.setPadding(left, top, right, bottom);
        LogUtil.i(TAG, "setPadding top["+top+"]");
        // The page body gets 20 pixels more than the native top padding: top 100 gives "120px";
        // the script waits in the queue until the page finishes.
        String jsScroll = "javascript:(function(){ document.body.style.paddingTop = '"+(top+ 20)+"px'})();";
        addJsUrl(jsScroll);
    }

    private int savedScrollX = 0;
    private int savedScrollY = 0;
    @Override
    public void scrollTo(int x, int y)
    {
        LogUtil.i(TAG, "scrollTo x["+x+"] y["+y+"]");
        // While loading, only the target is stored, and onPageFinished scrolls to it.
        if (pageFinished)
        {
            super.scrollTo(x, y);
        }
        else {
            savedScrollX = x;
            savedScrollY = y;
        }
    }

    public void addJsUrl(String jsUrl)
    {
        // After the page finishes the script runs at once; before that it joins jsList.
        if (pageFinished)
        {
            try
            {
                super.loadUrl(jsUrl);
            }
            catch (Throwable e)
            {
                LogUtil.e(TAG, "addJsUrl e["+e+"]");
            }

        }
        else {
            jsList.add(jsUrl);
        }
     }
}
