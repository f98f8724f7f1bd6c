/*
 * Builds OkGo POST requests that carry the common parameter from HttpParamUtils.initCommonParam.
 * The login variant overrides execute so that the caller's callback is wrapped in
 * LoginSessionCallback. That wrapper passes every event through unchanged, and on success it looks
 * at the parsed body to store the session first. Body conversion stays with the caller's callback,
 * so the wrapper only sees a LoginBean if that callback produces one.
 */
package com.miberen.bbdb.util;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.miberen.bbdb.model.LoginBean;

/**
 * The app's POST requests: form-encoded, carrying the common parameter "b". The result is a raw
 * PostRequest so that callers can type it with the bean they parse.
 */
@SuppressWarnings("rawtypes")
public class OkNetUtils {

    /**
     * Key under which both builders put the common parameter.
     */
    private static final String PARAM_COMMON = "b";

    public static PostRequest getBasePostRequest(Context context, String url) {
        PostRequest<Object> request = OkGo.post(url);
        request.params(PARAM_COMMON, HttpParamUtils.initCommonParam(context));
        return request;
    }

    /**
     * A login request: like getBasePostRequest, and a LoginBean answer with a member starts the
     * member's session (uid and token) before the caller's callback runs.
     */
    public static PostRequest getBasePostLoginRequest(Context context, String url) {
        // The anonymous request and its callback keep this context until the answer arrives, so
        // the application context is used instead of the caller's.
        final Context appContext = context.getApplicationContext();
        PostRequest<Object> request = new PostRequest<Object>(url) {
            @Override
            public void execute(Callback<Object> callback) {
                // The wrap happens at each execute call, so whatever callback is passed to execute
                // gets the session step.
                super.execute(new LoginSessionCallback(appContext, callback));
            }
        };
        // The common parameter is built from the context passed in, not from appContext.
        request.params(PARAM_COMMON, HttpParamUtils.initCommonParam(context));
        return request;
    }

    private static class LoginSessionCallback implements Callback<Object> {

        private final Context context;
        private final Callback<Object> callback;

        LoginSessionCallback(Context context, Callback<Object> callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onStart(Request<Object> request) {
            callback.onStart(request);
        }

        @Override
        public void onSuccess(Response<Object> response) {
            // Anything thrown while reading the bean is caught here, so the caller's onSuccess at
            // the end still runs.
            try {
                Object body = response.body();
                if (body instanceof LoginBean) {
                    LoginBean bean = (LoginBean) body;
                    LoginBean.MemberBean member = bean.getMember();
                    // Both status 1 and a non-null member are needed; any other answer leaves the
                    // stored session as it was.
                    if (bean.getStatus() == 1 && member != null) {
                        HttpParamUtils.saveLoginSession(context, member.getUid(), member.getToken());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This runs after the save, so the caller's success code already finds the new uid and
            // token stored.
            callback.onSuccess(response);
        }

        @Override
        public void onError(Response<Object> response) {
            callback.onError(response);
        }

        @Override
        public void onFinish() {
            callback.onFinish();
        }

        @Override
        public Object convertResponse(okhttp3.Response response) throws Throwable {
            // The caller's callback decides the body type; the LoginBean check in onSuccess relies
            // on it.
            return callback.convertResponse(response);
        }
    }
}
