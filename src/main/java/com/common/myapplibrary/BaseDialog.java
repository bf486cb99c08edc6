/*
 * Static helpers that build a dialog or a popup from a layout resource and return it already
 * showing, so callers reach the content views through the returned object.
 */
package com.common.myapplibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 描述:常用的对话框和弹出框
 */
public class BaseDialog {

    /**
     * 显示以layoutRes为内容的对话框;gravity为Gravity.BOTTOM时是铺满宽度的底部弹框。
     * 通过dialog.getWindow().findViewById取内容中的View
     */
    public static AlertDialog creatDialog(Context context, int layoutRes, int gravity) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown first so that the window's setContentView below replaces the content
        // the AlertDialog installs when it is shown.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(layoutRes);
        window.setGravity(gravity);
        // A transparent window background drops the default frame, so only the layout's own
        // background is visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 内容中有输入框时可以弹出键盘
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Only for Gravity.BOTTOM are the decor padding cleared and the width set to MATCH_PARENT,
        // so the sheet spans the screen edge to edge. Other gravities keep the dialog's default
        // size.
        if (gravity == Gravity.BOTTOM) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    /**
     * 在anchor下方显示以layoutRes为内容的弹出框,铺满宽度和剩余高度;通过getContentView取内容
     */
    public static PopupWindow creatPopupWindow1(View anchor, int layoutRes, Context context) {
        // Inflating with a null parent ignores the root's layout params, so the popup's own
        // MATCH_PARENT width and height decide its size.
        View content = LayoutInflater.from(context).inflate(layoutRes, null);
        PopupWindow pop = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The fourth constructor argument makes the popup focusable, and a background drawable is
        // set so that back presses and outside touches can dismiss it.
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        pop.showAsDropDown(anchor);
        return pop;
    }
}
