/*
 * Wraps the deferred call to WebActivity.proceedChooseUploadPic so the permission aspect can run
 * it once its check passes.
 */
package com.fenrerel.app.web.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WebActivity$AjcClosure1 extends AroundClosure {
    public WebActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state array holds the activity at index 0 and the join point at index 1.
        WebActivity.proceedChooseUploadPic((WebActivity) state[0],(JoinPoint) state[1]);
        return null;
    }
}
