/*
 * Static JSON helpers for WeChat and WeCom APIs: get sends query parameters, post sends the body
 * serialized as JSON, and both parse the reply with fastjson. check is applied separately and
 * turns an error reply into WeComException.
 */
package np.wx.core.utils;

import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import np.wx.core.exception.WeComException;

/**
 * 企业微信 / 微信接口的 JSON 调用
 */
public class WxHttp {

    public static JSONObject get(String url, Map<String, Object> params) {
        return JSON.parseObject(HttpUtil.get(url, params));
    }

    public static JSONObject post(String url, Object body) {
        return JSON.parseObject(HttpUtil.post(url, JSON.toJSONString(body)));
    }

    /**
     * errcode 非 0 时以 errmsg 抛出 {@link WeComException}
     */
    public static JSONObject check(JSONObject result) {
        Integer errcode = result.getInteger("errcode");
        // A reply without errcode passes, as does one with errcode 0.
        if (null != errcode && errcode != 0) {
            throw new WeComException(result.getString("errmsg"));
        }
        return result;
    }
}
