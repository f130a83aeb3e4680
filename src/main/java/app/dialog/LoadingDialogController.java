/*
 * Base for screens that show a loading dialog while work runs, with subclasses supplying initView
 * and loadData. showLoading creates the dialog through DialogHelper once and reuses it, and
 * hideLoading only dismisses it, so repeated show and hide cycles share one Dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;

import app.device2.DialogHelper;

public abstract class LoadingDialogController {
    public Activity activity;
    private Dialog mDialog;

    public LoadingDialogController(Activity activity) {
        this.activity = activity;
    }

    public void showLoading() {
        if (mDialog == null) {
            mDialog = DialogHelper.showLoadingDialog(activity);
        }

        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void hideLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public abstract void initView();

    public abstract void loadData();

}
