package vip.ddmao.soft.fmsdk.core;

/**
 * The result of the last load step: a code (8002xx success, 8005xx failure) and its message.
 */
public class FMResultMessage {

    private int code;
    private String message;

    public FMResultMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
