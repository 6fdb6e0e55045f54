/*
 * Names of the preferences file and a key, plus a mutable static field for the ID of the comment
 * draft being edited.
 */
package com.evvarix.jldd.constants;

public class SharedPreferencesConstant {
    /**
     * 配置文件名
     */
    public static final String CONFIG="config";
    /**
     * 变量
     */
    public static final String VARIABLE ="variable";

    /**
     * 存储当前编辑的评论,用于记录评论编辑草稿
     */
    public static String tempCommentID = "";
}
