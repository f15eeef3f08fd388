// Stand-in for Umeng's update-check listener (the Umeng update service is not rebuilt).
package com.umeng.update;

public interface UmengUpdateListener {
    /** updateStatus 0: an update (in updateInfo); 1: no update. */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
