// Stand-in for MobSDK: takes and keeps the user's privacy-policy answer.
package com.mob;

public class MobSDK {
    public static Boolean policyGrantResult;

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGrantResult = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
