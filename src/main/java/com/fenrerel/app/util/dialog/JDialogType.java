package com.fenrerel.app.util.dialog;

/**
 * 对话框类型
 */

public enum JDialogType {
    /**
     * The type decides which built-in parts are shown.
     */
    TIP,        // 提示对话框
    CHOOSE,     // 选择对话框
    EDIT,       // 编辑对话框
    /**
     * A spinner only, with no buttons.
     */
    PROGRESS;   // 进度对话框
}
