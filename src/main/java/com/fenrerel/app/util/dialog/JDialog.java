/*
 * Builds and shows an AlertDialog-based popup in one of four forms (tip, choice, text entry or
 * loading indicator) from settings collected by the nested Builder. build() copies the Builder's
 * values into the new object and creates the underlying AlertDialog at once. show() then installs
 * the show and dismiss listeners, displays the dialog, fills in the content view and sizes the
 * window, in that order. The button handlers and the dismiss listener share the dialog field, and
 * dismissal sets it to null, so each instance can be shown only once and later show() calls do
 * nothing.
 */
package com.fenrerel.app.util.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrerel.app.R;
import com.fenrerel.app.util.KeyboardUtils;

public class JDialog {

    // 基础配置
    private JDialogType type;
    private Context context;
    private int themeResId;
    private View contentView;
    private CharSequence title;
    private CharSequence message;
    // 按钮文本
    private CharSequence positiveText;
    private CharSequence negativeText;
    // 编辑相关
    private CharSequence hint;
    /**
     * Input type for the edit field; -1, the Builder's default, keeps the layout's own input type.
     */
    private int inputType;
    // 尺寸和动画
    private int width;
    /**
     * Width and height in pixels; 0 or less means the default size computed in configureWindow.
     */
    private int height;
    /**
     * Window animation style resource; -1 leaves the theme's animation unchanged.
     */
    private int windowAnimations;
    /**
     * Passed by show() to showDialog, which stores it again before configureWindow applies it to
     * the window.
     */
    private int gravity = Gravity.CENTER;
    // 行为配置
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private boolean transparentBackground = true;
    // 监听器
    private JDialogListener.OnDismissListener onDismissListener;
    private JDialogListener.OnShowListener onShowListener;
    private JDialogListener.OnClickListener onClickListener;
    private JDialogListener.OnOkClickListener onOkClickListener;
    // 内部状态
    private boolean showCloseButton;
    /**
     * Created in the constructor and set back to null by the dismiss listener, which is why every
     * handler checks it for null first.
     */
    private AlertDialog dialog = null;


