/*
 * Sends login, register and pay calls through ApiClient and routes their results to callbacks.
 * Each request method stores its code in requestType before calling the API with this object as
 * the callback, and onSuccess and onFail read that code when the answer comes back. A
 * ResponseHandler, when given, receives every result and stops further dispatch; otherwise a
 * RequestCallback hears only register and pay outcomes.
 */
package unnamed;

import com.garrilix.net.ApiClient;

/**参数请求
 * */
public class RequestHelper implements ApiClient.ApiCallback<Object> {

    private DataCallback listener;
    private RequestCallback simpleCallback;
    private ApiClient api;

    // 211 登录, 212 注册, 213 支付
    private int requestType;
    private ResponseHandler callback;


    public RequestHelper(ResponseHandler handler) {
        this.callback = handler;
        api = new ApiClient();
    }

    public RequestHelper(RequestCallback callback) {
        this.simpleCallback = callback;
        api = new ApiClient();
    }

    public void requestLogin(String phone, String psw) {
        // The type lives in a single field, so a second request sent before the first one answers
        // relabels the first answer with the newer code.
        requestType = 211;
        if (api != null) {
            api.login(phone, psw, this);
        }
    }

    public void requestRegister(String phone, String psw) {
        requestType = 212;
        if (api != null) {
            api.register(phone, psw, this);
        }
    }

    public void requestPay(String mchOderNo, String subject, String amount) {
        requestType = 213;
        if (api != null) {
            api.pay(mchOderNo, subject, amount, this);
        }
    }

    @Override
    public void onSuccess(Object data, int rCode, String msg) {

        if (callback != null) {
            callback.onSuccess(data, requestType);
            return;
        }
        if (simpleCallback != null) {
            // RequestCallback has no login method, so with only a RequestCallback a login result
            // (211) goes unreported.
            if (requestType == 212) {
                simpleCallback.onRegisterSuccess();
            } else if (requestType == 213) {
                simpleCallback.onPaySuccess();
            }
        }
        if (listener != null) {
            listener.onSuccess(data, requestType);
        }
    }

    @Override
    public void onFail(boolean logout, int rCode, String msg) {
        if (callback != null) {
            // The handler receives the server's rCode here, whereas onSuccess passes requestType.
            callback.onError(msg, rCode);
            return;
        }
        if (simpleCallback != null) {
            if (requestType == 212) {
                simpleCallback.onRegisterFailure(msg);
            } else if (requestType == 213) {
                simpleCallback.onPayFailure(msg);
            }
        }
        if (listener != null) {
            listener.onError(msg, requestType);
        }
    }

}
