package ui.dialog;

/**
 * 监听dialog是否dismiss或已经dismiss
 */
public interface DismissListener {

    /**
     * dialog被dismiss时回调
     */
    void onDismiss();

}