    /**
     * Runs from the constructor, so a Builder with a null Context fails here at build() rather
     * than at show().
     */
    private void createDialog() {
        if (context == null) {
            throw new NullPointerException("Context cannot be empty.");
        }

        // 创建Dialog
        dialog = new AlertDialog.Builder(context, themeResId).create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    /**
     * A caller-supplied view is used as it is, with no text, buttons or listeners wired, and is
     * only detached from any earlier parent, because a view can have one parent at a time.
     * Otherwise the shared layout is inflated and its sections are switched on according to the
     * type.
     */
    private void initContentView() {
        if (contentView != null) {
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
        } else {
            contentView = View.inflate(context, R.layout.layout_j_dialog, null); // 使用通用布局
            LinearLayout dialogTipView = contentView.findViewById(R.id.from_dialog_tip);
            // 使用内置控件
            TextView titleTv = contentView.findViewById(R.id.tv_dialog_title);
            TextView contentTv = contentView.findViewById(R.id.tv_dialog_content);
            EditText editText = contentView.findViewById(R.id.et_dialog_edit);
            ImageView closeBtn = contentView.findViewById(R.id.btn_dialog_close);
            LinearLayout okLayout = contentView.findViewById(R.id.ll_dialog_ok);
            Button okBtn = contentView.findViewById(R.id.btn_dialog_ok);
            LinearLayout cancelLayout = contentView.findViewById(R.id.ll_dialog_cancel);
            Button cancelBtn = contentView.findViewById(R.id.btn_dialog_cancel);
            View okcancelLine = contentView.findViewById(R.id.btn_dialog_line);

            LinearLayout dialogProgressView = contentView.findViewById(R.id.from_dialog_progress);
            ImageView progressIv = contentView.findViewById(R.id.iv_dialog_progress);
            TextView progressTvTip = contentView.findViewById(R.id.tv_dialog_progress_tip);
            // PROGRESS hides the whole tip section, so title, message and button settings have no
            // visible effect and only the loading animation runs.
            if (type == JDialogType.PROGRESS) {
                dialogTipView.setVisibility(View.GONE);
                dialogProgressView.setVisibility(View.VISIBLE);
                progressIv.startAnimation(AnimationUtils.loadAnimation( context, R.anim.loading_animation));
            } else {
                dialogTipView.setVisibility(View.VISIBLE);
                dialogProgressView.setVisibility(View.GONE);

                // 设置标题
                if (!TextUtils.isEmpty(title)) {
                    titleTv.setVisibility(View.VISIBLE);
                    titleTv.setText(title);
                }
                // 设置内容
                if (!TextUtils.isEmpty(message)) {
                    contentTv.setText(message);
                }
                // 配置特定类型
                switch (type) {
                    case TIP:
                        // 配置关闭按钮
                        if (showCloseButton) {
                            closeBtn.setVisibility(View.VISIBLE);
                        }
                        break;

                    case CHOOSE:
                        cancelLayout.setVisibility(View.VISIBLE);
                        break;

                    case EDIT:
                        // 配置编辑框
                        cancelLayout.setVisibility(View.VISIBLE);
                        contentTv.setVisibility(View.GONE);
                        editText.setVisibility(View.VISIBLE);
                        // Removes any line limit so the field can grow to show every entered line.
                        editText.setMaxLines(Integer.MAX_VALUE);
                        if (inputType != -1) {
                            editText.setInputType(inputType);
                        }
                        if (!TextUtils.isEmpty(hint)) {
                            editText.setHint(hint);
                        }
                        break;
                    default:
                        break;
                }

                if (!TextUtils.isEmpty(positiveText)) {
                    okBtn.setText(positiveText);
                }
                if (!TextUtils.isEmpty(negativeText)) {
                    cancelBtn.setText(negativeText);
                }

                // The close icon dismisses without calling onClickListener; only the dismiss
                // listener sees this path.
                closeBtn.setOnClickListener(v -> {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                });

                // 设置按钮回调
                okBtn.setOnClickListener(v -> {
                    // 回调给用户处理
                    if (onClickListener != null) {
                        // The edit field is read even when it is hidden for TIP or CHOOSE, and
                        // surrounding whitespace is trimmed, so "  abc " arrives as "abc".
                        onClickListener.onConfirm(editText.getText().toString().trim());
                    }
                    // Runs after onConfirm when both listeners are set, and both run before the
                    // dialog is dismissed.
                    if (onOkClickListener != null) {
                        onOkClickListener.onOkClick();
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                });

                // 设置按钮回调
                cancelBtn.setOnClickListener(v -> {
                    // 回调给用户处理
                    if (onClickListener != null) {
                        onClickListener.onCancel();
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                });
            }
        }

        // Set after dialog.show() in showDialog so that AlertDialog's own content setup during
        // show does not replace this view.
        dialog.setContentView(contentView);
    }

    private void configureWindow() {
        Window window = dialog.getWindow();
        if (window != null) {
            if (transparentBackground) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
            if (windowAnimations != -1) {
                window.setWindowAnimations(windowAnimations);
            }

            WindowManager.LayoutParams params = window.getAttributes();
            // Without an explicit width, PROGRESS takes nine tenths and other types eight tenths
            // of the screen width, multiplied before dividing: on a 1080-pixel screen that gives
            // 972 or 864 pixels.
            params.width = width > 0 ? width : (type == JDialogType.PROGRESS ? getScreenWidth(context) * 9 / 10 : getScreenWidth(context) * 8 / 10);
            params.height = height > 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            // Clearing these flags lets the window take focus and the soft keyboard, which the
            // EDIT field needs; the soft input mode then asks for the keyboard when the window
            // gains focus, for every type.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            window.setGravity(gravity);
        }
    }

    /**
     * Must run before dialog.show() so the show listener is in place when the dialog first
     * appears.
     */
    private void setListeners() {
        // 设置各种监听器
        dialog.setOnDismissListener(dialogInterface -> {
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
            if (contentView != null) {
                KeyboardUtils.hideSoftInput(contentView);
            }
            if (dialog != null) {
                dialog.cancel();
                dialog = null;
            }
        });
        dialog.setOnShowListener(dialogInterface -> {
            if (onShowListener != null) {
                onShowListener.onShow();
            }
        });
    }

    /**
     * Does nothing if the dialog is already showing or was dismissed before.
     */
    public void show() {
        showDialog(null, gravity);
    }

    // 构建器类
    public static class Builder {
        /**
         * Defaults: TIP type, the app's dialog theme, and -1 or 0 meaning keep the layout or theme
         * value for input type, animations and size.
         */
        private JDialogType type = JDialogType.TIP;
        private Context context;
        private int themeResId = R.style.CusmoterDialogStyle;
        private View contentView;
        private CharSequence title;
        private CharSequence message;
        private View extraView;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private CharSequence hint;
        private int inputType = -1;
        private int width = 0;
        private int height = 0;
        private int windowAnimations = -1;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private boolean transparentBackground = true;
        private boolean dialogFlag = true;
        private JDialogListener.OnDismissListener onDismissListener;
        private JDialogListener.OnShowListener onShowListener;
        private JDialogListener.OnClickListener onClickListener;
        private JDialogListener.OnOkClickListener onOkClickListener;
        private JDialogListener.PasswordCallback passwordCallback;
        private boolean showCloseButton;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, JDialogType type) {
            this.context = context;
            this.type = type;
        }

        /**
         * Resolves the resource through the Builder's Context, so that Context must already be
         * non-null here.
         */
        public Builder setTitle(int messageId) {
            setTitle(this.context.getText(messageId));
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setOnClickListener(JDialogListener.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public Builder setOnOkClickListener(JDialogListener.OnOkClickListener onOkClickListener) {
            this.onOkClickListener = onOkClickListener;
            return this;
        }

        /**
         * Each call makes a new JDialog with its own AlertDialog, so one Builder can produce
         * several independent dialogs.
         */
        public JDialog build() {
            return new JDialog(this);
        }
    }

    // 私有构造函数
    private JDialog(Builder builder) {

        // 基础配置
        this.context = builder.context;
        this.type = builder.type;
        this.themeResId = builder.themeResId;
        this.contentView = builder.contentView;

        // 数据配置
        this.title = builder.title;
        this.message = builder.message;

        this.positiveText = builder.positiveText;
        this.negativeText = builder.negativeText;
        this.hint = builder.hint;
        this.inputType = builder.inputType;

        this.width = builder.width;
        this.height = builder.height;
        this.windowAnimations = builder.windowAnimations;
        this.cancelable = builder.cancelable;
        this.canceledOnTouchOutside = builder.canceledOnTouchOutside;
        this.transparentBackground = builder.transparentBackground;

        this.onDismissListener = builder.onDismissListener;
        this.onShowListener = builder.onShowListener;
        this.onClickListener = builder.onClickListener;
        this.onOkClickListener = builder.onOkClickListener;
        this.showCloseButton = builder.showCloseButton;
        // Only the AlertDialog and its cancel settings are created now; content and window setup
        // wait until showDialog.
        createDialog();
    }

    /**
     * Order matters: listeners, then show(), then the content view, then window sizing. Any
     * exception in these steps is printed and swallowed, so the caller never sees a failed show.
     */
    private void showDialog(View parentView, int gravity) {
        this.gravity = gravity;
        if (dialog != null && !dialog.isShowing()) {
            try {
                setListeners();
                dialog.show();
                initContentView();
                configureWindow();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Current display width in pixels, taken from the Context's resources.
     */
    private static int getScreenWidth(Context context) {
        // 获取屏幕宽度
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
}
