package com.evvarix.jldd.utils;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 这是复制和粘贴文字的公共方法
 *
 */
@SuppressLint("NewApi")
public class TextManager {

    /**
     * 复制文字
     *
     */
    public static void copyText(Context context, String message) {
        //获取剪贴板管理器：
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // trim() requires a non-null message, and surrounding whitespace is never copied.
        cmb.setText(message.trim());
    }

    /**
     * 粘贴文字
     *
     * @param context
     * @return
     */
    public static String pasteText(Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // getText() is null when the clipboard holds no text, which yields an empty string.
        CharSequence text = cmb.getText();
        return text == null ? "" : text.toString().trim();
    }
}
