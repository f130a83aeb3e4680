/*
 * Builds a loading dialog entirely in code, a horizontal row holding an indeterminate spinner and
 * a label on a rounded background, and shows it only while the host activity is not finishing and,
 * from API 17, not destroyed. The dialog is returned even when not shown, so the caller can still
 * dismiss it. showToast applies the same lifecycle guard before showing a short toast.
 */
package app.device2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.crypto.DES;

public class DialogHelper
{

    /**
     * The caller owns the returned dialog and must dismiss it; padding, corner radius and label
     * margin are raw pixels, while only the window width is converted from dp.
     */
    @SuppressLint("")
    public static Dialog showLoadingDialog(final Activity activity)
    {

        Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.setOrientation(LinearLayout.HORIZONTAL);
        params.setMargins(0, 0, 0,	0);
        root.setLayoutParams(params);
        root.setPadding(16, 20, 16, 20);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(8);
        gradientDrawable.setColor(Color.parseColor(DES.decrypt(new byte[]{}, "") ));
        root.setBackground(gradientDrawable);

        ProgressBar progressBar = new ProgressBar(activity,null,android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(true);
        progressBar.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView textView = new TextView(activity);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        textParams.gravity = Gravity.CENTER_VERTICAL;
        textParams.leftMargin	= 24;
        textView.setLayoutParams(textParams);
        textView.setText(DES.decrypt(new byte[]{}, ""));

        root.addView(progressBar);
        root.addView(textView);
        dialog.setContentView(root);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wmlp = window.getAttributes();
        // Set through the window attributes after setContentView: 280 dp converted to pixels for
        // the device density.
        wmlp.width = DeviceUtils.dpToPx(activity, 280);
        window.setAttributes(wmlp);

        // A transparent window background hides the default dialog frame so only the rounded
        // GradientDrawable shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // isDestroyed exists only from API 17, hence the version split; showing a dialog for a
        // finishing activity can raise WindowManager.BadTokenException.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            if(!activity.isFinishing() && !activity.isDestroyed()) dialog.show();
        }
        else
        {
            if(!activity.isFinishing()) dialog.show();
        }
        return dialog;
    }

    /**
     * Silently drops the message when the activity is finishing or, from API 17, destroyed.
     */
    public static void showToast(final Activity activity, String text)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            if(!activity.isFinishing() && !activity.isDestroyed())
            {
                Toast.makeText(activity,text, Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            if(!activity.isFinishing())
            {
                Toast.makeText(activity,text, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
