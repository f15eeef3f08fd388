// Stand-in for Umeng's update-check answer (the Umeng update service is not rebuilt).
package com.umeng.update;

public class UpdateResponse {
    public boolean hasUpdate;
    public String updateLog;
}
