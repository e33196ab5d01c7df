/*
 * Each call to getInstance makes a fresh instance over the given context, which must be a
 * FragmentActivity. The request fragment is committed synchronously so that it is attached before
 * it calls requestPermissions. The fragment removes itself when the answer arrives. On the denied
 * path, onDenied is called right after the dialog is shown, without waiting for either button.
 */
package com.mylhyl.acp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the unserved Acp permission library: asks for the options' permissions through a
 * headless fragment added to the activity (a FragmentActivity), then calls onGranted, or shows
 * the options' message (open settings / close) and calls onDenied with the refused ones. When the
 * system says a reason should be shown first, the message is shown with the confirm button, which
 * goes on to ask.
 */
public class Acp {
    private final Context context;

    private Acp(Context context) {
        this.context = context;
    }

    public static Acp getInstance(Context context) {
        return new Acp(context);
    }

    public void request(final AcpOptions options, final AcpListener listener) {
        final FragmentActivity activity = (FragmentActivity) context;
        final List<String> missing = new ArrayList<>();
        boolean reason = false;
        for (String permission : options.permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                reason |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted();
        } else if (reason) {
            new AlertDialog.Builder(activity)
                    .setMessage(options.message)
                    .setCancelable(false)
                    .setPositiveButton(options.confirmText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            request(activity, missing, options, listener);
                        }
                    })
                    .show();
        } else {
            request(activity, missing, options, listener);
        }
    }

    private static void request(FragmentActivity activity, List<String> missing, AcpOptions options, AcpListener listener) {
        RequestFragment fragment = new RequestFragment();
        fragment.options = options;
        fragment.listener = listener;
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, "acp.request").commitNowAllowingStateLoss();
        fragment.requestPermissions(missing.toArray(new String[0]), 1);
    }

    /** Receives the user's answer, removes itself and tells the listener. */
    public static class RequestFragment extends Fragment {
        AcpOptions options;
        AcpListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            final Context context = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener == null) {
                return;
            }
            List<String> refused = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    refused.add(permissions[i]);
                }
            }
            if (permissions.length > 0 && refused.isEmpty()) {
                listener.onGranted();
                return;
            }
            new AlertDialog.Builder(context)
                    .setMessage(options.message)
                    .setPositiveButton(options.settingsText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", context.getPackageName(), null));
                            context.startActivity(intent);
                        }
                    })
                    .setNegativeButton(options.closeText, null)
                    .show();
            listener.onDenied(refused);
        }
    }
}
