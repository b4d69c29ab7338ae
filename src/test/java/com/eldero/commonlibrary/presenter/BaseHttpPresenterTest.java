/*
 * Checks that BaseHttpPresenter's controller hands a reply to the callback that matches its header
 * code. Each reply is built by RequestManager, either parsed from JSON by analyze or made from an
 * exception by getErrorInfo, and then fed straight to httpController.onHttpResp. The callback
 * appends one letter per call to calls, so a test can assert the order of the calls as a string.
 */
package com.eldero.commonlibrary.presenter;

import static org.junit.Assert.assertEquals;

import com.eldero.commonlibrary.ShownToast;
import com.eldero.commonlibrary.net.okhttp.IRequestCallBack;
import com.eldero.commonlibrary.net.okhttp.RequestManager;
import com.eldero.commonlibrary.net.okhttp.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ConnectException;

@RunWith(RobolectricTestRunner.class)
public class BaseHttpPresenterTest {
    /**
     * One letter per callback in call order: R for onHttpResponse, S for success, F for failure, A
     * for onAuthorFailed.
     */
    private final StringBuilder calls = new StringBuilder();
    private final BaseHttpPresenter presenter = new BaseHttpPresenter(RuntimeEnvironment.getApplication(), new IRequestCallBack() {
        @Override
        public void onHttpResponse() {
            calls.append("R");
        }

        @Override
        public void onRequestSuccessful(Result result) {
            calls.append("S");
        }

        @Override
        public void onRequestFailed(Result result) {
            calls.append("F");
        }

        @Override
        public void onAuthorFailed(Result result) {
            calls.append("A");
        }
    });

    private void reply(int code) {
        // For code 405 this gives {"header":{"code":405,"message":"m405"},"body":{}}, so each
        // message names the code it came with.
        String json = "{\"header\":{\"code\":" + code + ",\"message\":\"m" + code + "\"},\"body\":{}}";
        presenter.httpController.onHttpResp(RequestManager.getInstance().analyze(json, "u", null));
    }

    @Test
    public void headerCodesGoToTheirCallbacks() {
        reply(200);
        reply(204);
        reply(901);
        reply(405);
        // Every reply first gives R, then its own callback: 200 gives S, both 204 and 901 give A,
        // and 405 gives F. The last toast is the failed reply's header message.
        assertEquals("RSRARARF", calls.toString());
        assertEquals("m405", ShownToast.lastToast());
    }

    @Test
    public void aTransportErrorWithoutHeaderFailsWithItsMessage() {
        // A connection error has no header, yet it still gives R and then F. The toast carries the
        // error's own message.
        presenter.httpController.onHttpResp(RequestManager.getInstance().getErrorInfo(new ConnectException(), "u", null));
        assertEquals("RF", calls.toString());
        assertEquals("连接服务器失败", ShownToast.lastToast());
    }
}
