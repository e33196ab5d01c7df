package com.mylhyl.acp;

import java.util.List;

/**
 * Stand-in for the unserved Acp permission library's listener: told whether the permissions were
 * granted, or which were refused.
 */
public interface AcpListener {
    void onGranted();

    void onDenied(List<String> permissions);
}
