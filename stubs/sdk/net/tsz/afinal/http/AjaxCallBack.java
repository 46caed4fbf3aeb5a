// Stand-in for afinal 0.3.x (net.tsz.afinal.http.AjaxCallBack): FinalHttp's result callback, called on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, String strMsg) {
    }
}
