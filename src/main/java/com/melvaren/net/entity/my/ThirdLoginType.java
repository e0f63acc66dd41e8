/*
 * Source-only lint constraint for String parameters: an argument annotated with it must be one of
 * the three lowercase constants. The check leaves no trace in the compiled code.
 */
package com.melvaren.net.entity.my;

import androidx.annotation.StringDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@StringDef({ThirdLoginType.QQ, ThirdLoginType.WECHAT, ThirdLoginType.WEIBO})
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.PARAMETER)
public @interface ThirdLoginType {
    String QQ = "qq";
    String WECHAT = "wechat";
    String WEIBO = "weibo";
}
