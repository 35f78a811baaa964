/*
 * Connects a WebView to its host Activity. It shows load progress in an optional progress bar and
 * page titles in a TextView. Web permission requests are granted only after the user confirms them
 * in a dialog. File-chooser requests open the system picker for images, and the WebView callback
 * is kept until the host passes the picker result back through handleActivityResult from its own
 * onActivityResult.
 */
package com.common.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.lib.twtjutils.L;

public class ActivityChromeClient extends WebChromeClient {
    private Activity activity;
    private ProgressBar progressBar;
    private TextView titleView;

    private ValueCallback<Uri> uploadMessage;
    /**
     * Holds the callback from onShowFileChooser until handleActivityResult answers it and clears
     * it to null, so each callback is answered at most once.
     */
    private ValueCallback<Uri[]> uploadMessageArray;

    public ActivityChromeClient(Activity activity, ProgressBar progressBar, TextView titleView) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.titleView = titleView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // A null progress bar is allowed, and progress updates are then ignored.
        if (progressBar == null) {
            return;
        }
        // Progress 100 hides the bar, and any lower value shows it again. For example, a finished
        // page (100) followed by a new navigation reporting 10 makes the bar visible at 10.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            if (progressBar.getVisibility() == View.GONE) progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // titleView is used without a null check, so the constructor must get a non-null view.
        titleView.setText(title);
    }

    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        // With no live Activity to host the dialog, the request is denied at once rather than left
        // pending.
        if (activity == null || activity.isFinishing()) {
            request.deny();
            return;
        }
        //由用户确认后授权
        AlertDialog.Builder permissionDialog = new AlertDialog.Builder(activity);
        // The message names the requesting origin and the requested resource identifiers, joined
        // with ", ".
        permissionDialog.setMessage("Allow " + request.getOrigin() + " to access: "
                + TextUtils.join(", ", request.getResources()) + "?");
        permissionDialog.setPositiveButton("allow", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // All requested resources are granted together; there is no partial grant.
                request.grant(request.getResources());
            }
        });
        permissionDialog.setNegativeButton("deny", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.deny();
            }
        });
        // Backing out of the dialog counts as a denial, so that path also answers the request.
        permissionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                request.deny();
            }
        });
        permissionDialog.create().show();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true tells the WebView that this client will answer the callback. The chooser
        // params are ignored, and the picker always asks for images.
        uploadMessageArray = filePathCallback;
        openFileChooser();
        return true;
    }

    private void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");// 调起系统相册
        // The request code must match the check in handleActivityResult, or the picked image is
        // never delivered.
        activity.startActivityForResult(Intent.createChooser(intent, "Choose"), 36865);
    }

    /**
     * The result code is checked first. RESULT_OK acts only for the file-chooser request code,
     * while RESULT_CANCELED answers null for any request code. Any other result code leaves
     * pending callbacks in place.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        L.e("requestCode===", requestCode + "====");
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 36865) {
                    if (uploadMessage != null) {
                        // A null intent yields a null Uri.
                        Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                        L.e("result--->", String.valueOf(result));
                        uploadMessage.onReceiveValue(result);
                        uploadMessage = null;
                    }

                    if (uploadMessageArray != null) {
                        Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                        L.e("result--->", String.valueOf(result));
                        // The single picked Uri is wrapped in a one-element array. When the intent
                        // was null, the WebView receives {null} rather than null.
                        uploadMessageArray.onReceiveValue(new Uri[]{result});
                        uploadMessageArray = null;
                    }
                }
                break;
            case Activity.RESULT_CANCELED:
                if (uploadMessage != null) {
                    L.e("result--->", "result:null");
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;

                }
                if (uploadMessageArray != null) {
                    L.e("result--->", "result:null");
                    // Null tells the WebView that no file was chosen.
                    uploadMessageArray.onReceiveValue(null);
                    uploadMessageArray = null;
                }
                break;
        }
    }
}
