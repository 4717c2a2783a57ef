/*
 * Stand-in for the one-key login SDK's result listener (see JVerificationInterface).
 */
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String token, String operator);
}
