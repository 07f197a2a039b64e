package np.wx.core.http;

import com.alibaba.fastjson.JSON;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

@Data
@NoArgsConstructor
@Accessors(chain = true)
public class R<T> {
    private boolean success;
    private int code;
    private String message;
    private T data;
    private String route;

    public R(ResultCode bizCode) {
        this.code = bizCode.code();
        this.message = bizCode.message();
    }

    public static R<String> ok(){
        R r =  new R(ResultCode.OK);
        r.setSuccess(true);
        return r;
    }
    public static <T> R<T> ok(T data){
        R r =  new R(ResultCode.OK);
        r.setSuccess(true);
        r.setData(data);
        return r;
    }
    public static <T> R<T> ok(String route, T data) {
        R r = new R(ResultCode.OK);
        r.setSuccess(true);
        r.setRoute(route);
        r.setData(data);
        return r;
    }

    public static <T> R<T> ok(int code,String message,T data){
        R r =  new R();
        r.setSuccess(true);
        r.setCode(code);
        r.setMessage(message);
        r.setData(data);
        return r;
    }

    public static R<String> error(){
        R r =  new R(ResultCode.SERVER_ERROR);
        r.setSuccess(false);
        return r;
    }

    public static <T> R<T> error(ResultCode bizCode) {
        R r = new R(bizCode);
        r.setSuccess(false);
        return r;
    }
    public static <T> R<T>  error(int code,String message){
        R r =  new R();
        r.setSuccess(false);
        r.setCode(code);
        r.setMessage(message);
        return r;
    }

    public static <T> R<T> error(String message){
        R r =  new R();
        r.setSuccess(false);
        r.setCode(ResultCode.SERVER_ERROR.code);
        r.setMessage(message);
        return r;
    }

    public R<T> route(String route) {
        this.route = route;
        return this;
    }

    public R<T> message(String message) {
        this.message = message;
        return this;
    }

    public String toJsonString(){
        return JSON.toJSONString(this);
    }

    public enum ResultCode{
        OK(200, "success"),
        BAD_REQUEST(400, "错误请求"),
        ACCESS_DENIED(403, "无权访问"),
        NOT_FOUND(404, "错误请求地址"),
        NO_PERMISSION(433, "无权限"),
        SERVER_ERROR(500, "系统处理中,请稍后再试"),


        MULTIPART_ERROR(600, "上传文件格式/大小不支持"),
        FAILED(999, "failed"),
        //业务异常
        USER_PWD_ERROR(1001,"用户密码错误"),
        REQUIRE_ID_AUTH(1002,"请先实名认证"),
        REQUIRE_SETTLE(1003,"请先申请结算主体"),
        ;

        private final int code;

        private final String message;

        ResultCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int code() {
            return this.code;
        }

        public String message() {
            return this.message;
        }
    }
}
